/*
 * Menu item for pasting from the clipboard, kept as one instance per value of isフルスクリーン() in a
 * two-slot array and built on first request by getInstance through getCopyFromClipboardMenu. The
 * item is its own listener. actionPerformed asks the system clipboard for its contents in the
 * image flavor; an unsupported flavor or an I/O failure is printed as a stack trace and not passed
 * on.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * メニューの項目：「クリップボードから貼り付け」に対応するクラス。<br>
 *
 *
 * 未実装。
 */
public class CopyFromClipboardMenu extends IBooksMenuItem implements ActionListener {
	/** instance */
	private static final CopyFromClipboardMenu instance[] = new CopyFromClipboardMenu[2];

	/**
	 * コンストラクタ。
	 */
	private CopyFromClipboardMenu() {
		super("クリップボードから貼り付け", KeyEvent.VK_V);
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		// The mnemonic and the accelerator both use V; the accelerator adds the platform's menu
		// shortcut modifier.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, shotcutKey));
		addActionListener(this);
	}

	/**
	 * インスタンスを取得する。
	 *
	 * @return インスタンス
	 */
	public static CopyFromClipboardMenu getInstance() {
    	boolean フルスクリーン = SystemEnv.getInstance().isフルスクリーン();
    	if (!フルスクリーン) {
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
	private static CopyFromClipboardMenu getCopyFromClipboardMenu(int index) {
		if (instance[index] == null) {
			synchronized (CopyFromClipboardMenu.class) {
				if (instance[index] == null) {
					// Rechecked under the class lock so that threads racing past the outer check
					// create only one item.
					instance[index] = new CopyFromClipboardMenu();
				}
			}
		}

		return instance[index];
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// getToolkit is the component's own toolkit, which provides the system clipboard.
			Clipboard clip = getToolkit().getSystemClipboard();
			// Clipboard.getData throws UnsupportedFlavorException when the clipboard holds no
			// image, which the first catch handles.
			clip.getData(DataFlavor.imageFlavor);
		} catch (UnsupportedFlavorException exp) {
			exp.printStackTrace();
		} catch (IOException exp) {
			exp.printStackTrace();
		}
	}

}
