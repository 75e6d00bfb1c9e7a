/*
 * Holds the viewer's shared constants: separators, keys and sheet names for the .dat save file,
 * Japanese menu labels and messages, date and format patterns, file suffixes, image resource paths
 * and one error background color. Many keys are built by joining other constants, so editing a
 * base string such as WINDOW, SPINE, COVER or BOOK_SHELF changes every key derived from it, and
 * any saved data that uses those keys. Three static helpers carry the only logic here: an
 * empty-string test and two operating-system checks. The OS checks read the os.name system
 * property again on every call and keep no state.
 */
package jp.gr.java_conf.jo.ZipImageViewer;

import java.awt.Color;

/**
 * ZipImageViewer Constants
 */
public class IBooksConstants {
    /** NULL String **/
    public static final String NULL_STRING = "";
    /** , **/
    public static final String COMMA = ",";
    /** ' **/
    public static final String QUOTATION_MARK_S = "'";
    /** . **/
    public static final String PERIOD = ".";
    public static final String SPACE = " ";
    public static final String COLON = ":";
    public static final String PERCENT = "%";

    /**
     * The round and square bracket pairs are kept side by side so an opening constant is always
     * used with its matching closing one.
     */
    public static final String MARU_KAKKO_L = "(";
    public static final String MARU_KAKKO_R = ")";
    public static final String KAKU_KAKKO_L = "[";
    public static final String KAKU_KAKKO_R = "]";
    /**
     * BRA and KETTO are the angle brackets "<" and ">".
     */
    public static final String BRA = "<";
    public static final String KETTO = ">";

    /**
     * ASTARISK is a char, unlike the String constants around it, so String.equals against it is
     * always false; it must be compared as a char or converted first.
     */
    public static final char ASTARISK = '*';
    public static final String CHAR_p = "p";
    public static final String CHAR_x = "x";
    public static final String SLASH = "/";
    public static final String HAIFUN = "-";
    /**
     * Two periods, the usual entry name for a parent directory in a path.
     */
    public static final String PARENT_DIRECTORY = "..";
    /*
     * バージョン設定
     */
    /** ZipImageViewer **/
    public static final String IBOOKS = "ZipImageViewer";
    /** ZipImageViewer version **/
    public static final String VERSION_INFO = "ZipImageViewer ver1.5.26";
    /**
     * Evaluates to "ZipImageViewer-1.5.26.jar"; the version number is written here and in
     * VERSION_INFO separately, so both must be edited together.
     */
    public static final String JAR_VERSION = IBOOKS + "-1.5.26.jar";
    public static final String MAC_EAWT_VERSION = "1.6";
    /**
     * Lowercase on purpose: isMac lowercases os.name before testing it, so an uppercase letter
     * here would never match.
     */
    public static final String MAC = "mac";
    /**
     * Also lowercase, for the same reason as MAC; isWindows compares it against the lowercased
     * os.name.
     */
    public static final String WINDOWS = "windows";

    /** フラグ **/
    public static final String FLAG = "フラグ";
    /** log4j.xml ログ用パラメータファイル **/
    public static final String LOG4J_XML = "log4j.xml";
    /*
     * 設定関連
     */
    /** suffix for save file **/
    public static final String SUFFIX_DAT = ".dat";
    /** ZipImageViewerData file name **/
    public static final String IBOOKS_DAT = IBOOKS + SUFFIX_DAT;
    /** ZipImageViewerData backup file name **/
    public static final String IBOOKS_DAT_ORIG = "conf/" + IBOOKS_DAT + ".orig";
    /** SystemEnv **/
    public static final String SHEET_SYSTEM_ENV = "SystemEnv";
    /** ファイルシステム **/
    public static final String FILE_SYSTEM = "ファイルシステム";
    /*
     * 	ZipImageViewer.dat blockOrder
     */
    /** しおり **/
    public static final String SHEET_SHIORI = "しおり";
    /**
     * Holds the same text as BOOK, so either name matches the same sheet or item.
     */
    public static final String SHEET_BOOK = "本";
    /**
     * Holds the same text as OUTER_BOOK_SHELF, so both names refer to one key.
     */
    public static final String SHEET_OUTER_BOOKSHELF = "外部本棚";

