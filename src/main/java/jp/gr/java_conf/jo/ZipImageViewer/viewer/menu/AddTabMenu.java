/*
 * Menu item that adds a tab to the image canvas, kept as one instance per value of the isフルスクリーン()
 * flag in a two-slot static array. getInstance reads the flag and passes slot 0 or 1 to
 * getAddTabMenu, which builds the item on first request under a class lock. The constructor
 * registers the item as its own listener, so a click reaches actionPerformed, which casts the
 * factory's canvas to TabbedImageCanvas and calls incrementTab.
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
 * メニューの項目：「タブを追加」に対応するクラス。
 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.IBooksMenuItem
 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.AddTabMenu
 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.DeleteTabMenu
 */
public class AddTabMenu extends IBooksMenuItem implements ActionListener {
	/** instance */
	private static final AddTabMenu instance[] = new AddTabMenu[2];

	/**
	 * コンストラクタ。
	 */
	private AddTabMenu() {
		super("タブを追加", KeyEvent.VK_Y);
		Toolkit tk = Toolkit.getDefaultToolkit();
		// The platform's menu shortcut mask is combined with Y, so the accelerator is that
		// platform's usual menu modifier plus Y.
		int shotcutKey = tk.getMenuShortcutKeyMask();
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, shotcutKey));
		addActionListener(this);
	}

	/**
	 * インスタンスを取得する。
	 *
	 * @return インスタンス
	 */
	public static AddTabMenu getInstance() {
    	// A false flag selects slot 0 and a true flag slot 1, so each mode's menu gets its own
    	// component instead of sharing one.
    	boolean フルスクリーン = SystemEnv.getInstance().isフルスクリーン();
    	if (!フルスクリーン) {
    		return getAddTabMenu(0);
    	}
    	else {
    		return getAddTabMenu(1);
    	}
	}

	/**
	 * シングルトン実装部分。
	 *
	 * @param index インデックス
	 * @return インスタンス
	 */
	private static AddTabMenu getAddTabMenu(int index) {
		if (instance[index] == null) {
			synchronized (AddTabMenu.class) {
				// Checked a second time inside the lock so that two threads passing the outer
				// check together still create only one item for the slot.
				if (instance[index] == null) {
					instance[index] = new AddTabMenu();
				}
			}
		}

		return instance[index];
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent e) {
		((TabbedImageCanvas) IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getImageCanvas()).incrementTab();
	}
}
