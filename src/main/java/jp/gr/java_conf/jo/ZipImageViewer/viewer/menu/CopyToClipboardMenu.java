/*
 * Menu item that copies the current page's image to the system clipboard, kept as one instance per
 * value of isフルスクリーン() in a two-slot array and built on first request by getInstance. The item is
 * its own listener. actionPerformed takes the open book from IBooksVO, finds the current page in
 * its page entries, wraps that page's first image in an ImageSelection, and places it on the
 * clipboard.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ImageSelection;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

/**
 * メニューの項目：「クリップボードへコピー」に対応するクラス。
 */
public class CopyToClipboardMenu extends IBooksMenuItem implements ActionListener {
	/** instance */
	private static final CopyToClipboardMenu instance[] = new CopyToClipboardMenu[2];

	/**
	 * コンストラクタ。
	 */
	private CopyToClipboardMenu() {
		super("クリップボードへコピー", KeyEvent.VK_C);
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		// The mnemonic and the accelerator both use C; the accelerator adds the platform's menu
		// shortcut modifier.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, shotcutKey));
		addActionListener(this);
	}

	/**
	 * インスタンスを取得する。
	 *
	 * @return インスタンス
	 */
	public static CopyToClipboardMenu getInstance() {
    	boolean フルスクリーン = SystemEnv.getInstance().isフルスクリーン();
    	if (!フルスクリーン) {
    		return getCopyToClipboardMenu(0);
    	}
    	else {
    		return getCopyToClipboardMenu(1);
    	}
	}

	/**
	 * シングルトン実装部分。
	 *
	 * @param index インデックス
	 * @return インスタンス
	 */
	private static CopyToClipboardMenu getCopyToClipboardMenu(int index) {
		if (instance[index] == null) {
			synchronized (CopyToClipboardMenu.class) {
				if (instance[index] == null) {
					// Rechecked under the class lock so that only one item per slot is created.
					instance[index] = new CopyToClipboardMenu();
				}
			}
		}

		return instance[index];
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(final ActionEvent e) {
		Clipboard clip = getToolkit().getSystemClipboard();
		u672c song = IBooksVO.getInstance().get現在開いている本();
		// With no book open, the action does nothing and the clipboard is left unchanged.
		if (song == null) {
			return;
		}
		// The page number is used as one-based: page 1 reads pages[0], page 5 reads pages[4].
		int curPage = song.get現在ページ(false);
		PageInBook[] pages = song.getPageEntries();
		// Only the first entry of the page's image information is copied.
		ImageSelection imageT = new ImageSelection(pages[curPage - 1].get画像情報()[0].getImage(0, false));
		// setContents takes a Transferable and a ClipboardOwner, so the same ImageSelection object
		// fills both roles.
		clip.setContents(imageT, imageT);
	}
}