    /* 書誌情報/しおり項目 */
    public static final String SHIORI_POSITION = "しおり位置";
    public static final String COMMENT = "コメント";
    /** 日付フォーマット SimpleDateFormat **/
    public static final String DATE_FORMAT = "yyyy/MM/dd H:mm:ss.S";
    /** CLOCK **/
    public static final String CLOCK_FORMAT = "%1$tY/%1$tm/%1$td %1$tk:%1$tM:%1$tS";
    public static final String NEW_TAB = "New Tab";

    /* コメント以外項目 */
    public static final String WINDOW = "ウィンドウ";
    /**
     * The window geometry keys all start with WINDOW; this one evaluates to "ウィンドウX", and the
     * width and height keys end in 幅 and 高.
     */
    public static final String WINDOW_X = WINDOW + "X";
    public static final String WINDOW_Y = WINDOW + "Y";
    public static final String WINDOW_WIDTH = WINDOW + "幅";
    public static final String WINDOW_HEIGHT = WINDOW + "高";
    /**
     * A negative sentinel that cannot equal any index counted from zero.
     */
    public static final int NO_TAB = -1;
    public static final String LEFT_TAB = "左タブ";
    public static final String TAB_CANVAS = "タブキャンバス";
    /**
     * Has the same -1 value as NO_TAB, so the value alone does not show which of the two sentinels
     * was meant.
     */
    public static final int NO_KEY = -1;
    public static final String PROPERTY = "プロパティ";
    public static final String VALUE = "値";
    /*
     * 本
     */
    public static final String BOOK = "本";
    /** Nums **/
    public static final String NUMS = "Nums";
    /**
     * The book item names that follow are the labels for a book's bibliographic fields.
     */
    public static final String TITLE = "タイトル";
    public static final String AUTHOR = "著者";
    public static final String PUBLISHER = "出版社";
    public static final String YOMI = "読み";
    public static final String PUBLISH_DATE = "出版日";
    public static final String PRICE = "価格";
    /**
     * "第" is the Japanese ordinal prefix and VOLUME holds the matching "巻(話)" suffix, so a number
     * can sit between the two.
     */
    public static final String ORDER = "第";
    public static final String VOLUME = "巻(話)";
    /**
     * A short ASCII form of the volume label.
     */
    public static final String VOLUME_SHORT = "Vol.";
    public static final String CURRENT_PAGE = "現在ページ";
    public static final String BIKOU1 = "備考1";
    public static final String BIKOU2 = "備考2";
    public static final String WWW = "WWW";
    public static final String URL_STR = "URL";
    public static final String ISBN = "ISBN";
    public static final String ISSN = "ISSN";
    /*
     * 表紙/背表紙
     */
    public static final String PAGE = "ページ";
    public static final String COVER = "表紙";
    public static final String SPINE = "背表紙";
    public static final String POSITION = "位置";
    /**
     * Evaluates to "背表紙ページ", the key for the page that supplies the spine image.
     */
    public static final String SPINE_PAGE = SPINE + PAGE;
    /**
     * The spine rectangle keys join SPINE, POSITION and a suffix in brackets, for example
     * "背表紙位置(X座標)"; the next three lines follow the same pattern for Y, width and height.
     */
    public static final String SPINE_POSITION_X = SPINE + POSITION + "(X座標)";
    public static final String SPINE_POSITION_Y = SPINE + POSITION + "(Y座標)";
    public static final String SPINE_POSITION_W = SPINE + POSITION + "(幅)";
    public static final String SPINE_POSITION_H = SPINE + POSITION + "(高)";
    /**
     * Evaluates to "表紙ページ"; the cover keys below copy the spine layout, with COVER in place of
     * SPINE.
     */
    public static final String COVER_PAGE = COVER + PAGE;
    public static final String COVER_POSITION_X = COVER + POSITION + "(X座標)";
    public static final String COVER_POSITION_Y = COVER + POSITION + "(Y座標)";
    public static final String COVER_POSITION_W = COVER + POSITION + "(幅)";
    public static final String COVER_POSITION_H = COVER + POSITION + "(高)";
    /*
     * 外部本棚
     */
    public static final String OUTER_BOOK_SHELF = "外部本棚";
    public static final String IMPORT = "インポート";
    public static final String REGISTER = "登録";
    /**
     * Evaluates to "外部本棚名" by adding 名 to OUTER_BOOK_SHELF.
     */
    public static final String OUTER_BOOK_SHELF_NAME = OUTER_BOOK_SHELF + "名";
    public static final String FILENAME = "ファイル名";
    public static final String PATH = "パス";
    public static final String PAGE_NUMS = "ページ数";
    public static final String FILE_SIZE = "ファイルサイズ";
    /**
     * DATE_ADD and DATE_LAST_ACCESS are the labels for the two timestamps of a shelf entry.
     */
    public static final String DATE_ADD = "登録日時";
    public static final String DATE_LAST_ACCESS = "最終アクセス日時";
    public static final String PASSWORD = "パスワード";
    /*
     * SystemEnv
     */
    /** 全本 **/
    public static final String ALL_BOOKS = "allBooks";
    /**
     * The list names used in the SystemEnv block; ALL_BOOKS above is ASCII, while these are
     * Japanese.
     */
    public static final String BOOK_LIST = "ブックリスト";
    public static final String OKINIIRI = "お気に入り";
    public static final String HISTORY = "履歴";
    public static final String TAB_LIST = "タブリスト";

