/*
 * Listeners for the viewport menu, one per viewport name, kept in a map and reused. An action
 * updates the submenu's check marks for its name and stores the name's position in the fixed list
 * as SystemEnv's viewport. It then sets the open book's current page again, so the new viewport
 * shows at once.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.ViewportSubMenu;

import org.apache.log4j.Logger;

/**
 * 表示位置メニューに登録するアクション。表示位置の名前ごとに一つのインスタンスを共有する。
 */
public class ViewportAction implements ActionListener {

	static Logger log = Logger.getLogger(ViewportAction.class.getName());

	/** 表示位置の名前。位置が SystemEnv の表示位置の値(0, 1, 2)になる */
	private static final List<String> viewports = Arrays.asList("そのまま表示", "左上原点表示", "右上原点表示");

	// インスタンス
	private static final Map<String,ViewportAction> instanceMap = new HashMap<String,ViewportAction>();

	/**
	 * One of the three names in viewports; its index there is the value stored on action.
	 */
	final String viewport;

	/** コンストラクタ */
	private ViewportAction(String viewport) {
		this.viewport = viewport;
		log.debug(viewport + " のアクションインスタンスを生成しました。");
	}

	/** ファクトリメソッド */
	public static ViewportAction getInstance(String viewport) {

		// Any name outside the three, null included, is refused with a RuntimeException before the
		// map is touched.
		if (!viewports.contains(viewport))
			throw new RuntimeException();

		ViewportAction act = instanceMap.get(viewport);
		if (act == null) {
			synchronized (ViewportAction.class) {
				// Looked up again under the lock, so a second caller that waited here reuses the
				// action the first one put.
				act = instanceMap.get(viewport);
				if (act == null) {
					act = new ViewportAction(viewport);
					instanceMap.put(viewport, act);
				}
			}
		}
		return act;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// メニューアイテムのチェックを切替
		ViewportSubMenu menu = (ViewportSubMenu)e.getSource();
		// The source must be a ViewportSubMenu; its check state and this action's name are handed
		// to it together.
		menu.setLocalSelected(menu.isSelected(), viewport);

		// 表示位置を更新(開いている本にも反映される)
		SystemEnv.getInstance().setViewport(viewports.indexOf(viewport));

		// The canvas applies the viewport on a page change, so the current page is set again.
		u672c book = IBooksVO.getInstance().get現在開いている本();
		// With no book open only the setting changes.
		if (book != null) {
			book.set現在ページ(book.get現在ページ(false), true);
		}
		log.debug("表示位置 " + viewport + " をセットしました。");
	}
}
