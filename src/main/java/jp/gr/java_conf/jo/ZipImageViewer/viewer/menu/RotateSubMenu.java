/*
 * Provides the radio items for each rotation angle, kept in two maps keyed by 0, 90, 180 and 270:
 * map1 for the normal window and map2 for full screen. The first getInstance call fills both maps
 * at once through init. After that, each lookup reads the map for the current SystemEnv
 * full-screen flag. setLocalSelected changes an item's selection and copies it to the same angle
 * in the other mode's map, so both menus show the same rotation.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * 回転メニューのサブメニューを表すクラスです。
 * 
 * 
 * 
 */
public class RotateSubMenu extends IBooksRadioButtonMenuItem {

	/**
	 * コンストラクタです。
	 * 
	 * フルスクリーン／通常の状態で異なるサブメニューを切り替えるため
	 * オブジェクト自体を{@link #map1}、{@link #map2}フィールドで管理します。
	 * 
	 */
	protected RotateSubMenu(String text, boolean selected) {
		super(text, selected);
	}

	/**
	 * サブメニューを表すオブジェクトを取得します。
	 * 
	 * フルスクリーン状態に応じたオブジェクトを取得して返します。
	 * 
	 * @param rotate
	 *            回転角度を指定します。0, 90, 180, 270 のいずれかです。
	 * @return サブメニューを表すオブジェクトが返されます。
	 */
	public static RotateSubMenu getInstance(int rotate) {
		boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();

		if (!fullScreen) {
			// Any rotate value other than the four keys makes map.get return null.
			return getRotateSubMenu(map1, rotate);
		} else {
			return getRotateSubMenu(map2, rotate);
		}
	}

	/**
	 * フルスクリーン以外で使用するサブメニューを管理するMapです。
	 * 
	 * キーが0, 90, 180, 270で回転角度を表し、値はサブメニューを表すオブジェクトです。
	 * 
	 */
	private static Map<Integer, RotateSubMenu> map1 = new HashMap<Integer, RotateSubMenu>();

	/**
	 * 指定したMapからサブメニューを表すオブジェクトを取得します。
	 * 
	 * 初回呼び出し時にMapの初期化を行います。
	 * 
	 * @param map
	 *            サブメニューを表すオブジェクト 配列を管理するMap。
	 * @param rotate
	 *            回転角度を指定します。0, 90, 180, 270 のいずれかです。
	 * @return 指定したサブメニューを表すオブジェクト が返されます。
	 */
	private static RotateSubMenu getRotateSubMenu(Map<Integer, RotateSubMenu> map, int rotate) {
		// init fills both maps in one pass, so the first call in either mode also prepares the
		// other mode. The recheck under the lock stops init from running twice.
		if (!initDone) {
			synchronized (RotateSubMenu.class) {
				if (!initDone) {
					init();
					// The flag is set only after init returns; if init throws, the next call runs
					// init again, and its puts overwrite any entries already made.
					initDone = true;
				}
			}
		}
		return map.get(rotate);
	}

	/**
	 * フルスクリーンで使用するサブメニューを管理するMapです。
	 * 
	 * キーが0, 90, 180, 270で回転角度を表し、値はサブメニューを表すオブジェクトです。
	 * 
	 */
	private static Map<Integer, RotateSubMenu> map2 = new HashMap<Integer, RotateSubMenu>();

	/**
	 * Mapにオブジェクトが登録されたことを識別するフラグです。
	 */
	private static boolean initDone = false;

	/**
	 * サブメニューを作成し、Mapに登録します。
	 * 
	 */
	private static void init() {
		// Only the normal-window 0° item starts selected; all full-screen items start unselected.
		map1.put(0, makeRotateSubMenu("  0", true));
		// Labels are padded to three characters, as in "  0" and " 90", so the numbers line up in
		// the menu.
		map1.put(90, makeRotateSubMenu(" 90", false));
		map1.put(180, makeRotateSubMenu("180", false));
		map1.put(270, makeRotateSubMenu("270", false));

		map2.put(0, makeRotateSubMenu("  0", false));
		map2.put(90, makeRotateSubMenu(" 90", false));
		map2.put(180, makeRotateSubMenu("180", false));
		map2.put(270, makeRotateSubMenu("270", false));
	}

	/**
	 * サブメニューのオブジェクトを作成して返します。
	 * 
	 * @param rotate
	 *            メニューラベルとして表示する回転角度の文字列。
	 * @param selected
	 *            初期状態で選択するかどうか。
	 * @return 引数で指定したサブメニューを表すオブジェクト が返されます。
	 */
	private static RotateSubMenu makeRotateSubMenu(String rotate, boolean selected) {
		// Appends the rBundle text for key "°" to the padded label; for example, " 90" becomes "
		// 90" followed by that text.
		return new RotateSubMenu(rotate + rBundle.getString("°"), selected);
	}

	/**
	 * 引数で指定したメニュー選択の可否を設定します。
	 * 
	 * このオブジェクトと、もう一方の表示状態で引数の回転角度に対応するメニューの選択状態を変更します。
	 * 
	 * @param select
	 *            メニュー選択の可否。
	 * @param rotate
	 *            回転角度を指定します。0, 90, 180, 270 のいずれかです。
	 */
	public void setLocalSelected(boolean select, int rotate) {
		this.getModel().setSelected(select);
		// In full screen this item belongs to map2, so its counterpart is in map1, and the reverse
		// holds in the normal window. For example, selecting 90 in full screen also selects map1's
		// 90 item. Because the items use a toggle button model, the item's ButtonGroup deselects
		// its other members.
		if (SystemEnv.getInstance().isフルスクリーン()) {
			map1.get(rotate).getModel().setSelected(select);
		} else {
			map2.get(rotate).getModel().setSelected(select);
		}
	}
}
