/*
 * Maps a column number to a u672c getter or setter so that book fields can be read and written by
 * index, using the BookFields numbers as literals. getBookField returns the raw value.
 * setBookField converts an Integer, Long, Date or numeric String value for each column before
 * calling the setter.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.util.Date;

/**
 * 本のヘルパー クラスです。
 */
public class BookHelper implements BookFields {

	private static BookHelper instance;

	private BookHelper() {}

	/**
	 * Created on the first call; the lock is taken only while the instance is still null.
	 */
	public static BookHelper getInstance() {
		if (instance == null) {
			synchronized (BookHelper.class) {
				if (instance == null)
					instance = new BookHelper();
			}
		}
		return instance;
	}

	/**
	 * Columns outside 0 to 28 fall to the default branch and return null.
	 */
	public Object getBookField(final u672c book, final int col) {

		switch (col) {
		case 0:  return book.getタイトル();
		case 1:  return book.get著者();
		case 2:  return book.get出版社();
		case 3:  return book.getタイトル読み();
		case 4:  return book.get著者読み();
		case 5:  return book.get出版社読み();
		case 6:  return book.get出版日();
		case 7:  return book.get価格();
		case 8:  return book.get巻();
		case 9:  return book.get現在ページ(false);
		case 10: return book.getISBN();
		case 11: return book.getISSN();
		case 12: return book.get表紙ページ();
		case 13: return book.get背表紙ページ();

		case 14: return book.getファイル名();
		case 15: return book.getパス();
		case 16: return book.getページ数();
		case 17: return book.getファイルサイズ();
		case 18: return book.get登録日時();
		case 19: return book.get日時();
		case 20: return book.getパスワード();
		case 21: return book.getEncoding();
		case 22: return book.getSortType();
		case 23: return book.getSkipChars();
		case 24: return book.get整形桁数();
		case 25: return book.getTreePosition();

		case 26: return book.get備考1();
		case 27: return book.get備考2();
		case 28: return book.getUrl();
		default: return null;
		}

	}

	/**
	 * Columns outside 0 to 28 match no case and change nothing. String columns cast value
	 * directly, so null is passed through and a non-String value throws ClassCastException.
	 */
	public void setBookField(final u672c book, final Object value, final int col) {

		switch (col) {
		case 0:  book.setタイトル((String) value); break;
		case 1:  book.set著者((String) value); break;
		case 2:  book.set出版社((String) value); break;
		case 3:  book.setタイトル読み((String) value); break;
		case 4:  book.set著者読み((String) value); break;
		case 5:  book.set出版社読み((String) value); break;
		// Date columns accept only a Date; null or any other value leaves the field unchanged.
		case 6:
			if (value instanceof Date) {
				book.set出版日((Date) value);
			}
			break;
		// Numeric columns accept an Integer or a numeric String: "120" is parsed to 120, and "12a"
		// throws NumberFormatException. Any other type, such as a Long, is ignored without calling
		// the setter.
		case 7:
			if (value instanceof Integer)  book.set価格((Integer) value);
			else if (value instanceof String)  book.set価格(Integer.parseInt((String) value));
			break;
		case 8:
			if (value instanceof Integer)  book.set巻((Integer) value);
			else if (value instanceof String)  book.set巻(Integer.parseInt((String) value));
			break;
		case 9:
			if (value instanceof Integer)  book.set現在ページ((Integer) value, true);
			else if (value instanceof String)  book.set現在ページ(Integer.parseInt((String) value), true);
			break;
		case 10:  book.setISBN((String) value); break;
		case 11:  book.setISSN((String) value); break;
		case 12:
			if (value instanceof Integer)  book.set表紙ページ((Integer) value);
			else if (value instanceof String)  book.set表紙ページ(Integer.parseInt((String) value));
			break;
		case 13:
			if (value instanceof Integer)  book.set背表紙ページ((Integer) value);
			else if (value instanceof String)  book.set背表紙ページ(Integer.parseInt((String) value));
			break;

		case 14:  book.setファイル名((String) value); break;
		case 15:  book.setパス((String) value); break;
		case 16:
			if (value instanceof Integer)  book.setページ数((Integer) value);
			else if (value instanceof String)  book.setページ数(Integer.parseInt((String) value));
			break;
		case 17:
			// This column takes a Long instead; an Integer value matches neither branch and leaves
			// the size unchanged.
			if (value instanceof Long)  book.setファイルサイズ((Long) value);
			else if (value instanceof String)  book.setファイルサイズ(Long.parseLong((String) value));
			break;
		case 18:
			if (value instanceof Date) {  book.set登録日時((Date) value);  }
			break;
		case 19:
			if (value instanceof Date)  book.set最終アクセス日時((Date) value);
			break;
		case 20:  book.setパスワード((String) value); break;
		case 21:  book.setEncoding((String) value); break;
		// Unlike columns 23 and 24, a String here is not parsed and throws ClassCastException.
		case 22:  book.setSortType((Integer) value, true); break;
		case 23:
			if (value instanceof Integer)  book.setSkipChars((Integer) value);
			else if (value instanceof String)  book.setSkipChars(Integer.parseInt((String) value));
			break;
		case 24:
			if (value instanceof Integer)  book.set整形桁数((Integer) value);
			else if (value instanceof String)  book.set整形桁数(Integer.parseInt((String) value));
			break;
		case 25:  book.setTreePosition((String) value); break;

		case 26:  book.set備考1((String) value); break;
		case 27:  book.set備考2((String) value); break;
		case 28:  book.setUrl((String) value); break;
		}

	}
}
