/*
 * Translates the application's Japanese display strings into text from the ZipImageViewer
 * properties bundle, in two steps: a fixed map turns the Japanese text into a property key, then
 * the bundle supplies the value for that key. A single eagerly created instance loads the bundle
 * and fills the map once in its constructor, and getString then only reads both. Callers pass the
 * exact Japanese text and get back either the bundle's text or, when the bundle or the key is
 * missing, the text they passed in.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class IBooksResourceBundle {
	static Logger log = Logger.getLogger(IBooksResourceBundle.class.getName());

	/** ユニークインスタンス */
	private static final IBooksResourceBundle instance = new IBooksResourceBundle();

	/** ユニークインスタンス返却
	 * @return ユニークインスタンス
	 */
	public static IBooksResourceBundle getInstance() {
		// The instance is built during class initialization, so every caller shares the same map
		// and bundle and the constructor runs only once.
		return instance;
	}

	/** プロパティファイルから取得したデータを保持
	 */
	private ResourceBundle resourceBundle = null;

	/**
	 * Maps exact display text, including any leading spaces, parentheses and format markers, to a
	 * property key; it is filled only by the constructor and read only by getString.
	 */
	private Map<String, String> keyMap = new HashMap<String, String>();

	/** コンストラクタ（外部からは呼び出し不可） */
	private IBooksResourceBundle() {
		try {
			// Uses the default locale, so which localized ZipImageViewer properties are found
			// depends on the JVM locale; if none is found the field stays null and getString falls
			// back to returning its argument.
			this.resourceBundle = ResourceBundle.getBundle("ZipImageViewer");
		} catch(MissingResourceException e) {
			log.warn("ZipImageViewer.properties が見つかりません。");
		}
		// Keys must match the callers' strings character for character, since getString does a
		// plain HashMap lookup with no trimming or normalization.
		keyMap.put("ファイル(F)", "menu_file");
		keyMap.put("開く", "menu_file_open");
		keyMap.put("URLを開く", "menu_file_urlOpen");
		keyMap.put("保存", "menu_save");
		keyMap.put("クリップボードへコピー", "menu_file_copyToClipBoard");
		keyMap.put("クリップボードから貼り付け", "menu_file_copyFromClipBoard");
		keyMap.put("バージョン情報", "menu_file_versionInfo");
		keyMap.put("終了(Q)", "menu_file_quit");

		keyMap.put("表示(V)", "menu_view");
		keyMap.put("フルスクリーン", "menu_view_fullScreen");
		keyMap.put("タブ表示", "menu_view_viewTab");
		keyMap.put("タブを追加", "menu_view_addTab");
		keyMap.put("タブを削除", "menu_view_deleteTab");
		keyMap.put("サムネイル表示", "menu_view_viewThumbnail");
		keyMap.put("ルーペ表示", "menu_view_viewLoupe");
		keyMap.put("回転", "menu_view_rotate");
		// Leading spaces pad the rotation labels to the same width and are part of the key, so a
		// caller passing "0°" without them misses the map.
		keyMap.put("  0°", "menu_view_rotate_0degree");
		keyMap.put(" 90°", "menu_view_rotate_90degree");
		keyMap.put("180°", "menu_view_rotate_180degree");
		keyMap.put("270°", "menu_view_rotate_270degree");
		keyMap.put("表示位置", "menu_view_viewport");
		keyMap.put("そのまま表示", "menu_view_as_it_is");
		keyMap.put("左上原点表示", "menu_view_left_top");
		keyMap.put("右上原点表示", "menu_view_right_top");
		keyMap.put("スケールモード(S)", "menu_view_scaleMode");
		keyMap.put("ウィンドウサイズに合わせる", "menu_view_adoptWindowSize");
		keyMap.put("ウィンドウサイズ(幅)に合わせる", "menu_view_adoptWindowWidthSize");
		keyMap.put("ウィンドウサイズ(高)に合わせる", "menu_view_adoptWindowHeightSize");
		keyMap.put("拡大補間法にリプリケート法を使う", "menu_view_useReplicate");
		keyMap.put("拡大補間法に平均画素法を使う", "menu_view_useAreaAveraging");
		keyMap.put("拡大補間法に最近傍法を使う", "menu_view_useNearestNeighbor");
		keyMap.put("拡大補間法にバイリニア法を使う", "menu_view_useBilinear");
		keyMap.put("拡大補間法にバイキュービック法を使う", "menu_view_useBicubic");

		keyMap.put("ブックリスト(B)", "menu_bookList");
		keyMap.put("表紙登録", "menu_book_addCover");
		keyMap.put("背表紙登録", "menu_book_addSpine");
		keyMap.put("ブックマークを登録", "menu_addBookmark");
		keyMap.put("履歴リスト有効", "menu_bookList_history");
		keyMap.put("外部本棚", "menu_outerBookshelf");
		keyMap.put("インポート", "menu_outerBookshelfImport");
		keyMap.put("登録", "menu_outerBookshelfRegister");

		keyMap.put("ツール(T)", "menu_tool");
		keyMap.put("メモリ情報", "memory_info");
		keyMap.put("画像調整", "menu_image_customize");
		keyMap.put("オートプレイ", "menu_auto_play");
		keyMap.put("開始", "menu_auto_play_start");
		keyMap.put("更新間隔", "menu_auto_play_update_interval");
		keyMap.put("秒", "menu_auto_play_seconds");
		keyMap.put("対象", "menu_auto_play_target");
		keyMap.put("ランダム", "menu_auto_play_random");
		keyMap.put("現在開いている本", "menu_auto_play_current_book");
		keyMap.put("しおり", "menu_auto_play_shiori");

		keyMap.put("合計", "memory_total");
		keyMap.put("空き容量", "memory_available");
		keyMap.put("使用量", "memory_used");
		keyMap.put("使用率(%)", "memory_used_ratio");
		keyMap.put("使用可能最大", "memory_max");
		keyMap.put("(MB)", "memory_unit");
		keyMap.put("時刻", "memory_time");
		keyMap.put("倍率", "image_customize_scale");
		keyMap.put("α", "image_customize_alpha");
		keyMap.put("赤", "image_customize_red");
		keyMap.put("緑", "image_customize_green");
		keyMap.put("青", "image_customize_blue");
		keyMap.put("リセット", "image_customize_reset");
		keyMap.put("画像範囲選択パネル", "image_select_panel");
		keyMap.put("始点", "image_select_startPoint");
		keyMap.put("終点", "image_select_endPoint");
		keyMap.put("選択範囲のみ表示", "image_select_rangeOnly");
		keyMap.put("クリア", "image_select_clear");
		keyMap.put("終了", "image_select_end");
		keyMap.put("画像範囲を選択してください。", "image_select_msgPleseSelectImgRange");
		// Entries containing %1$s are keyed by the raw pattern, so a caller must look up the
		// pattern before substituting its argument; a substituted string would not be found in the
		// map.
		keyMap.put("%1$sをクリアしました。", "image_select_msgClearImgRange");
		keyMap.put("%1$sを登録しました。", "image_select_msgCommitImgRange");
		keyMap.put("表紙", "image_select_cover");
		keyMap.put("背表紙", "image_select_spine");

		keyMap.put("本棚機能を使用", "env_setting_useBookshelf");
		keyMap.put("表紙アイコンを使用", "env_setting_useCoverIcon");
		keyMap.put("定期保存間隔(分)", "env_setting_timeDelaySync");
		keyMap.put("画像先読みスレッド数", "env_setting_maxPreloadImgThreads");
		keyMap.put("リソース解放種別", "env_setting_rsrcDisposeType");
		keyMap.put("Default Book の画像", "env_setting_imgOfDefaltBook");

		keyMap.put("現在開いている本以外", "rsrc_dispose_exceptCurBook");
		keyMap.put("タブで開いている本以外", "rsrc_dispose_exceptTabBook");
		keyMap.put("現在ページより以前", "rsrc_dispose_prevCurPage");
		keyMap.put("再起動が必要です。", "env_setting_msgRequiredReboot");

		//汎用
		keyMap.put("情報", "info");
		keyMap.put("確認！", "confirm");
		keyMap.put("警告！", "warning");
		keyMap.put("確定", "commit");
		keyMap.put("更新", "update");
		keyMap.put("削除", "delete");

		keyMap.put("保存が完了しました。", "msg_CompleteSave");
		keyMap.put("%1$sを入力してください。", "msg_InputMsg");
		// Starts with a space, as does the next entry; both texts are keyed with that space
		// included.
		keyMap.put(" に読み込み可能なイメージ及び書庫がありません！", "msg_NotFoundImageOrArchive");
		keyMap.put(" は存在しません！", "msg_notExist");
		keyMap.put("外部本棚 %1$s は存在しません。外部本棚の登録からやり直して下さい。", "msg_notExistOuterBookshelf");
		keyMap.put("登録済みの選択範囲をクリアします。", "msg_clearImgRange");
		keyMap.put("処理を終了します。", "msg_exitProcess");
		keyMap.put("外部本棚 %1$s を保存しました。", "msg_saveOuterBookshelf");
		keyMap.put("外部本棚の保存に失敗しました。", "msg_notSaveOuterBookshelf");
		keyMap.put("本棚 %1$s は存在します。", "msg_existsBookshelf");
		keyMap.put("ソートに失敗しました。", "msg_sortFailuer");
		keyMap.put("このプラグインはコンフィグレーション機能をサポートしていません。", "msg_notImplemented");

		keyMap.put("本棚", "book_shelf");
		keyMap.put("新規本棚", "book_shelf_newBookshelf");
		keyMap.put("ページリスト", "page_list");
		keyMap.put("ページ", "page");
		keyMap.put("フォルダーツリー", "folder_tree");
		keyMap.put("ファイルシステム", "folder_tree_filesystem");
		keyMap.put("閉じる", "folder_tree_close");
		keyMap.put("名称変更", "folder_tree_rename");
		keyMap.put("Archive作成", "folder_tree_makrArchive");
		keyMap.put("解凍", "folder_tree_extract");
		keyMap.put("履歴", "history");
		keyMap.put("書誌情報", "bib_info");
		keyMap.put("取消", "bib_info_cancel");
		keyMap.put("ブックリスト", "book_list");
		keyMap.put("タスク", "task_task");
		keyMap.put("状態", "task_status");
		keyMap.put("処理中", "task_processing");
		keyMap.put("停止中", "task_pause");
		// 「終了」 was already put earlier for the image-select end item; HashMap keeps only this
		// later value, so that text now looks up task_done.
		keyMap.put("終了", "task_done");
		keyMap.put("割込終了", "task_interrupted");
		keyMap.put("タイトル", "book_title");
		keyMap.put("著者", "book_author");
		keyMap.put("出版社", "book_publisher");
		keyMap.put("タイトル読み", "book_title_yomi");
		keyMap.put("著者読み", "book_author_yomi");
		keyMap.put("出版社読み", "book_publisher_yomi");
		keyMap.put("出版日", "book_publish_date");
		keyMap.put("価格", "book_price");
		keyMap.put("巻(話)", "book_volume");
		keyMap.put("Vol.", "book_volumeShort");
		keyMap.put("現在ページ", "book_current_page");
		keyMap.put("備考1", "book_remarks1");
		keyMap.put("備考2", "book_remarks2");
		keyMap.put("URL", "book_url");
		keyMap.put("ISBN", "book_isbn");
		keyMap.put("ISSN", "book_issn");
		keyMap.put("背表紙ページ", "book_spine_page");
		keyMap.put("表紙ページ", "book_cover_page");
		keyMap.put("ファイル名", "book_filename");
		keyMap.put("パス", "book_path");
		keyMap.put("ページ数", "book_page_num");
		keyMap.put("ファイルサイズ", "book_file_size");
		keyMap.put("登録日時", "book_register_date");
		keyMap.put("最終アクセス日時", "book_last_access_date");
		keyMap.put("パスワード", "book_password");
		keyMap.put("エンコーディング", "book_encoding");
		keyMap.put("表示順序", "book_sort_type");
		keyMap.put("スキップ文字数", "book_skip_chars");
		keyMap.put("整形桁数", "book_format_chars");
		keyMap.put("本棚位置", "book_shelf_path");
		keyMap.put("保存データ", "save_data");
		keyMap.put("オンライン", "online_data");
		keyMap.put("詳細", "detail");
		keyMap.put("デフォルト(昇順)", "sort_type_default");
		keyMap.put("変則ソート(昇順)", "sort_type_irregular");
		keyMap.put("更新日時(昇順)", "sort_type_updateTime");
		keyMap.put("デフォルト(降順)", "sort_type_default_rev");
		keyMap.put("変則ソート(降順)", "sort_type_irregular_rev");
		keyMap.put("更新日時(降順)", "sort_type_updateTime_rev");
		keyMap.put("鈴木 一郎", "autorName");
		keyMap.put("プラグイン", "plugins");
		keyMap.put("クレジット", "credit");
		keyMap.put("作者", "creditAuthor");
		keyMap.put("説明", "creditDetail");
		keyMap.put("NONE", "none");
	}

	/** Key に対応する値を取得する
	 * @param key
	 * @return Key に対応する値
	 */
	public String getString(String key) {
		// Null here means the text has no mapping; the bundle is then asked for an empty key
		// rather than null, because ResourceBundle.getString throws NullPointerException on a null
		// key.
		String value = keyMap.get(key);
		if (this.resourceBundle != null) {
			try {
				value = this.resourceBundle.getString(value == null ? "" : value);
			} catch(MissingResourceException e) {
				// A key absent from the bundle makes getString throw, and the caller gets its own
				// text back. For example, getString("開く") returns the bundle's menu_file_open
				// value, or "開く" itself when that property is missing.
				value = key;
			}
		} else {
			// Without a bundle no lookup is attempted, so every call returns its argument
			// unchanged, including text that is not in the map.
			value = key;
		}
		return value;
	}

}
