/*
 * Check-box item for fitting the image to the whole window, kept as one instance per value of
 * isフルスクリーン() in a two-slot array and built on first request by getInstance through
 * getAdoptWindowMenu. It attaches no listener itself. setLocalSelected sets this item's model and
 * mirrors the state onto the other slot's instance when that exists, so switching modes shows the
 * same check mark.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * メニューの項目：「ウィンドウサイズに合わせる」に対応するクラス。
 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.AdoptWindowWidthMenu
 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.AdoptWindowHeightMenu
 */
public class AdoptWindowMenu extends IBooksCheckBoxMenu {
	/** instance */
	private static final AdoptWindowMenu instance[] = new AdoptWindowMenu[2];

	/**
	 * コンストラクタ。
	 */
	private AdoptWindowMenu() {
		super("ウィンドウサイズに合わせる", false);
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		// The accelerator is E combined with the platform's menu shortcut modifier.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, shotcutKey));
	}

	/**
	 * インスタンスを取得する。
	 *
	 * @return インスタンス
	 */
	public static AdoptWindowMenu getInstance() {
    	boolean フルスクリーン = SystemEnv.getInstance().isフルスクリーン();
    	if (!フルスクリーン) {
    		return getAdoptWindowMenu(0);
    	}
    	else {
    		return getAdoptWindowMenu(1);
    	}
	}

	/**
	 * シングルトン実装部分。
	 *
	 * @param index インデックス
	 * @return インスタンス
	 */
	private static AdoptWindowMenu getAdoptWindowMenu(int index) {
		if (instance[index] == null) {
			synchronized (AdoptWindowMenu.class) {
				// Rechecked under the class lock so that racing threads create only one item per
				// slot.
				if (instance[index] == null) {
					instance[index] = new AdoptWindowMenu();
				}
			}
		}

		return instance[index];
	}

	/** {@inheritDoc} */
	@Override
	public void setLocalSelected(boolean select) {
		this.getModel().setSelected(select);
		// With the flag true, slot 0 holds the other mode's copy and is updated; a null slot means
		// that copy was never built and is skipped.
		if (SystemEnv.getInstance().isフルスクリーン()) {
			if (instance[0] != null) {
				instance[0].getModel().setSelected(select);
			}
		}
		else {
			if (instance[1] != null) {
				instance[1].getModel().setSelected(select);
			}
		}
	}
}
