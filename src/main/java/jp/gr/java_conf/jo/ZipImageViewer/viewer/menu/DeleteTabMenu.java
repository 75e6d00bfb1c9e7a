/*
 * Menu item that removes a tab from the image canvas, kept as one instance per value of
 * isフルスクリーン() in a two-slot static array. getInstance picks slot 0 or 1 from the flag, and
 * getDeleteTabMenu creates that slot's item on first request under a class lock. The item listens
 * to itself; its actionPerformed casts the factory's current canvas to TabbedImageCanvas and calls
 * deleteTab.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.TabbedImageCanvas;

/**
 * メニューの項目：「タブを削除」に対応するクラス。
 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.IBooksMenuItem
 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.AddTabMenu
 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.DeleteTabMenu
 */
public class DeleteTabMenu extends IBooksMenuItem implements ActionListener {
	/** instance */
	private static final DeleteTabMenu instance[] = new DeleteTabMenu[2];

	/**
	 * コンストラクタ。
	 */
	private DeleteTabMenu() {
		super("タブを削除", KeyEvent.VK_D);
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		// The mnemonic and the accelerator both use D; the accelerator adds the platform's menu
		// shortcut modifier.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, shotcutKey));
		addActionListener(this);
	}

	/**
	 * インスタンスを取得する。
	 *
	 * @return インスタンス
	 */
	public static DeleteTabMenu getInstance() {
    	boolean フルスクリーン = SystemEnv.getInstance().isフルスクリーン();
    	// A false flag selects slot 0 and a true flag slot 1, so each mode's menu holds its own
    	// component.
    	if (!フルスクリーン) {
    		return getDeleteTabMenu(0);
    	}
    	else {
    		return getDeleteTabMenu(1);
    	}
	}

	/**
	 * シングルトン実装部分。
	 *
	 * @param index インデックス
	 * @return インスタンス
	 */
	private static DeleteTabMenu getDeleteTabMenu(int index) {
		if (instance[index] == null) {
			synchronized (DeleteTabMenu.class) {
				if (instance[index] == null) {
					// Rechecked inside the lock so that two threads passing the outer check
					// together create only one item.
					instance[index] = new DeleteTabMenu();
				}
			}
		}

		return instance[index];
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent e) {
		((TabbedImageCanvas) IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getImageCanvas()).deleteTab();
	}
}
