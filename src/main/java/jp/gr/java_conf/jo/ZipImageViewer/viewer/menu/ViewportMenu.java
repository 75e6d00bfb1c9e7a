/*
 * Builds the "表示位置" submenu from three radio items obtained from the MenuFactory. It groups them
 * so only one is selected, and marks the one matching SystemEnv's stored viewport value. Separate
 * instances are kept for windowed and full-screen mode, chosen by isフルスクリーン() at each call.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;

/**
 * 表示位置メニュー
 *
 */
public class ViewportMenu extends IBooksJMenu {

	/**
	 * Index 0 is the windowed-mode menu and index 1 the full-screen one; each is filled on first
	 * request.
	 */
	private static final ViewportMenu[] instance = new ViewportMenu[2];

	/**
     * インスタンスの生成を禁ずるためのコンストラクタ
     */
    private ViewportMenu() {
        super("表示位置", -1);

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();

        // The group makes selecting one viewport item clear the other two.
        ButtonGroup group = new ButtonGroup();
        JMenuItem rbItem;
        rbItem = factory.getViewportSubMenu("そのまま表示");
        add(rbItem); group.add(rbItem);

        rbItem = factory.getViewportSubMenu("左上原点表示");
        add(rbItem); group.add(rbItem);

        rbItem = factory.getViewportSubMenu("右上原点表示");
        add(rbItem); group.add(rbItem);

        // The stored value picks the item to select: 0 gives そのまま表示, 1 gives 左上原点表示 and 2 gives
        // 右上原点表示. For example, a stored 1 leaves 左上原点表示 checked.
        SystemEnv env = SystemEnv.getInstance();
        rbItem = null;
        if (env.getViewport() == 0) {
         	rbItem = factory.getViewportSubMenu("そのまま表示");
        } else if (env.getViewport() == 1) {
            rbItem = factory.getViewportSubMenu("左上原点表示");
        } else if (env.getViewport() == 2) {
            rbItem = factory.getViewportSubMenu("右上原点表示");
        }

        // This runs after all three items are in the group, so selecting one here also clears
        // whichever item was selected before.
        rbItem.setSelected(true);
    }

    /**
     * インスタンスを生成する。すでに存在する場合は、それを返す
     * @return 自分自身
     */
    public static ViewportMenu getInstance() {
    	boolean deco = SystemEnv.getInstance().isフルスクリーン();
    	if (! deco) {
    		return getViewportMenu(0);
    	} else {
    		return getViewportMenu(1);
    	}
	}

	/**
	 * The same double-checked creation as the other menus: the lock is taken only while the slot
	 * is still empty.
	 */
	private static ViewportMenu getViewportMenu(final int offset) {
		if (instance[offset] == null) {
			synchronized (ViewportMenu.class) {
				if (instance[offset] == null) {
					instance[offset] = new ViewportMenu();
				}
			}
		}
		return instance[offset];
	}
}