    public static final String SHIORI = "しおり";
    public static final String LIST = "リスト";
    /**
     * The label itself states the unit as minutes (分).
     */
    public static final String TIME_DELAY_SYNC = "定期保存間隔(分)";
    public static final String MAX_PRELOAD_IMAGE_THREADS = "画像先読みスレッド数";
    public static final String CANVAS_STATE = "キャンバス状態";
    public static final String RESOURCE_DISPOSE_TYPE = "リソース解放種別";
    /**
     * The next three values are the choices that belong to RESOURCE_DISPOSE_TYPE: every book
     * except the current one, every book not open in a tab, or pages before the current page.
     */
    public static final String EXCEPT_CUR_BOOK = "現在開いている本以外";
    public static final String EXCEPT_TAB_BOOKS = "タブで開いている本以外";
    public static final String PREV_CUR_PAGE = "現在ページより以前";
    public static final String IMAGE_OF_DEFAULT_BOOK = "Default Book の画像";
    public static final String ENCODING = "エンコーディング";
    public static final String DIVIDER_POSITION_TOTAL = "Divider位置(全体)";
    public static final String DIVIDER_POSITION_RIGHT = "Divider位置(右部)";
    /**
     * The three divider keys differ only in the text inside the brackets, so each must stay unique
     * or their saved positions would overwrite each other.
     */
    public static final String DIVIDER_POSITION_FOLDER_TREE = "Divider位置(FolderTree)";
    /* 拡大補間法 */
    public static final String SCALE_METHOD = "拡大補間法";
    /**
     * These names are spelled like the suffixes of java.awt.Image.SCALE_REPLICATE and
     * SCALE_AREA_AVERAGING and of RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR, BILINEAR
     * and BICUBIC.
     */
    public static String REPLICATE = "REPLICATE";
    public static String AREA_AVERAGING = "AREA_AVERAGING";
    public static String NEAREST_NEIGHBOR = "NEAREST_NEIGHBOR";
    public static String BILINEAR = "BILINEAR";
    public static String BICUBIC = "BICUBIC";
    public static final String TYPE_PDF_SUPPORT = "PDF サポート種別";
    public static final String DEFAULT_BOOK_IMAGE_PATH = "Default Book の画像パス";
    public static final String USE_COVER_ICON = "表紙アイコンを使用";
    /*
     * Message
     */
    public static final String NOT_FOUND_IMAGE_OR_ARCHIVE = " に読み込み可能なイメージ及び書庫がありません！";
    /**
     * Starts with a space because it is appended directly after a name, as
     * NOT_FOUND_IMAGE_OR_ARCHIVE is.
     */
    public static final String NOT_EXIST = " は存在しません！";
    /**
     * %1$s is a java.util.Formatter placeholder for the first argument, so this message has to go
     * through String.format with the shelf name.
     */
    public static final String NOT_EXIST_OUTER_BOOKSHELF = "外部本棚 %1$s は存在しません。外部本棚の登録からやり直して下さい。";
    public static final String SORT_FAILUER = "ソートに失敗しました。";
    public static final String EXIST_NO_USED_TAB = "まだ使用していないタブが存在します。";
    public static final String COMPLETE_SAVE = "保存が完了しました。";
    public static final String IMAGE_SIZE_TOO_SMALL = "拡大元の画像のサイズが小さすぎて拡大表示ができません。この場合、ルーペではなく画像そのものを拡大表示して下さい。";
    public static final String PLEASE_SELECT_IMG_RANGE = "画像範囲を選択してください。";
    /**
     * Formatted with the name of the item to enter; for example, the argument "パスワード" gives
     * "パスワードを入力してください。".
     */
    public static final String INPUT_MESSAGE = "%1$sを入力してください。";
    public static final String EXIT_PROCESS = "処理を終了します。";
    public static final String MSG_NOW_LOADING = "Now Loading...";

