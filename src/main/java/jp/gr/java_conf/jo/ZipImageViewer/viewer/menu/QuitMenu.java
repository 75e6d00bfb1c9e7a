/*
 * Quit menu item that calls IBooksUtils.getInstance().shutdown(true) when chosen. It has mnemonic
 * Q and an accelerator of Q plus the platform's menu shortcut modifier. getInstance returns one of
 * two lazily created items chosen by the SystemEnv full-screen flag, index 0 for normal and index
 * 1 for full screen.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * 終了メニューを表すクラスです。
 * 
 * 
 * 
 */
public class QuitMenu extends IBooksMenuItem implements ActionListener {

	/**
	 * コンストラクタです。
	 * 
	 * フルスクリーン／通常の状態で異なる終了メニューを切り替えるため
	 * オブジェクト自体を配列に格納し、{@link #instance}フィールドで管理します。
	 * 
	 */
	private QuitMenu() {
		super("終了(Q)", KeyEvent.VK_Q);
		Toolkit tk = Toolkit.getDefaultToolkit();
		// getMenuShortcutKeyMask gives the platform's menu modifier, Ctrl on most systems and
		// Command on macOS, so Q is combined with whichever one the platform uses.
		int shotcutKey = tk.getMenuShortcutKeyMask();
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, shotcutKey));
		this.addActionListener(this);
	}

	/**
	 * 終了メニューを表すオブジェクトを取得します。
	 * 
	 * フルスクリーン状態に応じたオブジェクトを取得して返します。
	 * 
	 * @return 終了表示メニューを表すオブジェクトが返されます。
	 */
	public static QuitMenu getInstance() {
		boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();

		if (!fullScreen) {
			return getQuitMenu(0);
		} else {
			return getQuitMenu(1);
		}
	}

	/**
	 * 終了表示を表すオブジェクト 配列を管理する配列です。
	 * 
	 * 要素数が2の配列で、0はフルスクリーン以外、1はフルスクリーンに使用されます。
	 * 
	 */
	private static final QuitMenu[] instance = new QuitMenu[2];

	/**
	 * 終了メニューを表すオブジェクトの配列を要素を取得します。
	 * 
	 * 要素の0はフルスクリーン以外、1はフルスクリーンが対象です。
	 * 
	 * @param index
	 *            フルスクリーン以外、フルスクリーン用の配列要素。
	 * @return 指定した終了表示メニューを表すオブジェクト が返されます。
	 */
	private static QuitMenu getQuitMenu(int index) {
		// Checks again under the class lock so that each display mode gets exactly one quit item.
		if (instance[index] == null) {
			synchronized (QuitMenu.class) {
				if (instance[index] == null) {
					instance[index] = new QuitMenu();
				}
			}
		}
		return instance[index];
	}

	/**
	 * ファイル(F)->終了(Q)メニューが選択された時に{@link IBooksUtils#shutdown(boolean)}メソッド を呼び出し、終了処理を行います。
	 * 
	 * @param e
	 *            アクションイベント。
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		log.info("ファイル(F) -> 終了(Q) が選択されました。");
		// The selection is logged first, and then shutdown is called with true; the item itself
		// keeps no state.
		IBooksUtils.getInstance().shutdown(true);
	}
}
