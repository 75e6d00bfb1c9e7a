/*
 * Provides a radio menu item, initially unselected, that stores area averaging as the scaling
 * method in SystemEnv. getInstance keeps one item for windowed and one for full-screen mode,
 * chosen by isフルスクリーン. Choosing the item stores the method and, when an open book has status 2,
 * sets its current page up again and repaints the canvas.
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

public class UseAreaAveragingMenu extends IBooksRadioButtonMenuItem implements ActionListener {
	/**
	 * Index 0 serves windowed mode and index 1 full-screen mode; entries stay null until first
	 * requested.
	 */
	private static final UseAreaAveragingMenu[] instance = new UseAreaAveragingMenu[2];

	/**
	 * コンストラクタ。
	 */
	protected UseAreaAveragingMenu() {
		super("拡縮補間法に平均画素法を使う", false);
		addActionListener(this);		
	}
	
	public static UseAreaAveragingMenu getInstance() {
		final boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();
		if(fullScreen == false) {
			return getUseAreaAveragingMenu(0);
		} else {
			return getUseAreaAveragingMenu(1);
		}
	}
	
	private static UseAreaAveragingMenu getUseAreaAveragingMenu(int index) {
		if(instance[index] == null) {
			synchronized (UseAreaAveragingMenu.class) {
				if(instance[index] == null) {
					instance[index] = new UseAreaAveragingMenu();
				}
			}
		}
		
		return instance[index];
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The method is stored before the page is set again below, so the page is rebuilt after
		// the change.
		SystemEnv.getInstance().set拡大縮小法(
				IBooksImageUtils.InterPollation.AREA_AVERAGING);
		
		final u672c book = IBooksVO.getInstance().get現在開いている本();
		if(book != null) {
			if(book.getStatus() == 2) {
				// Disposes the shown page, then sets the same page number again with true and
				// repaints; nothing happens when no book is open or its status is not 2.
				book.getCurrentPageInBook().dispose(false);
				book.set現在ページ(book.get現在ページ(false), true);
				((JPanel)IBooksFactory.getInstance()
						.getViewerFactory().getCanvasFactory().getIBooksCanvas()).repaint();
			}
		}
	}	
}
