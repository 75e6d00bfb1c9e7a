/*
 * Holds the three viewport radio items in two maps keyed by label key, one set per window mode.
 * Both maps are filled together on the first lookup. getInstance picks the map by isフルスクリーン().
 * setLocalSelected sets this item's state and the state of the same-keyed item in one of the maps.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * 表示位置（サブ）メニュー
 *
 */
public class ViewportSubMenu extends IBooksRadioButtonMenuItem {

	/**
	 * Keyed by "そのまま表示", "左上原点表示" and "右上原点表示"; getInstance reads this map when isフルスクリーン() is
	 * false.
	 */
	private static Map<String, ViewportSubMenu> map1 = new HashMap<String, ViewportSubMenu>();
	/**
	 * Holds the same three keys as map1; getInstance reads this map when isフルスクリーン() is true.
	 */
	private static Map<String, ViewportSubMenu> map2 = new HashMap<String, ViewportSubMenu>();
	/**
	 * Set once init has filled both maps; it is tested before and after taking the class lock.
	 */
	private static boolean initDone = false;

	/**
	 * インスタンスの生成を禁ずるためのコンストラクタ
	 * @param name 表示名
	 * @param select 選択されているかどうかの初期値
	 */
	protected ViewportSubMenu(final String name, final boolean select) {
		super(name, select);
	}

	/**
	 * インスタンスを生成する。すでに存在する場合は、それを返す
	 * @return 自分自身
	 */
	public static ViewportSubMenu getInstance(final String viewport) {
		boolean deco = SystemEnv.getInstance().isフルスクリーン();
		if (! deco) {
			return getViewportSubMenu(map1, viewport);
		} else {
			return getViewportSubMenu(map2, viewport);
		}
	}

	private static ViewportSubMenu getViewportSubMenu(final Map<String, ViewportSubMenu> map, final String viewport) {

		// A single init call fills both maps, so the first lookup in either mode readies the other
		// mode's items too.
		if (initDone == false) {
			synchronized (ViewportSubMenu.class) {
				if (initDone == false) {
					init();
					initDone = true;
				}
			}
		}

		// Any key other than the three put by init returns null.
		return map.get(viewport);
	}

	/**
	 * このクラスの初期化処理
	 */
	private static void init() {
		// In map1 そのまま表示 starts selected; every item in map2 starts unselected.
		map1.put("そのまま表示", new ViewportSubMenu(rBundle.getString("そのまま表示"), true));
		map1.put("左上原点表示", new ViewportSubMenu(rBundle.getString("左上原点表示"), false));
		map1.put("右上原点表示", new ViewportSubMenu(rBundle.getString("右上原点表示"), false));

		map2.put("そのまま表示", new ViewportSubMenu(rBundle.getString("そのまま表示"), false));
		map2.put("左上原点表示", new ViewportSubMenu(rBundle.getString("左上原点表示"), false));
		map2.put("右上原点表示", new ViewportSubMenu(rBundle.getString("右上原点表示"), false));
	}

	/**
	 * ローカルのメニューの選択状態を更新
	 * @param select
	 * @param viewport
	 */
	public void setLocalSelected(final boolean select, final String viewport) {
		// Goes through the button model; when this item is in a ButtonGroup, selecting it clears
		// the group's other members.
		getModel().setSelected(select);

		// The counterpart is taken from map1 when isフルスクリーン() is true and from map2 otherwise. A
		// key not put by init makes get return null and the call throw NullPointerException.
		if (SystemEnv.getInstance().isフルスクリーン()) {
			map1.get(viewport).getModel().setSelected(select);
		} else {
			map2.get(viewport).getModel().setSelected(select);
		}
	}
}
