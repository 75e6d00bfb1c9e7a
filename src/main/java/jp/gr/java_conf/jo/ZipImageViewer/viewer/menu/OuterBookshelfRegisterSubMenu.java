/*
 * Supplies the register item of the external-bookshelf menu, which sends the action command
 * "外部本棚を登録" to the shared HandleOuterBookshelfAction listener. getInstance uses the SystemEnv
 * full-screen flag to pick between two lazily created items through
 * getOuterBookshelfImportSubMenu, index 0 for normal and index 1 for full screen.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * 外部本棚の登録メニューを表すクラスです。
 * 
 * 
 * 
 */
public class OuterBookshelfRegisterSubMenu extends IBooksMenuItem {

	/**
	 * コンストラクタです。
	 * 
	 * フルスクリーン／通常の状態で異なるメニューを切り替えるため
	 * オブジェクト自体を配列に格納し、{@link #instance}フィールドで管理します。
	 * 
	 */
	protected OuterBookshelfRegisterSubMenu() {
		super("登録", -1);
		// The listener is shared, so the action command set on the next line is what tells it
		// which operation was chosen.
		this.addActionListener(HandleOuterBookshelfAction.getInstance());
		this.setActionCommand("外部本棚を登録");
	}

	/**
	 * メニューを表すオブジェクトを取得します。
	 * 
	 * フルスクリーン状態に応じたオブジェクトを取得して返します。
	 * 
	 * @return メニューを表すオブジェクトが返されます。
	 */
	public static OuterBookshelfRegisterSubMenu getInstance() {
		boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();

		if (!fullScreen) {
			return getOuterBookshelfImportSubMenu(0);
		} else {
			return getOuterBookshelfImportSubMenu(1);
		}
	}

	/**
	 * 外部本棚の登録メニューを表すオブジェクト 配列を管理する配列です。
	 * 
	 * 要素数が2の配列で、0はフルスクリーン以外、1はフルスクリーンに使用されます。
	 * 
	 */
	private static final OuterBookshelfRegisterSubMenu[] instance = new OuterBookshelfRegisterSubMenu[2];

	/**
	 * 外部本棚の登録メニューを表すオブジェクトの配列を要素を取得します。
	 * 
	 * 要素の0はフルスクリーン以外、1はフルスクリーンが対象です。
	 * 
	 * @param index
	 *            フルスクリーン以外、フルスクリーン用の配列要素。
	 * @return 指定した外部本棚の登録メニューを表すオブジェクト が返されます。
	 */
	private static OuterBookshelfRegisterSubMenu getOuterBookshelfImportSubMenu(int index) {
		// Checks again under the class lock so that one slot never receives two items when threads
		// race.
		if (instance[index] == null) {
			synchronized (OuterBookshelfRegisterSubMenu.class) {
				if (instance[index] == null) {
					instance[index] = new OuterBookshelfRegisterSubMenu();
				}
			}
		}
		return instance[index];
	}
}
