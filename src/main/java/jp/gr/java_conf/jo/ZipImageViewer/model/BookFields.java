/*
 * Defines the book column table shared with BookHelper. NAMES pairs a localized label with a
 * Boolean flag for each column, and the index constants give each column's row in NAMES.
 * BookHelper implements this interface, and its get and set switches use the same numbers 0 to 28
 * as literals, so the row order, the constants and those switches must change together.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;

/**
 * 本の リソースのインターフェースです。
 */
public interface BookFields {

	/**
	 * Fetched once at interface initialization, before NAMES is built, because static initializers
	 * run in declaration order.
	 */
	public static final IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	/**
	 * There are 29 rows, one per column in index order: row 0 is TITLE_INDEX and row 28 is
	 * URL_INDEX. Each row is {label, Boolean}. The first row omits new Object[], which gives the
	 * same array in initializer syntax. Inserting a row shifts every later index.
	 */
	public static final Object[][] NAMES =   {
		    {rBundle.getString("タイトル"), Boolean.TRUE },
		new Object[] {rBundle.getString("著者"),     Boolean.TRUE },
		new Object[] {rBundle.getString("出版社"),    Boolean.TRUE },
		new Object[] {rBundle.getString("タイトル読み"), Boolean.TRUE },
		new Object[] {rBundle.getString("著者読み"),   Boolean.TRUE },
		new Object[] {rBundle.getString("出版社読み"),   Boolean.TRUE },
		new Object[] {rBundle.getString("出版日"),    Boolean.TRUE },
		new Object[] {rBundle.getString("価格"),     Boolean.TRUE },
		new Object[] {rBundle.getString("巻(話)"), Boolean.TRUE },
		new Object[] {rBundle.getString("現在ページ"),  Boolean.TRUE },
		new Object[] {rBundle.getString("ISBN"),   Boolean.TRUE },
		new Object[] {rBundle.getString("ISSN"),  Boolean.TRUE },
		new Object[] {rBundle.getString("表紙ページ"),  Boolean.FALSE },
		new Object[] {rBundle.getString("背表紙ページ"), Boolean.FALSE },
		new Object[] {rBundle.getString("ファイル名"),       Boolean.TRUE },
		new Object[] {rBundle.getString("パス"),         Boolean.TRUE },
		new Object[] {rBundle.getString("ページ数"),    Boolean.FALSE },
		new Object[] {rBundle.getString("ファイルサイズ"), Boolean.FALSE },
		new Object[] {rBundle.getString("登録日時"),   Boolean.FALSE },
		new Object[] {rBundle.getString("最終アクセス日時"),  Boolean.FALSE },
		new Object[] {rBundle.getString("パスワード"),     Boolean.TRUE },
		new Object[] {rBundle.getString("エンコーディング"), Boolean.TRUE },
		new Object[] {rBundle.getString("表示順序"),     Boolean.TRUE },
		new Object[] {rBundle.getString("スキップ文字数"), Boolean.TRUE },
		new Object[] {rBundle.getString("整形桁数"),     Boolean.TRUE },
		new Object[] {rBundle.getString("本棚位置"),     Boolean.TRUE },
		new Object[] {rBundle.getString("備考1"),        Boolean.TRUE },
		new Object[] {rBundle.getString("備考2"),        Boolean.TRUE },
		new Object[] {rBundle.getString("URL"),        Boolean.TRUE }
	};

	/** タイトル */   int TITLE_INDEX = 0;
	/** 著者 */     int AUTHOR_INDEX = 1;
	/** 出版社 */    int PUBLISHER_INDEX = 2;
	/** タイトル読み */ int TITLE_YOMI_INDEX = 3;
	/** 著者読み */   int AUTHOR_YOMI_INDEX = 4;
	/** 出版社読み */   int PUBLISHER_YOMI_INDEX = 5;
	/** 出版日 */    int PUBLISH_DATE_INDEX = 6;
	/** 価格 */     int PRICE_INDEX = 7;
	/** 巻(話) */  int VOLUME_INDEX = 8;
	/** 現在ページ */  int CURRENT_PAGE_INDEX = 9;
	/** ISBN */    int ISBN_INDEX = 10;
	/** ISSN */ int ISSN_INDEX = 11;
	/** 表紙ページ */  int COVER_PAGE_INDEX = 12;
	/** 背表紙ページ */ int SPINE_PAGE_INDEX = 13;
	/** ファイル名 */       int FILENAME_INDEX = 14;
	/** パス */         int PATH_INDEX = 15;
	/** ページ数 */    int PAGE_NUMS_INDEX = 16;
	/** ファイルサイズ */ int FILE_SIZE_INDEX = 17;
		  /** 登録日時 */      int DATE_ADD_INDEX = 18;
		  /** 最終アクセス日時 */  int DATE_LAST_ACCESS_INDEX = 19;
	/** パスワード */    int PASSWORD_INDEX = 20;
	/** エンコード */    int ENCODING_INDEX = 21;
	/** 表示順序 */ int SORT_TYPE_INDEX = 22;
	/** スキップ文字数 */    int SORT_SKIP_CHARS_INDEX = 23;
	/** 整形桁数 */    int SORT_FORMAT_CHARS_INDEX = 24;
	/** 本棚位置 */  int BOOK_SHELF_POS_INDEX = 25;
	/** 備考1 */  int BIKOU1_INDEX = 26;
	/** 備考2 */  int BIKOU2_INDEX = 27;
	/** url */  int URL_INDEX = 28;
}
