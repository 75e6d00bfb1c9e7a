/*
 * Menu item that bookmarks the page currently shown in the open book. When chosen, it reads the
 * open book from the IBooksVO singleton and creates a Bookmark whose しおり位置 is that book's
 * get現在ページ(false). It then passes the book and the bookmark to IBooksVO.addBookmark. The mnemonic
 * and accelerator use B with the platform's menu shortcut modifier. getInstance returns one of two
 * lazily created items chosen by the SystemEnv full-screen flag.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

/**
 * ブックマーク登録メニューを表すクラスです。
 * 
 * 
 * 
 */
public class RegistBookmarkMenu extends IBooksMenuItem implements ActionListener {

	/**
	 * コンストラクタです。
	 * 
	 * フルスクリーン／通常の状態で異なるブックマーク登録メニューを切り替えるため
	 * オブジェクト自体を配列に格納し、{@link #instance}フィールドで管理します。
	 * 
	 */
	private RegistBookmarkMenu() {
		super("ブックマークを登録", KeyEvent.VK_B);
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		// Combines B with the platform's menu modifier, for example Ctrl+B on most systems or
		// Command+B on macOS.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, shotcutKey));
		this.addActionListener(this);
	}

	/**
	 * ブックマーク登録メニューを表すオブジェクトを取得します。
	 * 
	 * フルスクリーン状態に応じたオブジェクトを取得して返します。
	 * 
	 * @return ブックマーク登録メニューを表すオブジェクトが返されます。
	 */
	public static RegistBookmarkMenu getInstance() {
		boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();

		if (!fullScreen) {
			return getRegistCoverMenu(0);
		} else {
			return getRegistCoverMenu(1);
		}
	}

	/**
	 * ブックマーク登録メニューを表すオブジェクト 配列を管理する配列です。
	 * 
	 * 要素数が2の配列で、0はフルスクリーン以外、1はフルスクリーンに使用されます。
	 * 
	 */
	private static final RegistBookmarkMenu[] instance = new RegistBookmarkMenu[2];

	/**
	 * ブックマーク登録メニューを表すオブジェクトの配列を要素を取得します。
	 * 
	 * 要素の0はフルスクリーン以外、1はフルスクリーンが対象です。
	 * 
	 * @param index
	 *            フルスクリーン以外、フルスクリーン用の配列要素。
	 * @return 指定したブックマーク登録メニューを表すオブジェクト が返されます。
	 */
	private static RegistBookmarkMenu getRegistCoverMenu(int index) {
		// The check-lock-recheck builds each slot's item only once, even if threads call at the
		// same moment.
		if (instance[index] == null) {
			synchronized (RegistBookmarkMenu.class) {
				if (instance[index] == null) {
					instance[index] = new RegistBookmarkMenu();
				}
			}
		}
		return instance[index];
	}

	/**
	 * メニューが選択された時に、現在開いてる本の現在開いているページをブックマークとして登録します。
	 * 
	 * @param e
	 *            アクションイベント。
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		IBooksVO vo = IBooksVO.getInstance();
		// This action relies on a book being open, because the returned object is dereferenced on
		// the next line.
		u672c book = vo.get現在開いている本();
		Bookmark bookmark = new Bookmark();
		// The page is read when the item is selected, so the bookmark records the page shown at
		// that moment and not a later one.
		bookmark.setしおり位置(book.get現在ページ(false));
		vo.addBookmark(book, bookmark);
	}
}