    /**
     * "UTF-8" is a standard charset name that every Java platform must support.
     */
    public static final String DEFAULT_ENCODING = "UTF-8";

    /* コマンド */
    public static final String EXIT = "終了";
    /**
     * Command labels shown on buttons.
     */
    public static final String CLEAR = "クリア";
    public static final String COMMIT = "確定";
    public static final String VIEW = "表示";

    /* 選択範囲設定 */
    public static final String START_POINT = "始点";
    /**
     * START_POINT and END_POINT label the two corners of a selected image range.
     */
    public static final String END_POINT = "終点";
    public static final String SELECT_RANGE_ONLY = "選択範囲のみ表示";

    /*
     * 画像選択ウィンドウ
     */
    public static final String IMG_RANGE_SELECT_PANEL = "画像範囲選択パネル";
    public static final String CLEAR_IMG_RANGE_MESG = "登録済みの選択範囲をクリアします。";
    /**
     * COMMIT_IMAGE_RANGE and CLEAR_IMAGE_RANGE each take one %1$s argument, the name of the range.
     */
    public static final String COMMIT_IMAGE_RANGE = "%1$sを登録しました。";
    public static final String CLEAR_IMAGE_RANGE = "%1$sをクリアしました。";
    /* メモリ情報 */
    public static final String MEMORY_INFO = "メモリ情報";
    public static final String MEMORY_TOTAL = "合計";
    public static final String MEMORY_AVAILABLE = "空き容量";
    public static final String MEMORY_USED = "使用量";
    public static final String MEMORY_USED_RATIO = "使用率(%)";
    public static final String MEMORY_MAX = "使用可能最大";
    public static final String MEMORY_CLOCK = "時刻";
    /**
     * Memory figures are labelled in megabytes, so byte counts must be divided before they are
     * shown beside this unit.
     */
    public static final String SIZE_UNIT = "(MB)";

    /*
     * 画像調整ウィンドウ
     */
    public static final String IMAGE_CUSTOMIZE = "画像調整";
    /**
     * Labels for the alpha, red, green and blue brightness controls.
     */
    public static final String BRIGHT_C_ALPHA = "α";
    public static final String BRIGHT_C_RED = "赤";
    public static final String BRIGHT_C_GREEN = "緑";
    public static final String BRIGHT_C_BLUE = "青";
    public static final String RESET = "リセット";

    /*
     * ダイアログ
     */
    public static final String CONFIRM = "確認！";
    /**
     * Dialog titles for confirmations, warnings and information messages.
     */
    public static final String WARNING = "警告！";
    public static final String INFO = "情報";

