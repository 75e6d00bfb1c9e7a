/*
 * Provides the 更新 menu item, one per screen mode, with mnemonic and accelerator U under the
 * platform menu-shortcut modifier. The item registers itself as its own listener, so each click or
 * key press refreshes the folder view and then the history tree and the bookshelf tree and panel.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FolderView;

public class UpdateMenu extends IBooksMenuItem implements ActionListener {
	private static final UpdateMenu[] instance = new UpdateMenu[2];

	/**
	 * コンストラクタ。
	 */
	private UpdateMenu() {
		super("更新", KeyEvent.VK_U);
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, shotcutKey));
		addActionListener(this);
	}	

	public static UpdateMenu getInstance() {
		final boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();
		if(fullScreen == false) {
			return getFileOpenMenu(0);
		} else {
			return getFileOpenMenu(1);
		}
	}
	
	/**
	 * Creates the item for the given slot on first request only; the lock and the second check
	 * keep two racing callers from building two items.
	 */
	private static UpdateMenu getFileOpenMenu(int index) {
		if(instance[index] == null) {
			synchronized (UpdateMenu.class) {
				if(instance[index] == null) {
					instance[index] = new UpdateMenu();
				}
			}
		}
		
		return instance[index];
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FolderView view = IBooksFactory.getInstance().
							  getViewerFactory().
							  getFolderTreeFactory().getFolderView();

		// Passes the view's own current path back to openPath, reopening the location it already
		// shows.
		view.openPath(view.getPath());

		final ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();
		// The history tree and both bookshelf views are updated with null, after the folder view
		// has been reopened.
		factory.getBookHistoryFactory().getBookHistoryTree().updateHistory(null);
		// The casts make each null bind to a String-parameter overload of updatePanel.
		factory.getBookShelfFactory().getBookShelfTree().updatePanel((String)null);
		factory.getBookShelfFactory().getBookShelfPanel().updatePanel((String)null);
	}	
}
