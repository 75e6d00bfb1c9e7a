/*
 * Menu item for importing an outer bookshelf, with one instance per display mode chosen by the
 * SystemEnv full-screen flag; its events go to the listener from
 * HandleOuterBookshelfAction.getInstance.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

public class OuterBookshelfImportSubMenu extends IBooksMenuItem {
	private static final OuterBookshelfImportSubMenu[] instance = new OuterBookshelfImportSubMenu[2];

	protected OuterBookshelfImportSubMenu() {
		// -1 leaves the item without a mnemonic; the label comes from rBundle under インポート.
		super("インポート", -1);
		this.addActionListener(HandleOuterBookshelfAction.getInstance());
		// ActionEvents from this item carry this command string instead of the label text.
		this.setActionCommand("外部本棚をインポート");
	}

	public static OuterBookshelfImportSubMenu getInstance() {
		boolean isFullScreen = SystemEnv.getInstance().isフルスクリーン();
		if (!isFullScreen) {
			return getOuterBookshelfImportSubMenu(0);
		} else {
			return getOuterBookshelfImportSubMenu(1);
		}
	}

	private static OuterBookshelfImportSubMenu getOuterBookshelfImportSubMenu(int i) {
		if (instance[i] == null) {
			synchronized (OuterBookshelfImportSubMenu.class) {
				if (instance[i] == null) {
					instance[i] = new OuterBookshelfImportSubMenu();
				}
			}
		}

		return instance[i];
	}
}
