/*
 * Check-box item for fitting to window width, kept as one instance per value of isフルスクリーン() in a
 * two-slot array and built on first request by getInstance through getAdoptWindowWidthMenu. It
 * attaches no listener itself. setLocalSelected changes this item's model and mirrors the state
 * onto the other slot's instance when that exists, so both modes' menus agree without sending an
 * ActionEvent.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * メニューの項目：「ウィンドウサイズ(幅)に合わせる」に対応するクラス。
 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.AdoptWindowMenu
 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.AdoptWindowHeightMenu
 */
public class AdoptWindowWidthMenu extends IBooksCheckBoxMenu {
	/** instance */
	private static final AdoptWindowWidthMenu instance[] = new AdoptWindowWidthMenu[2];

	/**
	 * コンストラクタ。
	 */
	private AdoptWindowWidthMenu() {
		super("ウィンドウサイズ(幅)に合わせる", false);
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		// The accelerator is W combined with the platform's menu shortcut modifier.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, shotcutKey));
	}

	/**
	 * インスタンスを取得する。
	 *
	 * @return インスタンス
	 */
	public static AdoptWindowWidthMenu getInstance() {
    	boolean フルスクリーン = SystemEnv.getInstance().isフルスクリーン();
    	if (!フルスクリーン) {
    		return getAdoptWindowWidthMenu(0);
    	}
    	else {
    		return getAdoptWindowWidthMenu(1);
    	}
	}

	/**
	 * シングルトン実装部分。
	 *
	 * @param index インデックス
	 * @return インスタンス
	 */
	private static AdoptWindowWidthMenu getAdoptWindowWidthMenu(int index) {
		if (instance[index] == null) {
			synchronized (AdoptWindowWidthMenu.class) {
				// Rechecked under the class lock so that only one item per slot is created.
				if (instance[index] == null) {
					instance[index] = new AdoptWindowWidthMenu();
				}
			}
		}

		return instance[index];
	}

	/** {@inheritDoc} */
	@Override
	public void setLocalSelected(boolean select) {
		this.getModel().setSelected(select);
		// With the flag true, slot 0 is the other mode's copy; with it false, slot 1 is, and a
		// null slot is skipped.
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
