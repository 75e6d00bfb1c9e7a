/*
 * Check-box item that turns the history list on or off, kept as one instance per value of
 * isフルスクリーン() in a two-slot array and built on first request by getInstance. The item is its own
 * listener: actionPerformed writes the item's check state to SystemEnv. setLocalSelected updates
 * this item's model and the other slot's instance when that exists, so both modes agree.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * メニューの項目：「履歴リスト有効」に対応するクラス。
 */
public class EnableHistoryMenu extends IBooksCheckBoxMenu implements ActionListener {
	/** instance */
	private static final EnableHistoryMenu instance[] = new EnableHistoryMenu[2];

	/**
	 * コンストラクタ。
	 */
	private EnableHistoryMenu() {
		// The initial state comes from the current SystemEnv setting when the item is built, so an
		// item created later in the other mode starts from the value in effect at that time.
		super("履歴リスト有効", SystemEnv.getInstance().is履歴リスト有効());
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		// The accelerator is R combined with the platform's menu shortcut modifier.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, shotcutKey));
		addActionListener(this);
	}

	/**
	 * インスタンスを取得する。
	 *
	 * @return インスタンス
	 */
	public static EnableHistoryMenu getInstance() {
    	boolean フルスクリーン = SystemEnv.getInstance().isフルスクリーン();
    	if (!フルスクリーン) {
    		return getEnableHistoryMenu(0);
    	}
    	else {
    		return getEnableHistoryMenu(1);
    	}
	}

	/**
	 * シングルトン実装部分。
	 *
	 * @param index インデックス
	 * @return インスタンス
	 */
	private static EnableHistoryMenu getEnableHistoryMenu(int index) {
		if (instance[index] == null) {
			synchronized (EnableHistoryMenu.class) {
				if (instance[index] == null) {
					// Rechecked under the class lock so that only one item per slot is created.
					instance[index] = new EnableHistoryMenu();
				}
			}
		}

		return instance[index];
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(final ActionEvent e) {
		JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
		// Swing has already toggled the item when the action fires, so isSelected is the new
		// choice, and it is written with a second argument of true.
		SystemEnv.getInstance().set履歴リスト有効(item.isSelected(), true);
	}

	/** {@inheritDoc} */
	@Override
	public void setLocalSelected(boolean select) {
		this.getModel().setSelected(select);
		// A null slot is skipped because that mode's item has not been built yet.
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