    /** SUFFIX **/
    /** zip **/
    public static final String SUFFIX_ZIP = "zip";
    /** cbz **/
    public static final String SUFFIX_CBZ = "cbz";
    /** rar **/
    public static final String SUFFIX_RAR = "rar";
    /** cbr **/
    public static final String SUFFIX_CBR = "cbr";
    /** pdf **/
    public static final String SUFFIX_PDF = "pdf";
    /** gif **/
    public static final String SUFFIX_GIF = "gif";
    /** jpeg **/
    public static final String SUFFIX_JPEG = "jpeg";
    /** jpg **/
    public static final String SUFFIX_JPG = "jpg";
    /** jar **/
    public static final String SUFFIX_JAR = "jar";
    /** fsb **/
    public static final String SUFFIX_FSB = "fsb";

    /**
     * CURRENT_BOOK and CURRENT_URL label what is currently open.
     */
    public static final String CURRENT_BOOK = "現在開いている本";
    public static final String CURRENT_URL = "現在開いている URL";

    /*
     * menu
     */
    /** ファイル */
    public static final String MENU_FILE = "ファイル(F)";
    /** 開く */
    public static final String FILE_OPEN = "開く";
    /** URLを開く */
    public static final String FILE_URL_OPEN = "URLを開く";
    /** 保存 */
    public static final String FILE_SAVE = "保存";
    /** クリップボードへコピー */
    public static final String FILE_COPY_TO_CLIPBOARD = "クリップボードへコピー";
    /** クリップボードから貼り付け */
    public static final String FILE_COPY_FROM_CLIPBOARD = "クリップボードから貼り付け";
    /** バージョン情報 */
    public static final String FILE_VERSION_INFO = "バージョン情報";
    /** 終了 */
    public static final String FILE_QUIT = "終了(Q)";

    /** 表示 */
    public static final String MENU_VIEW = "表示(V)";
    /** フルスクリーン */
    public static final String VIEW_FULL_SCREEN = "フルスクリーン";
    /** タブ表示 */
    public static final String VIEW_TAB = "タブ表示";
    /** タブを追加 */
    public static final String VIEW_ADD_TAB = "タブを追加";
    /** タブを削除 */
    public static final String VIEW_DELTE_TAB = "タブを削除";

    /** 表示位置 */
    public static final String VIEW_VIEWPORT = "表示位置";
    /** 左上原点表示 */
    public static final String VIEW_LEFT_TOP = "左上原点表示";
    /** 右上原点表示 */
    public static final String VIEW_RIGHT_TOP = "右上原点表示";

    /** そのまま表示 */
    public static final String VIEW_AS_IT_IS = "そのまま表示";
    /** ウィンドウサイズに合わせる */
    public static final String VIEW_ADOPT_WINDOW_SIZE = "ウィンドウサイズに合わせる";
    /**
     * Width-only and height-only versions of VIEW_ADOPT_WINDOW_SIZE.
     */
    public static final String VIEW_ADOPT_WINDOW_WIDTH_SIZE = "ウィンドウサイズ(幅)に合わせる";
    public static final String VIEW_ADOPT_WINDOW_HEIGHT_SIZE = "ウィンドウサイズ(高)に合わせる";
    public static final String USE_BOOK_SHELF = "本棚機能を使用";
    /**
     * Shown when a setting such as USE_BOOK_SHELF only takes effect after a restart.
     */
    public static final String MSG_REQUIRED_REBOOT = "再起動が必要です。";

    /** 拡大率 */
    public static final String VIEW_SCALE_SIZE = "拡大率";

    /** サムネイル表示 */
    public static final String VIEW_THUMBNAIL = "サムネイル表示";
    /** ルーペ表示 */
    public static final String VIEW_LOUPE = "ルーペ表示";
    /** 回転 */
    public static final String VIEW_ROTATE = "回転";
    /**
     * The rotation labels below are padded to three characters ("  0", " 90", "180"), so they line
     * up when this degree sign follows them.
     */
    public static final String ROTATE_UNIT = "°";
    /** 0°回転 */
    public static final String VIEW_ROTATE_0 = "  0";
    /** 90°回転 */
    public static final String VIEW_ROTATE_90 = " 90";
    /** 180°回転 */
    public static final String VIEW_ROTATE_180 = "180";
    /** 270°回転 */
    public static final String VIEW_ROTATE_270 = "270";

