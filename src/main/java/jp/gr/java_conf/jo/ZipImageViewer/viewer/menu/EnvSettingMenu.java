/*
 * Check-box item that opens the settings, kept as one instance per value of isフルスクリーン() in a
 * two-slot array. getInstance picks the slot from the flag and getCopyFromClipboardMenu builds
 * this class's item for that slot on first request. Clicks go to the shared ToolAction listener.
 * setLocalSelected sets this item's model and copies the state to the other slot's instance if it
 * exists.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * メニューの項目：「環境設定」に対応するクラス。
 */
public class EnvSettingMenu  extends IBooksCheckBoxMenu {
	/** instance */
	private static final EnvSettingMenu instance[] = new EnvSettingMenu[2];

	/**
	 * コンストラクタ。
	 */
	private EnvSettingMenu() {
		super("環境設定", false);
		// On Mac both the mnemonic and the accelerator use comma; on other platforms they use S.
		setMnemonic(IBooksConstants.isMac() ? KeyEvent.VK_COMMA : KeyEvent.VK_S);
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		// The accelerator adds the platform's menu shortcut modifier to the same key that was
		// chosen for the mnemonic.
		setAccelerator(KeyStroke.getKeyStroke(IBooksConstants.isMac() ? KeyEvent.VK_COMMA : KeyEvent.VK_S, shotcutKey));
		addActionListener(ToolAction.getInstance());
	}

	/**
	 * インスタンスを取得する。
	 *
	 * @return インスタンス
	 */
	public static EnvSettingMenu getInstance() {
    	boolean フルスクリーン = SystemEnv.getInstance().isフルスクリーン();
    	if (!フルスクリーン) {
    		// Despite its name, this helper creates and returns EnvSettingMenu instances for slot
    		// 0 or 1.
    		return getCopyFromClipboardMenu(0);
    	}
    	else {
    		return getCopyFromClipboardMenu(1);
    	}
	}

	/**
	 * シングルトン実装部分。
	 *
	 * @param index インデックス
	 * @return インスタンス
	 */
	private static EnvSettingMenu getCopyFromClipboardMenu(int index) {
		if (instance[index] == null) {
			synchronized (EnvSettingMenu.class) {
				if (instance[index] == null) {
					// Rechecked under the class lock so that only one item per slot is created.
					instance[index] = new EnvSettingMenu();
				}
			}
		}

		return instance[index];
	}

	/** {@inheritDoc} */
	@Override
	public void setLocalSelected(boolean select) {
		this.getModel().setSelected(select);
		// With the flag true, slot 0 is the other mode's copy; a null slot is skipped.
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
