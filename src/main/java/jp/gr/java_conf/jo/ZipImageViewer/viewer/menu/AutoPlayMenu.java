/*
 * Check-box item for auto-play, kept as one instance per value of isフルスクリーン() in a two-slot array
 * and built on first request by getInstance. Its clicks go to the shared ToolAction listener.
 * setLocalSelected sets this item's model and copies the state to the other slot's instance if it
 * exists, so both modes show the same check mark.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * メニューの項目：「オートプレイ」に対応するクラス。
 */
public class AutoPlayMenu extends IBooksCheckBoxMenu {
	/** instance */
	private static final AutoPlayMenu instance[] = new AutoPlayMenu[2];

	/**
	 * コンストラクタ。
	 */
	private AutoPlayMenu() {
		super("オートプレイ", false);
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		// The accelerator is P combined with the platform's menu shortcut modifier.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, shotcutKey));
		// Each slot's item registers the same ToolAction instance, so both modes share one
		// handler.
		addActionListener(ToolAction.getInstance());
	}

	/**
	 * インスタンスを取得する。
	 *
	 * @return インスタンス
	 */
	public static AutoPlayMenu getInstance() {
    	boolean フルスクリーン = SystemEnv.getInstance().isフルスクリーン();
    	if (!フルスクリーン) {
    		return getAutoPlayMenu(0);
    	}
    	else {
    		return getAutoPlayMenu(1);
    	}
	}

	/**
	 * シングルトン実装部分。
	 *
	 * @param index インデックス
	 * @return インスタンス
	 */
	private static AutoPlayMenu getAutoPlayMenu(int index) {
		if (instance[index] == null) {
			synchronized (AutoPlayMenu.class) {
				if (instance[index] == null) {
					// Rechecked under the class lock so that only one item per slot is created.
					instance[index] = new AutoPlayMenu();
				}
			}
		}

		return instance[index];
	}

	/** {@inheritDoc} */
	@Override
	public void setLocalSelected(boolean select) {
		this.getModel().setSelected(select);
		// A null slot is skipped because that mode's item has not been built.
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
