/*
 * Check-box item for fitting to window height, kept as one instance per value of isフルスクリーン() in a
 * two-slot array and created on first request by getInstance through getAdoptWindowHeightMenu. It
 * attaches no listener itself, so its clicks go to listeners added elsewhere. setLocalSelected
 * sets this item's model and then copies the state to the other slot's instance if that exists,
 * keeping both modes' check marks in step without sending an ActionEvent.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * メニューの項目：「ウィンドウサイズ(高)に合わせる」に対応するクラス。
 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.AdoptWindowMenu
 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.AdoptWindowWidthMenu
 */
public class AdoptWindowHeightMenu extends IBooksCheckBoxMenu {
	/** instance */
	private static final AdoptWindowHeightMenu instance[] = new AdoptWindowHeightMenu[2];

	/**
	 * コンストラクタ。
	 */
	private AdoptWindowHeightMenu() {
		super("ウィンドウサイズ(高)に合わせる", false);
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		// The accelerator is G combined with the platform's menu shortcut modifier.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, shotcutKey));
	}

	/**
	 * インスタンスを取得する。
	 *
	 * @return インスタンス
	 */
	public static AdoptWindowHeightMenu getInstance() {
    	boolean フルスクリーン = SystemEnv.getInstance().isフルスクリーン();
    	if (!フルスクリーン) {
    		return getAdoptWindowHeightMenu(0);
    	}
    	else {
    		return getAdoptWindowHeightMenu(1);
    	}
	}

	/**
	 * シングルトン実装部分。
	 *
	 * @param index インデックス
	 * @return インスタンス
	 */
	private static AdoptWindowHeightMenu getAdoptWindowHeightMenu(int index) {
		if (instance[index] == null) {
			synchronized (AdoptWindowHeightMenu.class) {
				// Rechecked under the class lock so that threads racing past the outer check
				// create only one item per slot.
				if (instance[index] == null) {
					instance[index] = new AdoptWindowHeightMenu();
				}
			}
		}

		return instance[index];
	}

	/** {@inheritDoc} */
	@Override
	public void setLocalSelected(boolean select) {
		this.getModel().setSelected(select);
		// With the flag true, the current item is normally slot 1, so slot 0 is the copy to
		// update; a null slot is skipped because that mode's item has not been built yet.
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
