/*
 * Provides a radio menu item, initially unselected, that stores replicate scaling as the method in
 * SystemEnv. getInstance hands out the windowed or full-screen item by isフルスクリーン. Choosing it
 * stores the method and, for an open book with status 2, disposes and sets again the current page
 * before repainting the canvas.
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

public class UseReplicateMenu extends IBooksRadioButtonMenuItem implements ActionListener {
	/**
	 * Index 0 is the windowed-mode item and index 1 the full-screen one; entries stay null until
	 * requested.
	 */
	private static final UseReplicateMenu[] instance = new UseReplicateMenu[2];

	/**
	 * コンストラクタ。
	 */
	protected UseReplicateMenu() {
		super("拡縮補間法にリプリケート法を使う", false);
		addActionListener(this);		
	}
	
	public static UseReplicateMenu getInstance() {
		final boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();
		if(fullScreen == false) {
			return getUseReplicateMenu(0);
		} else {
			return getUseReplicateMenu(1);
		}
	}
	
	private static UseReplicateMenu getUseReplicateMenu(int index) {
		if(instance[index] == null) {
			// Only the first caller to reach the lock with a null slot builds the item; the inner
			// check stops a second build.
			synchronized (UseReplicateMenu.class) {
				if(instance[index] == null) {
					instance[index] = new UseReplicateMenu();
				}
			}
		}
		
		return instance[index];
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SystemEnv.getInstance().set拡大縮小法(
				IBooksImageUtils.InterPollation.REPLICATE);
		
		final u672c book = IBooksVO.getInstance().get現在開いている本();
		if(book != null) {
			if(book.getStatus() == 2) {
				// Disposes the shown page and sets the same page number again with true, then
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
