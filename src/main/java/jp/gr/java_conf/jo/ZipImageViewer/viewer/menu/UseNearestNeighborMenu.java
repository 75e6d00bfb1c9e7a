/*
 * Provides a radio menu item, initially unselected, that stores nearest-neighbour interpolation as
 * the scaling method in SystemEnv. A separate item is kept for windowed and for full-screen mode,
 * picked by isフルスクリーン. Choosing it stores the method and, when the open book's status is 2,
 * rebuilds the current page and repaints the canvas.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.image.IBooksImageUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

public class UseNearestNeighborMenu extends IBooksRadioButtonMenuItem implements ActionListener {
	/**
	 * Slot 0 serves windowed mode and slot 1 full-screen mode; a slot is filled on first request.
	 */
	private static final UseNearestNeighborMenu[] instance = new UseNearestNeighborMenu[2];

	/**
	 * コンストラクタ。
	 */
	protected UseNearestNeighborMenu() {
		super("拡縮補間法に最近傍法を使う", false);
		addActionListener(this);		
	}
	
	public static UseNearestNeighborMenu getInstance() {
		final boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();
		if(fullScreen == false) {
			return getUseNearestNeighborMenu(0);
		} else {
			return getUseNearestNeighborMenu(1);
		}
	}
	
	private static UseNearestNeighborMenu getUseNearestNeighborMenu(int index) {
		if(instance[index] == null) {
			synchronized (UseNearestNeighborMenu.class) {
				if(instance[index] == null) {
					instance[index] = new UseNearestNeighborMenu();
				}
			}
		}
		
		return instance[index];
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The method is stored before the page is set again, so the rebuild below happens after
		// the change.
		SystemEnv.getInstance().set拡大縮小法(
				IBooksImageUtils.InterPollation.NEAREST_NEIGHBOR);
		
		final u672c book = IBooksVO.getInstance().get現在開いている本();
		if(book != null) {
			if(book.getStatus() == 2) {
				// Disposes the shown page, sets the same page number again with true, then
				// repaints the canvas cast to JPanel; a null book or a status other than 2 skips
				// all of this.
				book.getCurrentPageInBook().dispose(false);
				book.set現在ページ(book.get現在ページ(false), true);
				((JPanel)IBooksFactory.getInstance()
						.getViewerFactory().getCanvasFactory().getIBooksCanvas()).repaint();
			}
		}
	}	
}
