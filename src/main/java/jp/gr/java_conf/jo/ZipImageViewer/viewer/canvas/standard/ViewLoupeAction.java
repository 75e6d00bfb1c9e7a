/*
 * Shared listener for the loupe check-box menu: it reads the clicked item's check, has the item
 * apply it to its counterpart in the other display mode, and stores it as SystemEnv's loupe flag,
 * logging the value.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.IBooksCheckBoxMenu;

import org.apache.log4j.Logger;

/**
 * ルーペ表示メニューに登録するアクション。
 * 選択状態を SystemEnv のルーペ表示に設定し、キャンバスがルーペ表示状態に切り替わる。
 */
public class ViewLoupeAction implements ActionListener {

	static Logger log = Logger.getLogger(ViewLoupeAction.class.getName());

	// インスタンス
	private static ViewLoupeAction instance;

	/** コンストラクタ */
	private ViewLoupeAction() {
	}

	/** ファクトリメソッド */
	public static ViewLoupeAction getInstance() {
		// Created lazily; the second null check under the lock keeps two threads from each
		// building an instance.
		if (instance == null) {
			synchronized (ViewLoupeAction.class) {
				if (instance == null) {
					instance = new ViewLoupeAction();
				}
			}
		}
		return instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The source must be an IBooksCheckBoxMenu, or the cast throws ClassCastException; its
		// isSelected is taken as the value to apply.
		IBooksCheckBoxMenu menu = (IBooksCheckBoxMenu)e.getSource();
		boolean selected = menu.isSelected();

		// もう一方の表示モードのメニューにも反映
		menu.setLocalSelected(selected);

		// ImageCanvasImpl がキャンバス状態を切り替える
		SystemEnv.getInstance().setルーペ表示(selected, true);
		log.debug("ルーペ表示: " + selected);
	}
}
