/*
 * Provides a radio menu item, initially unselected, that stores bilinear interpolation as the
 * scaling method in SystemEnv. getInstance returns the windowed item or the full-screen item by
 * isフルスクリーン. Choosing it stores the method and, when an open book has status 2, sets that book's
 * current page up again and repaints the canvas.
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

public class UseBilinearMenu extends IBooksRadioButtonMenuItem implements ActionListener {
	/**
	 * Index 0 is the windowed-mode item, index 1 the full-screen one; both start null.
	 */
	private static final UseBilinearMenu[] instance = new UseBilinearMenu[2];

	/**
	 * コンストラクタ。
	 */
	protected UseBilinearMenu() {
		super("拡縮補間法にバイリニア法を使う", false);
		addActionListener(this);		
	}
	
	public static UseBilinearMenu getInstance() {
		final boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();
		if(fullScreen == false) {
			return getUseBilinearMenu(0);
		} else {
			return getUseBilinearMenu(1);
		}
	}
	
	private static UseBilinearMenu getUseBilinearMenu(int index) {
		if(instance[index] == null) {
			// The lock with a second null check stops concurrent first calls from building two
			// items for one slot.
			synchronized (UseBilinearMenu.class) {
				if(instance[index] == null) {
					instance[index] = new UseBilinearMenu();
				}
			}
		}
		
		return instance[index];
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SystemEnv.getInstance().set拡大縮小法(
				IBooksImageUtils.InterPollation.BILINEAR);
		
		final u672c book = IBooksVO.getInstance().get現在開いている本();
		if(book != null) {
			if(book.getStatus() == 2) {
				// Disposes the shown page, then sets the same page number again with true and
				// repaints; with no open book or a status other than 2, only the stored method
				// changes.
				book.getCurrentPageInBook().dispose(false);
				book.set現在ページ(book.get現在ページ(false), true);
				((JPanel)IBooksFactory.getInstance()
						.getViewerFactory().getCanvasFactory().getIBooksCanvas()).repaint();
			}
		}
	}	
}
