/*
 * Supplies the "サムネイル表示" menu item, whose accelerator is the platform's menu shortcut modifier
 * plus N. Two instances are kept, one for windowed mode and one for full-screen mode, each built
 * lazily on first request.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * サムネイル表示メニュー
 */
public class ViewThumbnailMenu extends IBooksMenuItem {

	/**
	 * Slot 0 serves while isフルスクリーン() is false and slot 1 while it is true; a slot stays null
	 * until first requested.
	 */
	private static final ViewThumbnailMenu[] instance = new ViewThumbnailMenu[2];

	/**
     * インスタンスの生成を禁ずるためのコンストラクタ
     */
    private ViewThumbnailMenu() {
        super("サムネイル表示", KeyEvent.VK_N);
        Toolkit tk = Toolkit.getDefaultToolkit();
        // The platform's menu shortcut mask is Ctrl on most systems and Command on Mac, so the
        // same code gives each its usual shortcut.
        int shotcutKey = tk.getMenuShortcutKeyMask();
    	setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, shotcutKey));
    }

    /**
     * インスタンスを生成する。すでに存在する場合は、それを返す
     * @return 自分自身
     */
    public static ViewThumbnailMenu getInstance() {
    	boolean deco = SystemEnv.getInstance().isフルスクリーン();
    	if (! deco) {
    		return getViewThumbnailMenu(0);
    	} else {
    		return getViewThumbnailMenu(1);
    	}
	}

	/**
	 * The unlocked check skips the lock once the slot is filled, and the check inside the lock
	 * keeps a second thread from building another item for the same slot.
	 */
	private static ViewThumbnailMenu getViewThumbnailMenu(final int offset) {
		if (instance[offset] == null) {
			synchronized (ViewThumbnailMenu.class) {
				if (instance[offset] == null) {
					instance[offset] = new ViewThumbnailMenu();
				}
			}
		}
		return instance[offset];
	}
}