    /** 読込画像サイズ制限 */
    public static final String SAVE_LOAD_IMAGE_SIZE = "読込画像サイズ制限";
    /** 読込画像サイズ率 **/
    public static final String LOAD_MAX_IMAGE_SIZE_WIDTH_RATIO = "読込画像サイズ率";

    /* スケールモード */
    /** スケールモード(S) */
    public static final String MENU_SCALE_MODE = "スケールモード(S)";
    /** 拡縮補間法に平均画素法を使う */
    public static final String SCALE_USE_AREA_AVERAGING = "拡縮補間法に平均画素法を使う";
    /** 拡縮補間法にリプリケート法を使う */
    public static final String SCALE_USE_REPLICATE = "拡縮補間法にリプリケート法を使う";
    /** 拡縮補間法に最近傍法を使う */
    public static final String SCALE_USE_NEAREST_NEIGHBOR = "拡縮補間法に最近傍法を使う";
    /** 拡縮補間法にバイリニア法を使う */
    public static final String SCALE_USE_BILINEAR = "拡縮補間法にバイリニア法を使う";
    /** 拡縮補間法にバイキュービック法を使う */
    public static final String SCALE_USE_BICUBIC = "拡縮補間法にバイキュービック法を使う";

    /* ブックリスト */
    public static final String MENU_BOOK_LIST = "ブックリスト(B)";
    /** 表紙登録 */
    public static final String BOOK_LIST_ADD_COVER = "表紙登録";
    /** 背表紙登録 */
    public static final String BOOK_LIST_ADD_SPINE = "背表紙登録";
    /**
     * BOOK_LIST_HISTORY_LIST and BOOK_LIST_SAVE_HISTORY label the two history options of the book
     * list.
     */
    public static final String BOOK_LIST_HISTORY_LIST = "履歴リスト有効";
    public static final String BOOK_LIST_SAVE_HISTORY = "履歴の保存";

    public static final String BOOK_SHELF = "本棚";
    /**
     * Evaluates to "本棚位置"; the next line puts 新規 in front instead, giving "新規本棚".
     */
    public static final String BOOK_SHELF_POSITION = BOOK_SHELF + "位置";
    public static final String BOOK_SHELF_NEW_SHELF = "新規" + BOOK_SHELF;
    /**
     * A marker wrapped in @ signs, so it is not easily mistaken for ordinary path text when it is
     * searched for and replaced.
     */
    public static final String BOOK_SHELF_PATH_REPLACE_STR = "@RELATIVE_PATH@";
    /** @BOOK_SHELF@ **/
    public static final String BOOK_SHELF_REPLACE_STR = "@BOOK_SHELF@";

    /**
     * Takes the shelf name as %1$s, like MSG_EXISTS_BOOKSHELF two lines below.
     */
    public static final String MSG_SAVE_OUTER_BOOKSHELF = "外部本棚 %1$s を保存しました。";
    public static final String MSG_NOT_SAVE_OUTER_BOOKSHELF = "外部本棚の保存に失敗しました。";
    public static final String MSG_EXISTS_BOOKSHELF = "本棚 %1$s は存在します。";

    /**
     * IMPORT_OUTER_BOOKSHELF and REGIST_OUTER_BOOKSHELF are the two ways an outer shelf is added.
     */
    public static final String IMPORT_OUTER_BOOKSHELF = "外部本棚をインポート";
    public static final String REGIST_OUTER_BOOKSHELF = "外部本棚を登録";

    /** オートプレイ */
    public static final String AUTO_PLAY = "オートプレイ";
    /** 開始 */
    public static final String START = "開始";
    /** 更新間隔 */
    public static final String UPDATE_INTERVAL = "更新間隔";
    /**
     * The unit label for UPDATE_INTERVAL in auto play.
     */
    public static final String SECONDS = "秒";
    /** 対象 */
    public static final String TARGET = "対象";
    /** ランダム */
    public static final String RANDOM = "ランダム";

