/*
 * Provides the ルーペ表示 check-box item, initially unselected, with the platform menu-shortcut
 * modifier plus L as accelerator. getInstance keeps one lazily built item per screen mode, and
 * setLocalSelected passes a selection on to the other mode's item.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

public class ViewRoupeMenu extends IBooksCheckBoxMenu {
	/**
	 * Index 0 is the windowed-mode item, index 1 the full-screen one.
	 */
	private static final ViewRoupeMenu[] instance = new ViewRoupeMenu[2];

	/**
	 * コンストラクタ。
	 */
	private ViewRoupeMenu() {
		super("ルーペ表示", false);
			
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, shotcutKey));
	}

	public static ViewRoupeMenu getInstance() {
		final boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();
		if(fullScreen == false) {
			return getViewRoupeMenu(0);
		} else {
			return getViewRoupeMenu(1);
		}
	}
	
	private static ViewRoupeMenu getViewRoupeMenu(int index) {
		if(instance[index] == null) {
			synchronized (ViewRoupeMenu.class) {
				if(instance[index] == null) {
					instance[index] = new ViewRoupeMenu();
				}
			}
		}
		
		return instance[index];
	}

	@Override
	public void setLocalSelected(boolean select) {
		// Sets this item and the one in the slot opposite the current mode: while windowed, select
		// true marks this item and slot 1; a slot that is still null is skipped.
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
