/*
 * Spine-registration menu item with mnemonic J and an accelerator of J plus the platform's menu
 * shortcut modifier. It attaches no action listener of its own. getInstance returns one of two
 * lazily created items according to the SystemEnv full-screen flag, slot 0 for normal and slot 1
 * for full screen.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * 背表紙登録メニューを表すクラスです。
 * 
 * 
 * 
 */
public class RegistSpineMenu extends IBooksMenuItem {

	/**
	 * コンストラクタです。
	 * 
	 * フルスクリーン／通常の状態で異なる背表紙登録メニューを切り替えるため
	 * オブジェクト自体を配列に格納し、{@link #instance}フィールドで管理します。
	 * 
	 */
	private RegistSpineMenu() {
		super("背表紙登録", KeyEvent.VK_J);
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		// The accelerator key matches the mnemonic J, combined with Ctrl or Command depending on
		// the platform.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, shotcutKey));
	}

	/**
	 * 背表紙登録メニューを表すオブジェクトを取得します。
	 * 
	 * フルスクリーン状態に応じたオブジェクトを取得して返します。
	 * 
	 * @return 背表紙登録メニューを表すオブジェクトが返されます。
	 */
	public static RegistSpineMenu getInstance() {
		boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();

		if (!fullScreen) {
			return getRegistSpineMenu(0);
		} else {
			return getRegistSpineMenu(1);
		}
	}

	/**
	 * 背表紙登録メニューを表すオブジェクト 配列を管理する配列です。
	 * 
	 * 要素数が2の配列で、0はフルスクリーン以外、1はフルスクリーンに使用されます。
	 * 
	 */
	private static final RegistSpineMenu[] instance = new RegistSpineMenu[2];

	/**
	 * 背表紙登録メニューを表すオブジェクトの配列を要素を取得します。
	 * 
	 * 要素の0はフルスクリーン以外、1はフルスクリーンが対象です。
	 * 
	 * @param index
	 *            フルスクリーン以外、フルスクリーン用の配列要素。
	 * @return 指定した背表紙登録メニューを表すオブジェクト が返されます。
	 */
	private static RegistSpineMenu getRegistSpineMenu(int index) {
		// Checks again under the class lock so that a slot is never filled twice.
		if (instance[index] == null) {
			synchronized (RegistSpineMenu.class) {
				if (instance[index] == null) {
					instance[index] = new RegistSpineMenu();
				}
			}
		}
		return instance[index];
	}
}
