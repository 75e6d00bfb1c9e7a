/*
 * Provides the タブ表示 check-box item, whose initial selection comes from SystemEnv's isタブ表示, with
 * the platform menu-shortcut modifier plus T as accelerator. Choosing it logs the selection and
 * calls toggleTabView on the canvas obtained through IBooksFactory. setLocalSelected copies a
 * selection onto the other screen mode's item, and getInstance keeps one lazily built item per
 * mode.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

public class ViewTabMenu extends IBooksCheckBoxMenu implements ActionListener {
	private static final ViewTabMenu[] instance = new ViewTabMenu[2];

	/**
	 * コンストラクタ。
	 */
	private ViewTabMenu() {
		super("タブ表示", SystemEnv.getInstance().isタブ表示());
	
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, shotcutKey));
		addActionListener(this);
	}

	public static ViewTabMenu getInstance() {
		final boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();
		if(fullScreen == false) {
			return getViewTabMenu(0);
		} else {
			return getViewTabMenu(1);
		}
	}
	
	/**
	 * Built at most once per slot: the outer check skips the lock once the item exists, and the
	 * inner one stops a second build by a racing caller.
	 */
	private static ViewTabMenu getViewTabMenu(int index) {
		if(instance[index] == null) {
			synchronized (ViewTabMenu.class) {
				if(instance[index] == null) {
					instance[index] = new ViewTabMenu();
				}
			}
		}
		
		return instance[index];
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		log.info("表示(V) -> タブ表示 が選択されました。");
		IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getIBooksCanvas().toggleTabView();
	}	

	@Override
	public void setLocalSelected(boolean select) {
		// Sets this item and then the opposite slot, index 1 while windowed and index 0 in
		// full-screen mode, skipping a slot not yet created.
		getModel().setSelected(select);
		if(SystemEnv.getInstance().isフルスクリーン() == false) {
			if(instance[1] != null) {
				instance[1].getModel().setSelected(select);
			}
		} else {
			if(instance[0] != null) {
				instance[0].getModel().setSelected(select);
			}
	    }
	}
}