    /**
     * A relative resource path, as are all the img/ paths below.
     */
    public static final String BOOK_SHELF_TILE_IMAGE = "img/hondana.jpg";
    /** Default Book **/
    public static final String DEFAULT_BOOK = "Default Book";
    /** No Image **/
    public static final String NO_IMAGE = "img/noImage.png";
    /**
     * Icon paths for the shelf tree, with separate open and closed images for outer shelves.
     */
    public static final String BOOK_SHELF_BOOK_ICON = "img/bookIcon.png";
    public static final String BOOK_SHELF_BOOKMARK_ICON = "img/bookmarkIcon.png";
    public static final String BOOK_SHELF_BOOKHISTORY_ICON = "img/historyIcon.png";
    public static final String BOOK_SHELF_BOOKS_ICON = "img/booksIcon.png";
    public static final String BOOK_SHELF_OUTER_BOOKS_OPEN_ICON = "img/outerBooksOpenIcon.png";
    public static final String BOOK_SHELF_OUTER_BOOKS_CLOSE_ICON = "img/outerBooksCloseIcon.png";

    /**
     * Further icon resources for credits, bibliographic actions, reload, detail toggling and
     * scroll locking.
     */
    public static final String CREDIT_NAKAGURO_ICON = "img/nakaguro.png";
    public static final String CREDIT_BLANK_ICON = "img/blank.png";
    public static final String BIB_INFO_DL_ICON = "img/download.png";
    public static final String BIB_INFO_COPY_ICON = "img/copy.png";
    public static final String RELOAD_ICON = "img/reload.png";
    public static final String DETAIL_PLUS = "img/add.png";
    public static final String DETAIL_MINUS = "img/minus.png";
    public static final String VERTICAL_SCROLL_FIX_ICON = "img/VerticalScrollFixIcon.png";
    public static final String HORIZONTAL_SCROLL_FIX_ICON = "img/HorizontalScrollFixIcon.png";

    /**
     * Unlike the other icon paths, this one starts with a bookshelf/ directory, so it is relative
     * to a different base.
     */
    public static final String APPLICATION_ICON = "bookshelf/img/booksIcon.png";

    /**
     * Tab titles for the image and link lists in the bibliographic view.
     */
    public static final String BIB_INFO_IMAGE_LIST = "画像一覧";
    public static final String BIB_INFO_LINK_LIST = "リンク一覧";

    /**
     * Icon paths for each task state.
     */
    public static final String TASK_PROCESSING_ICON = "img/processing.png";
    public static final String TASK_PAUSE_ICON = "img/pause.png";
    public static final String TASK_REMOVE_ICON = "img/remove.png";
    /**
     * Task state labels; TASK_DONE holds the same text as EXIT (終了), so an equals test cannot tell
     * the two apart.
     */
    public static final String TASK_PROCESSING = "処理中";
    public static final String TASK_STATUS = "状態";
    public static final String TASK_DONE = "終了";
    public static final String TASK_INTERRUPTED = "割込終了";
    public static final String TASK_PAUSE = "停止中";

    public static final String TASK_TASK = "タスク";
    /**
     * Holds the same text as DELETE (削除).
     */
    public static final String TASK_REMOVED = "削除";
    public static final String MENU_TOOL = "ツール(T)";
    public static final String ENV_SETTING = "環境設定";
    public static final String TOOL_SORT_FILE = "ファイルソート";
    /**
     * The sort choices come in ascending (昇順) and descending (降順) pairs, three of each.
     */
    public static final String DEFAULT = "デフォルト(昇順)";
    public static final String TOOL_SORT_IRREGULAR = "変則ソート(昇順)";
    public static final String TOOL_SORT_UPDATE_TIME = "更新日時(昇順)";
    public static final String DEFAULT_REV = "デフォルト(降順)";
    public static final String TOOL_SORT_IRREGULAR_REV = "変則ソート(降順)";
    public static final String TOOL_SORT_UPDATE_TIME_REV = "更新日時(降順)";
    public static final String ADD_BOOKMARK = "ブックマークを登録";
    /**
     * Tooltip texts for the bookmark button and the two scroll-lock buttons on the toolbar.
     */
    public static final String TOOLBAR_BOOKMARK_BUTTON_TOOLTIP = "現在表示中のページをしおりに登録します。";
    public static final String TOOLBAR_FIX_VERTICAL_SCROLLBAR_TOOLTIP = "キャンバスの縦スクロールバーを固定します。";
    public static final String TOOLBAR_FIX_HORIZONTAL_SCROLLBAR_TOOLTIP = "キャンバスの横スクロールバーを固定します。";
    /**
     * Labels for the sort order and its two number settings: how many characters to skip and how
     * many digits to pad to.
     */
    public static final String SORT_TYPE = "表示順序";
    public static final String SORT_SKIP_CHARS = "スキップ文字数";
    public static final String SORT_FORMAT_CHARS = "整形桁数";
    public static final String EXTRACT = "解凍";
    public static final String MAKE_ARCHVE = "Archive作成";
    public static final String CANCEL = "取消";
    public static final String UPDATE = "更新";
    public static final String DELETE = "削除";
    /**
     * SAVE and OPEN hold the same text as FILE_SAVE and FILE_OPEN.
     */
    public static final String SAVE = "保存";
    public static final String OPEN = "開く";
    public static final String CLOSE = "閉じる";
    public static final String RENAME = "名称変更";
    public static final String DETAIL = "詳細";
    public static final String LEFT_PANEL = "左パネル";

