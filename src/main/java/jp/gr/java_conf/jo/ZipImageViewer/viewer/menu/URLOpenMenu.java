/*
 * Supplies the menu item for opening a URL, with mnemonic R and the platform menu-shortcut
 * modifier plus R as accelerator. getInstance hands out one lazily created item for windowed mode
 * and a separate one for full-screen mode.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

public class URLOpenMenu extends IBooksMenuItem {
	/**
	 * Slot 0 holds the windowed-mode item and slot 1 the full-screen one; each stays null until
	 * first requested.
	 */
	private static final URLOpenMenu[] instance = new URLOpenMenu[2];

	/**
	 * コンストラクタ。
	 */
	private URLOpenMenu() {
		super("URLを開く", KeyEvent.VK_R);
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, shotcutKey));
	}	

	public static URLOpenMenu getInstance() {
		final boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();
		if(fullScreen == false) {
			return getURLOpenMenu(0);
		} else {
			return getURLOpenMenu(1);
		}
	}
	
	private static URLOpenMenu getURLOpenMenu(int index) {
		if(instance[index] == null) {
			// The second null check inside the lock stops two threads that both saw null from each
			// building an item.
			synchronized (URLOpenMenu.class) {
				if(instance[index] == null) {
					instance[index] = new URLOpenMenu();
				}
			}
		}
		
		return instance[index];
	}
	
}
