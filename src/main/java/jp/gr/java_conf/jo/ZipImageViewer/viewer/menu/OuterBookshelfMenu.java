/*
 * Builds the external-bookshelf JMenu, which holds an import item and a register item taken from
 * the viewer's MenuFactory. Each getInstance call reads the full-screen flag from SystemEnv. It
 * then returns one of two lazily created menus, slot 0 for the normal window and slot 1 for full
 * screen, so each display mode owns its own Swing component.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import javax.swing.JMenuItem;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;

/**
 * 外部本棚メニューを表すクラスです。
 * 
 */
public class OuterBookshelfMenu extends IBooksJMenu {

	/**
	 * コンストラクタです。
	 * 
	 * フルスクリーン／通常の状態で異なる外部本棚メニューを切り替えるため
	 * オブジェクト自体を配列に格納し、{@link #instance}フィールドで管理します。
	 * 
	 */
	private OuterBookshelfMenu() {
		// The -1 is handed to IBooksJMenu as it is, whereas items such as QuitMenu pass a KeyEvent
		// constant in this position.
		super("外部本棚", -1);

		MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();

		// The import item is added before the register item, so the menu shows them in that order.
		JMenuItem rbItem = factory.getOuterBookshelfImportSubMenu();
		this.add(rbItem);

		rbItem = factory.getOuterBookshelfRegisterSubMenu();
		this.add(rbItem);
	}

	/**
	 * 外部本棚メニューを表すオブジェクトを取得します。
	 * 
	 * フルスクリーン状態に応じたオブジェクトを取得して返します。
	 * 
	 * @return 外部本棚メニューを表すオブジェクトが返されます。
	 */
	public static OuterBookshelfMenu getInstance() {
		boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();

		if (!fullScreen) {
			return getRotateMenu(0);
		} else {
			return getRotateMenu(1);
		}
	}

	/**
	 * 外部本棚を表すオブジェクト 配列を管理する配列です。
	 * 
	 * 要素数が2の配列で、0はフルスクリーン以外、1はフルスクリーンに使用されます。
	 * 
	 */
	private static final OuterBookshelfMenu[] instance = new OuterBookshelfMenu[2];

	/**
	 * 外部本棚を表すオブジェクトの配列を要素を取得します。
	 * 
	 * 要素の0はフルスクリーン以外、1はフルスクリーンが対象です。
	 * 
	 * @param index
	 *            フルスクリーン以外、フルスクリーン用の配列要素。
	 * @return 指定した外部本棚を表すオブジェクト が返されます。
	 */
	private static OuterBookshelfMenu getRotateMenu(int index) {
		// The first check avoids locking once a slot is filled; the second check inside the lock
		// stops two threads that arrive together from building two menus for the same slot.
		if (instance[index] == null) {
			synchronized (OuterBookshelfMenu.class) {
				if (instance[index] == null) {
					instance[index] = new OuterBookshelfMenu();
				}
			}
		}
		return instance[index];
	}
}