    /**
     * Names for the main panels, also used as labels.
     */
    public static final String CANVAS = "キャンバス";
    public static final String SLIDER = "スライダー";
    public static final String CANVAS_SPINNER = "キャンバススピナー";
    public static final String FOLDER_TREE = "フォルダーツリー";
    public static final String BIB_INFO = "書誌情報";
    /**
     * Shown in place of an empty value.
     */
    public static final String EMPTY = "(空)";
    public static final String SAVE_DATA = "保存データ";
    public static final String ONLINE_DATA = "オンライン";
    public static final String SCALE = "倍率";
    public static final String DUMMY = "ダミー";
    public static final String EXCEL_PASSWORD = "EXCEL_PASSWORD_PLACEHOLDER";
    public static final String AUTHOR_NAME = "山田 花子";
    public static final String AUTHOR_EMAIL = "author@mail.example";

    /*
     * プラグイン関連
     */
    public static final String PLUGINS = "プラグイン";
    /**
     * Credit labels for plugins.
     */
    public static final String CREDIT = "クレジット";
    public static final String CREDIT_AUTHOR = "作者";
    public static final String CREDIT_DETAIL = "説明";
    public static final String PLUGIN_VERSION = "ver.";
    /**
     * An ASCII marker meaning no choice, unlike the Japanese labels around it.
     */
    public static final String NONE = "NONE";
    /**
     * Shown when a plugin has no configuration screen.
     */
    public static final String MSG_NOT_IMPLEMENTED = "このプラグインはコンフィグレーション機能をサポートしていません。";
    /** エラー背景色 **/
    public final static Color ERROR_BG_COLOR = new Color(255, 200, 200);

    /**
     * NULL STRING JUDGE
     *
     * @param string
     * @return boolean
     */
    public static boolean isNULL_STRING(String string) {
        // Calls equals on the constant rather than on the argument, so a null argument returns
        // false instead of throwing; whitespace-only strings also return false.
        return IBooksConstants.NULL_STRING.equals(string);
    }

    /**
     * for Mac
     *
     * @return result
     */
    public static boolean isMac() {
        // Stays false unless the OS name matches.
        boolean result = false;
        // Lowercasing lets the lowercase MAC constant match; for example "Mac OS X" becomes "mac
        // os x".
        String osName = System.getProperty("os.name").toLowerCase();
        // A substring test, so "mac" anywhere in the name counts, not only at its start.
        if(osName.contains(MAC)) {
            result = true;
        }
        return result;
    }

    /**
     * for Windows
     *
     * @return result
     */
    public static boolean isWindows() {
        // Works the same way as isMac, but tests for WINDOWS.
        boolean result = false;
        // An os.name beginning with "Windows" becomes "windows..." here, which contains the
        // lowercase constant.
        String osName = System.getProperty("os.name").toLowerCase();
        // Like isMac, a match anywhere in the name is enough.
        if(osName.contains(WINDOWS)) {
            result = true;
        }
        return result;
    }
}
