/*
 * Keeps one book's catalogue data, its location on disk, its page list and its own viewer
 * settings, and reports changes to listeners. The location is a path stack plus a file name. The
 * catalogue data covers title, readings, author, publisher, dates, price, volume and cover areas.
 * The viewer settings are copied from SystemEnv when the object is built. Most metadata setters
 * compare the old and new value and fire a property-change event through the inherited `changes`
 * support. loadEntries fills the page array through the folder loader, then sorts it.
 * setPageEntries links each PageInBook back to this book, and set現在ページ then moves between pages.
 * Each new instance registers itself in a static set, so clearAllInstances can dispose of every
 * live book.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.image.IBooksImageUtils;
import jp.gr.java_conf.jo.ZipImageViewer.util.FileOpenOptionPanel;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.InformationPanel;

import org.apache.log4j.Logger;
import org.lobobrowser.html.domimpl.HTMLDocumentImpl;

/**
 * <p>本を表すVO。</p>
 */
public class u672c extends AbstractVO implements AbstractTreeData {
	static Logger log = Logger.getLogger(u672c.class.getName());
	/**
	 * Shared bundle that supplies the dialog texts and the volume label, looked up by their
	 * Japanese or English keys.
	 */
	private static final IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	/** 本のタイトル */
	private String タイトル = "";
	/** 本の著者 */
	private String 著者 = "";
	/** 本の出版社 */
	private String 出版社 = "";
	/** タイトル読み */
	private String タイトル読み = "";
	/** 著者読み */
	private String 著者読み = "";
	/** 出版社読み */
	private String 出版社読み = "";
	/** 出版日 */
	private Date 出版日 = null;
	/** 本の価格 */
	private int 価格 = 0;
	/** 本の巻数 */
	private int 巻 = 0;
	/**
	 * Sentinel meaning no page has been chosen yet. set現在ページ with isForce stores it just before
	 * moving, so 変更前ページ becomes -1 and loadCurrentImage sees a page change and reloads.
	 */
	public final int INIT_PAGE = -1;
	/** 現在ページ */
	private int 現在ページ = 1;

	/** 本の備考1 */
	private String 備考1 = "";
	/** 本の備考2 */
	private String 備考2 = "";
	/** 本のURL */
	private String url = "";
	/** ISBNコード */
	private String ISBN = "";
	/** ISSNコード */
	private String ISSN = "";
	/** 本の背表紙のページ */
	private int 背表紙ページ = 0;
	/** 本の背表紙の位置 */
	private Rectangle 背表紙位置 = null;
	/** 本の表紙ページ */
	private int 表紙ページ = 0;
	/** 本の表紙の位置 */
	private Rectangle 表紙位置 = null;
	/** 本のファイル名 */
	private String ファイル名 = "";
	/** 本のパス(スタックで表示) */
	private List<String> パス = new ArrayList<String>();
	/** 本のページの総数 */
	private int ページ数 = 1;
	/** 本のファイルサイズ */
	private long ファイルサイズ = 0;
	/** 本の登録日時 */
	private Date 登録日時 = null;
	/** 本の最終アクセス日時 */
	private Date 最終アクセス日時 = new Date();
	/** 本のパスワード */
	private String パスワード = "";
	/** 本のファイルのオブジェクト表現 */
	private File ファイル = null;
	/** 本の本棚での位置 */
	private List<String> bookShelfPosition = new ArrayList<String>();
	/** (本棚機能用)本棚に登録されていればTrue */
	private boolean 本棚フラグ = false;
	/** (ブックリスト機能用)ブックリストに登録されていればTrue */
	private boolean ブックリストフラグ = false;
	/** (履歴リスト機能用)履歴リストに登録されていればTrue */
	private boolean 履歴リストフラグ = false;
	/** 本のタブ位置 */
	private int タブNo = -1;
	/** 文字コード */
	private String encoding = SystemEnv.getInstance().getEncoding();
	/** WWWブラウザ表示 */
	private boolean www = false;
	/** ソートタイプ */
	private int sortType = SystemEnv.getInstance().getSortType();
	/** スキップ文字数 */
	private int skipChars = SystemEnv.getInstance().getSkipChars();
	/** 整形桁数 */
	private int 整形桁数 = SystemEnv.getInstance().get整形桁数();
	/** 回転 */
	private int 回転 = SystemEnv.getInstance().getImageInfo().getRotate();
	/** ビューポート数 */
	private int viewport = SystemEnv.getInstance().getViewport();
	/** ウィンドウサイズに合わせる */
	private boolean ウィンドウサイズに合わせる =
			SystemEnv.getInstance().isウィンドウサイズに合わせる();
	/** ウィンドウサイズ幅に合わせる */
	private boolean ウィンドウサイズ幅に合わせる =
			SystemEnv.getInstance().isウィンドウサイズ幅に合わせる();
	/** ウィンドウサイズ高に合わせる */
	private boolean ウィンドウサイズ高に合わせる =
			SystemEnv.getInstance().isウィンドウサイズ高に合わせる();
	/** 拡大縮小法 */
	private IBooksImageUtils.InterPollation 拡大縮小法 = SystemEnv.getInstance().get拡大縮小法();
	/** Alpha比率(float) */
	private float alphaF = SystemEnv.getInstance().getImageInfo().getAlphaF();
	/** Red比率(float)*/
	private float redF = SystemEnv.getInstance().getImageInfo().getRedF();
	/** Green比率(float)*/
	private float greenF = SystemEnv.getInstance().getImageInfo().getGreenF();
	/** Blue比率(float)*/
	private float blueF = SystemEnv.getInstance().getImageInfo().getBlueF();
	/** 倍率 */
	private double scale = SystemEnv.getInstance().getImageInfo().getScale();
	/** 閉じられた本 */
	public static final int CLOSED = 0;
	/** 開かれている途中の本 */
	public static final int OPENING = 1;
	/** 開かれた本 */
	public static final int OPENED = 2;
	/** 閉じている途中の本 */
	public static final int CLOSING = 3;
	/** タブが開かれた本 */
	public static final int TAB_OPENED = 4;
	/** ステータスフラグ */
	private int status = CLOSED;
	/** 変更前ページ */
	private int 変更前ページ = INIT_PAGE;
	/** 単一ページとして表示するときTrue */
	private boolean viewOnly = false;
	/** 本の内部ページ */
	private PageInBook[] pageEntries = null;
	/** フォルダの場合、True */
	private boolean folder = false;
	/** HTML表示用 */
	private HTMLDocumentImpl html;
	/** 削除対象かどうかのフラグ */
	private boolean delete = false;
	/** 外部フラグ */
	private boolean outer = false;
	/** work用 */
	private String work = null;

	/**
	 * Registry shared by every instance. The constructor adds to it and dispose(true) removes from
	 * it, so a book stays reachable here until it is fully disposed.
	 */
	private static Set<u672c> instances = new HashSet<u672c>();
	/**
	 * Works on a copy because dispose(true) removes each book from instances; iterating the live
	 * set while it shrinks would throw ConcurrentModificationException. The final clear drops
	 * anything still left.
	 */
	public static void clearAllInstances() {
		Set<u672c> workInstances = new HashSet<u672c>();
		workInstances.addAll(instances);
		for(u672c book : workInstances) {
			book.dispose(true);
		}
		instances.clear();
	}

	/**
	 * Each new book, including throwaway ones, joins the static registry.
	 */
	public u672c() {
		instances.add(this);
	}
	/**
	 * ファイルオブジェクトを返却します。パスから再生されるので、
	 * 存在しないこともあります。
	 * @return ファイルオブジェクト
	 */
	public File getファイル() {
		// Rebuilds the File from the path stack only when none is cached and the stack is
		// non-empty. The result is kept, so a later setパス does not refresh it.
		if (ファイル == null &&
				パス != null && パス.size() > 0) {
			ファイル = new File(getファイルパス());
		}
		return ファイル;
	}

	/**
	 * Uses the 1-based current page as an index into pageEntries. Images are loaded only when the
	 * page differs from 変更前ページ. The method returns false only when load画像情報 gives null.
	 */
	public boolean loadCurrentImage() {
		log.debug("現在ページ: " + get現在ページ(false));
		PageInBook currentEntry = pageEntries[get現在ページ(false) - 1];
		if (pageEntries != null && pageEntries.length > 0) {
			log.debug("ファイル: " + currentEntry.getパス() + File.separator + currentEntry.getファイル名());
		}
		// After set現在ページ(3, true), 変更前ページ is -1, so 3 differs and page 3 is reloaded. After
		// set現在ページ(3, false) while already on page 3, both values are 3 and nothing is loaded.
		if (get現在ページ(false) != get変更前ページ()) {
			currentEntry.setPageNo(get現在ページ(false));
			PageImage[] images = currentEntry.load画像情報();
			if (images == null) {
				return false;
			}
			for (int i = 0; i < images.length; i ++) {
				log.debug("load image (" + i + "): " + (images[i] != null ? images[i].getOriginalImage() : "null" ));
			}
		}
		return true;
	}

	/**
	 * Fills the shared FileOpenOptionPanel with this book's password, encoding, sort type, skip
	 * count and format width, and copies the user's answers back only on OK. It returns false when
	 * the dialog is cancelled or closed.
	 */
	protected boolean showOptionPanel() {
		InformationPanel infoPanel = IBooksFactory.getInstance()
			.getViewerFactory().getInformationFactory().getInformationPanel();
		FileOpenOptionPanel fileOption = FileOpenOptionPanel.getInstance();
		fileOption.setPassword(パスワード);
		fileOption.setEncoding(encoding);
		fileOption.setSortType(sortType);
		fileOption.setSkipCharsTF(skipChars);
		fileOption.setFormatCharsTF(整形桁数);

		int response = infoPanel.showConfirmDialog(null, fileOption, rBundle.getString("確認！"), JOptionPane.OK_CANCEL_OPTION);
		// In Swing, OK_OPTION and YES_OPTION share the value 0, so this test catches the OK button
		// of an OK_CANCEL dialog.
		if (response == JOptionPane.YES_OPTION) {
			パスワード = fileOption.getPassword();
			encoding = fileOption.getEncoding();
			// Skip count and format width are taken only for sort types 1 and 4, the same types
			// for which sortEntries pushes them into SystemEnv.
			if (fileOption.getSortType() == 1 ||
					fileOption.getSortType() == 4) {
				skipChars = fileOption.getSkipChars();
				整形桁数 = fileOption.getFormatChars();
			}
			sortType = fileOption.getSortType();
			return true;
		}
		return false;
	}

	/**
	 * Writes this book's sort type into the global SystemEnv before sorting. For types 1 and 4 it
	 * also writes the skip count and format width and clears each page's work string. Requires
	 * pageEntries to be non-null.
	 */
	protected void sortEntries() {
		SystemEnv env = SystemEnv.getInstance();
		env.setSortType(getSortType());
		if(sortType == 1 ||
				sortType == 4) {
			// 整形桁数、スキップする文字列の設定
			env.setSkipChars(getSkipChars());
			env.set整形桁数(get整形桁数());
			for (PageInBook page : pageEntries) {
				page.setWork(null);
			}
		}

		// The comparator comes from the factory, and the array is sorted in place, so page numbers
		// must be reassigned afterwards; setReferences does that.
		Comparator<AbstractTreeData> comparator =
			IBooksFactory.getInstance().getComparatorFactory().
				getPageFolderFileComparator();
		Arrays.sort(pageEntries, comparator);
	}

	/**
	 * Runs over getページ数() entries, so ページ数 must match the array length; setPageEntries sets it
	 * just before calling here. Each page gets this book as its parent and a 1-based number in
	 * array order.
	 */
	protected void setReferences() {
		PageInBook target = new PageInBook();
		target.setパス(getパス());
		target.setファイル名(getファイル名());
		PageInBook[] pageEntries = getPageEntries();
		for (int i = 0; i < getページ数(); i ++) {
			PageInBook pageInBook = pageEntries[i];
			pageInBook.setParentBook(this);
			pageInBook.setPageNo(i + 1);
		}
	}

	/**
	 * Returns true straight away when pages are already loaded, so callers can invoke it freely. A
	 * viewOnly book gets a one-entry array built from its own path and name, with no loader,
	 * dialog or sort. Otherwise the option dialog may run first, then the loader and the sort. The
	 * result is false on cancel, sort failure, missing file, I/O error or a book with no pages.
	 */
	public boolean loadEntries(boolean openOptionPanel){
		try {
			if (pageEntries != null) {
				return true;
			}
			if (viewOnly) {
				pageEntries = new PageInBook[1];
				pageEntries[0] = new PageInBook(getパス(), ファイル名);
			} else {
				if (openOptionPanel) {
					if (!showOptionPanel()) {
						return false;
					}
				}
				Map<PageInBook, PageInBook> entries =
						IBooksFactory.getInstance().getLoaderFactory().getFolderLoader().loadEntry(this);
				// Entries arrive in the map's value order; only a non-zero sortType reorders them.
				pageEntries = entries.values().toArray(new PageInBook[entries.size()]);

				if (sortType != 0) {
					try {
						sortEntries();
					} catch(Exception e){
						InformationPanel infoPanel = IBooksFactory.getInstance()
							.getViewerFactory().getInformationFactory().getInformationPanel();
						infoPanel.showMessageDialog(null, rBundle.getString("ソートに失敗しました。"), rBundle.getString("警告！"), JOptionPane.ERROR_MESSAGE);
						pageEntries = null;
						return false;
					}
				}
			}
			// Recomputes ページ数 and links the pages before the page count is checked below.
			setPageEntries(pageEntries);
			if (ページ数 > 0) {
				// A fresh book starts at page 1. Otherwise the stored page is entered again with
				// isForce so its image reloads. A stored page outside 1..ページ数 is left unchanged;
				// for example, page 12 of a 10-page book stays 12.
				if (get現在ページ(false) == INIT_PAGE) {
					set現在ページ(1, true);
					return true;
				}
				set現在ページ(get現在ページ(false), true);
				return true;
			}
			// 読み込み不能
			if (openOptionPanel) {
				InformationPanel infoPanel = IBooksFactory.getInstance()
					.getViewerFactory().getInformationFactory().getInformationPanel();
				infoPanel.showMessageDialog(
						null,
						""
								+ getパス()
								+ File.separator
								+ getファイル名()
								+ rBundle
										.getString(
												" に読み込み可能なイメージ及び書庫がありません！"),
						rBundle.getString("警告！"),
						JOptionPane.ERROR_MESSAGE);
				IBooksVO.getInstance().deleteBook(getファイル());
				ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();
				factory.getBookHistoryFactory().getBookHistoryTree().updateHistory(null);
			}
			log.debug("loadEntries(): 読み込み可能なイメージがないメッセージ後");
			pageEntries = null;
			return false;
		} catch (FileNotFoundException e) {
			InformationPanel infoPanel = IBooksFactory.getInstance()
				.getViewerFactory().getInformationFactory().getInformationPanel();
			infoPanel.showMessageDialog(null, "" + getパス() + File.separator + getファイル名() + " " + rBundle.getString(" は存在しません！"), rBundle.getString("警告！"), JOptionPane.ERROR_MESSAGE);
			pageEntries = null;
			return false;
		} catch (IOException e) {
			log.error(e.getMessage());
			pageEntries = null;
		}
		return false;
	}

	/**
	 * ファイルを設定します。
	 * @param file 設定するファイル情報
	 */
	public void setファイル(File file) {
		// A directory keeps its whole path as the path stack and leaves the file name untouched. A
		// regular file is split into name and parent path, and its size is stored. A null argument
		// only clears the cached File.
		this.ファイル = file;
		if (file != null) {
			// ファイル情報からパス等を補完する。
			if (file.isDirectory()) {
				setパス(file.getParent() + File.separator + file.getName());
			} else {
				setファイル名(file.getName());
				setパス(file.getParent());
				setファイルサイズ(file.length());
			}
		}
	}

	public PageInBook getCurrentPageInBook() {
		// Returns null until a page has been chosen.
		if (get現在ページ(false) == INIT_PAGE) {
			return null;
		}
		return getPageInBook(get現在ページ(false));
	}

	/**
	 * Page numbers are 1-based. If nothing is loaded yet, pages are loaded silently without the
	 * option dialog. A number beyond the last page gives null.
	 */
	public PageInBook getPageInBook(int page) {
		PageInBook[] pages = getPageEntries();
		if (pages == null) {
			if (!loadEntries(false)) {
				return null;
			}
		}
		PageInBook retPage = null;
		pages = getPageEntries();
		if (page <= pages.length) {
			retPage = pages[page - 1];
		}
		return retPage;
	}

	public String getファイルパス() {
		// Folder books with an empty file name are addressed by their path alone.
		if (IBooksConstants.isNULL_STRING(getファイル名())) {
			return getパス();
		}
		return getパス() + File.separator + getファイル名();
	}

	/**
	 * Writes the fields directly, so no property-change events fire. The name is the last element
	 * after the separator. The part before the last separator becomes the path stack, and the
	 * stack is cleared when no separator is found or it is the first character; for example,
	 * "/a.zip" leaves an empty stack.
	 */
	public void setファイルパス(String filepath) {
		this.ファイル名 =
			IBooksUtils.getInstance().getLastElements(filepath, File.separator);
		IBooksUtils util = IBooksUtils.getInstance();
		int index = filepath.lastIndexOf(File.separator);
		if (index <= 0) {
			パス.clear();
		} else {
			パス = util.getPathStack(filepath.substring(0, index));
		}
	}

	public String getパスワード() {
		return パスワード;
	}

	/**
	 * Like the other String setters here, this fires only when the value changes. The new value
	 * must not be null, because equals is called on it.
	 */
	public void setパスワード(String パスワード) {
		String oldValue = this.パスワード;
		this.パスワード = パスワード;
		if (!this.パスワード.equals(oldValue)) {
			changes.firePropertyChange("パスワード", oldValue, this.パスワード);
		}
	}

	/**
	 * Without a stored title, the last element of the full file path is used. For an FS book every
	 * ".fsb" in that name is removed.
	 */
	public String getタイトル() {
		String title = null;
		if (! IBooksConstants.isNULL_STRING(タイトル)) {
			title = タイトル;
		} else {
			title = IBooksUtils.getInstance().getLastElements(getファイルパス(), File.separator);
			if (IBooksUtils.getInstance().isFSBook(title)) {
				title = title.replace(".fsb", "");
			}
		}
		return title;
	}

	public String getISBN() {
		return ISBN;
	}

	public void setISBN(String isbn) {
		String oldValue = ISBN;
		ISBN = isbn;
		if (!ISBN.equals(oldValue)){
			changes.firePropertyChange("ISBN", oldValue, ISBN);
		}
	}

	public String getISSN() {
		return ISSN;
	}
	/**
	 * The change is announced under the property name "ISBN", so listeners keyed on that name
	 * receive both ISBN and ISSN changes.
	 */
	public void setISSN(String iSSN) {
		String oldValue = ISSN;
		ISSN = iSSN;
		if (!ISSN.equals(oldValue)){
			changes.firePropertyChange("ISBN", oldValue, ISSN);
		}
	}

	public void setタイトル(String タイトル) {
		String oldValue = this.タイトル;
		this.タイトル = タイトル;
		if (!this.タイトル.equals(oldValue)) {
			changes.firePropertyChange("タイトル", oldValue, this.タイトル);
		}
	}

	public String getタイトル読み() {
		return タイトル読み;
	}
	public void setタイトル読み(String タイトル読み) {
		String oldValue = this.タイトル読み;
		this.タイトル読み = タイトル読み;
		if (!this.タイトル読み.equals(oldValue)) {
			changes.firePropertyChange("タイトル読み", oldValue, this.タイトル読み);
		}
	}

	@Override
	public String getInterPath() {
		// Always returns null for a book.
		return null;
	}

	/**
	 * An empty stack or an empty joined path gives "". On systems other than Windows,
	 * File.separator is put in front of the joined path.
	 */
	@Override
	public String getパス() {
		if(パス.size() == 0) {
			return "";
		}
		String prefix = "";
		if (!IBooksConstants.isWindows()) {
			prefix = File.separator;
		}

		String path = IBooksUtils.getInstance().getPathString(パス);
		if (IBooksConstants.isNULL_STRING(path)) {
			return "";
		}
		return prefix + path;
	}

	@Override
	public List<String> getパスStack() {
		return パス;
	}

	/**
	 * List.equals compares element by element, so setting the same path again fires no event.
	 */
	public void setパス(String パス) {
		List<String> oldValue = this.パス;
		this.パス = IBooksUtils.getInstance().getPathStack(パス);
		if (!this.パス.equals(oldValue)) {
			changes.firePropertyChange("パス", oldValue, this.パス);
		}
	}

	/**
	 * Fills the size lazily from the cached File only while the stored size is 0 and the File is a
	 * regular file; no event is fired.
	 */
	public long getファイルサイズ() {
		if (ファイルサイズ == 0
				&& ファイル != null && ファイル.isFile()) {
			ファイルサイズ = ファイル.length();
		}
		return ファイルサイズ;
	}

	public void setファイルサイズ(long ファイルサイズ) {
		long oldValue = this.ファイルサイズ;
		this.ファイルサイズ = ファイルサイズ;
		if (this.ファイルサイズ != oldValue) {
			changes.firePropertyChange("ファイルサイズ", oldValue, this.ファイルサイズ);
		}
	}

	@Override
	public String getファイル名() {
		return ファイル名;
	}
	public void setファイル名(String ファイル名) {
		String oldValue = this.ファイル名;
		this.ファイル名 = ファイル名;
		if (!this.ファイル名.equals(oldValue)) {
			changes.firePropertyChange("ファイル名", oldValue, this.ファイル名);
		}
	}
	public int getページ数() {
		return ページ数;
	}
	public void setページ数(int ページ数) {
		int oldValue = this.ページ数;
		this.ページ数 = ページ数;
		if (this.ページ数 != oldValue) {
			changes.firePropertyChange("ページ数", oldValue, this.ページ数);
		}
	}

	public int get価格() {
		return 価格;
	}
	public void set価格(int 価格) {
		int oldValue = this.価格;
		this.価格 = 価格;
		if (this.価格 != oldValue) {
			changes.firePropertyChange("価格", oldValue, this.価格);
		}
	}
	public int get巻() {
		return 巻;
	}
	public void set巻(int 巻) {
		int oldValue = this.巻;
		this.巻 = 巻;
		if (this.巻 != oldValue) {
			changes.firePropertyChange("巻(話)", oldValue, this.巻);
		}
	}

	public int get変更前ページ() {
		return 変更前ページ;
	}
	public void set変更前ページ(int 変更前ページ) {
		this.変更前ページ = 変更前ページ;
	}
	/**
	 * With work false it returns the stored 1-based index. With work true it returns the number
	 * held by the PageInBook in that slot, or the index itself while no pages are loaded.
	 */
	public int get現在ページ(boolean work) {
		PageInBook pib = null;
		if (work) {
			if (pageEntries == null) {
				return 現在ページ;
			}
			pib = pageEntries[現在ページ - 1];
			return pib.getPageNo();
		}
		return 現在ページ;
	}

	/**
	 * Wraps at both ends; for a 10-page book, 0 from page 1 becomes 10 and 11 from page 10 becomes
	 * 1. Any other out-of-range value, such as 0 from page 5, is ignored. With isForce the old
	 * page is recorded as INIT_PAGE, so the "ページ" event fires for any valid target.
	 */
	public void set現在ページ(int 現在ページ, boolean isForce) {
		if (現在ページ == 0 && this.現在ページ == 1) {
			現在ページ = ページ数;
		} else if(現在ページ == ページ数 + 1 && this.現在ページ == ページ数) {
			現在ページ = 1;
		} else if(現在ページ < 1 || 現在ページ > ページ数) {
			return;
		}
		if (isForce) {
			this.現在ページ = INIT_PAGE;
		}
		変更前ページ = this.現在ページ;
		this.現在ページ = 現在ページ;
		if (this.現在ページ != 変更前ページ) {
			changes.firePropertyChange("ページ", 変更前ページ, this.現在ページ);
		}

		// メニューの状態を強制実行状態にする。
		JMenuItem wAdopt = IBooksFactory.getInstance().getViewerFactory().
			getMenuFactory().getAdoptWindowMenu();
		JMenuItem wAdoptWidth = IBooksFactory.getInstance().getViewerFactory().
			getMenuFactory().getAdoptWindowWidthMenu();
		// Only one of the two menu items is set again, and fit-to-window takes precedence over
		// fit-to-width.
		if (wAdopt.isSelected()) {
			wAdopt.setSelected(true);
		} else if (wAdoptWidth.isSelected()) {
			wAdoptWidth.setSelected(true);
		}
	}

	@Override
	public Date get日時() {
		return 最終アクセス日時;
	}
	/**
	 * The new date must not be null, since equals is called on it.
	 */
	public void set最終アクセス日時(Date 最終アクセス日時) {
		Date oldValue = this.最終アクセス日時;
		this.最終アクセス日時 = 最終アクセス日時;
		if (!this.最終アクセス日時.equals(oldValue)) {
			changes.firePropertyChange("最終アクセス日時", oldValue, this.最終アクセス日時);
		}
	}

	public String get出版社() {
		return 出版社;
	}
	public void set出版社(String 出版社) {
		String oldValue = this.出版社;
		this.出版社 = 出版社;
		if (!this.出版社.equals(oldValue)) {
			changes.firePropertyChange("出版社", oldValue, this.出版社);
		}
	}
	public String get出版社読み() {
		return 出版社読み;
	}
	public void set出版社読み(String 出版社読み) {
		String oldValue = this.出版社読み;
		this.出版社読み = 出版社読み;
		if (!this.出版社読み.equals(oldValue)) {
			changes.firePropertyChange("出版社読み", oldValue, this.出版社読み);
		}
	}

	public Date get出版日() {
		return 出版日;
	}
	public void set出版日(Date 出版日) {
		Date oldValue = this.出版日;
		this.出版日 = 出版日;
		// && binds tighter than ||, so this fires when exactly one side is null or both are set
		// and differ; a null-to-null change fires nothing.
		if ((this.出版日 == null && oldValue != null) ||
				(this.出版日 != null && oldValue == null) ||
				(this.出版日 != null && oldValue != null) &&
				 this.出版日.equals(oldValue) == false){
			changes.firePropertyChange("出版日", oldValue, this.出版日);
		}
	}

	public String get著者() {
		return 著者;
	}
	public void set著者(String 著者) {
		String oldValue = this.著者;
		this.著者 = 著者;
		if (!this.著者.equals(oldValue)) {
			changes.firePropertyChange("著者", oldValue, this.著者);
		}
	}
	public String get著者読み() {
		return 著者読み;
	}
	public void set著者読み(String 著者読み) {
		String oldValue = this.著者読み;
		this.著者読み = 著者読み;
		if (!this.著者読み.equals(oldValue)) {
			changes.firePropertyChange("著者読み", oldValue, this.著者読み);
		}
	}

	public Date get登録日時() {
		return 登録日時;
	}
	public void set登録日時(Date 登録日時) {
		Date oldValue = this.登録日時;
		this.登録日時 = 登録日時;
		if ((this.登録日時 == null && oldValue != null) ||
				(this.登録日時 != null && oldValue == null) ||
				(this.登録日時 != null && oldValue != null) &&
				 this.登録日時.equals(oldValue) == false){
			// Uses the same null-aware comparison as set出版日.
			changes.firePropertyChange("登録日時", oldValue, this.登録日時);
		}
	}

	public int get背表紙ページ() {
		return 背表紙ページ;
	}
	public Rectangle get背表紙位置() {
		return 背表紙位置;
	}
	/**
	 * The spine and cover setters below store values without firing events; set表紙 is the notifying
	 * form for the cover.
	 */
	public void set背表紙ページ(int 背表紙ページ) {
		this.背表紙ページ = 背表紙ページ;
	}
	public void set背表紙位置(Rectangle 背表紙位置) {
		this.背表紙位置 = 背表紙位置;
	}

	public String get備考1() {
		return 備考1;
	}
	public void set備考1(String 備考1) {
		String oldValue = this.備考1;
		this.備考1 = 備考1;
		if (!this.備考1.equals(oldValue)) {
			changes.firePropertyChange("備考1", oldValue, this.備考1);
		}
	}
	public String get備考2() {
		return 備考2;
	}
	public void set備考2(String 備考2) {
		String oldValue = this.備考2;
		this.備考2 = 備考2;
		if (!this.備考2.equals(oldValue)) {
			changes.firePropertyChange("備考2", oldValue, this.備考2);
		}
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public int get表紙ページ() {
		return 表紙ページ;
	}
	public Rectangle get表紙位置() {
		return 表紙位置;
	}
	public void set表紙ページ(int 表紙ページ) {
		this.表紙ページ = 表紙ページ;
	}
	public void set表紙位置(Rectangle 表紙位置) {
		this.表紙位置 = 表紙位置;
	}

	/**
	 * Fires at most one event. A page change is reported as "表紙ページ" even when the rectangle also
	 * changed; "表紙位置" is announced only when the page stays the same.
	 */
	public void set表紙(int 表紙ページ, Rectangle 表紙位置) {
		int oldCover = get表紙ページ();
		Rectangle oldRect = get表紙位置();
		set表紙ページ(表紙ページ);
		set表紙位置(表紙位置);
		if (oldCover !=  表紙ページ) {
			changes.firePropertyChange("表紙ページ", oldCover, this.表紙ページ);
		} else if ((oldRect == null && 表紙位置 != null) ||
				   (oldRect != null && 表紙位置 == null) ||
				   (oldRect != null && 表紙位置 != null) && oldRect.equals(表紙位置) == false){
			changes.firePropertyChange("表紙位置", oldRect, this.表紙位置);
		}
	}

	public boolean isブックリストフラグ() {
		return ブックリストフラグ;
	}
	public void setブックリストフラグ(boolean ブックリストフラグ) {
		boolean oldValue = this.ブックリストフラグ;
		this.ブックリストフラグ = ブックリストフラグ;
		if (this.ブックリストフラグ != oldValue) {
			changes.firePropertyChange("ブックリストフラグ", oldValue, this.ブックリストフラグ);
		}
	}

	public boolean is本棚フラグ() {
		return 本棚フラグ;
	}
	public void set本棚フラグ(boolean 本棚フラグ) {
		boolean oldValue = this.本棚フラグ;
		this.本棚フラグ = 本棚フラグ;
		if (this.本棚フラグ != oldValue) {
			changes.firePropertyChange("本棚フラグ", oldValue, this.本棚フラグ);
		}
	}

	public boolean is履歴リストフラグ() {
		return 履歴リストフラグ;
	}
	public void set履歴リストフラグ(boolean 履歴リストフラグ) {
		boolean oldValue = this.履歴リストフラグ;
		this.履歴リストフラグ = 履歴リストフラグ;
		if (this.履歴リストフラグ != oldValue) {
			// Announced under the property name "履歴フラグ".
			changes.firePropertyChange("履歴フラグ", oldValue, this.履歴リストフラグ);
		}
	}
	/**
	 * タブ位置を取得します。
	 * @return タブ位置
	 */
	public int getタブNo() {
		return タブNo;
	}
	/**
	 * タブ位置を設定します。
	 * @param no タブ位置
	 */
	public void setタブNo(int no) {
		int oldValue = タブNo;
		タブNo = no;
		if (タブNo != oldValue) {
			// Announced under the property name "タブ表示".
			changes.firePropertyChange("タブ表示", oldValue, タブNo);
		}
	}

	/**
	 * The map keys are 1-based page numbers, and null or empty names are skipped. Every rename is
	 * attempted, and the result is false if any of them failed.
	 */
	public boolean renamePageEntries(Map<Integer, String> renames)
			throws IOException {
		int n = 0;
		for (int i = 0; i < pageEntries.length; i ++) {
			String newFilename = renames.get(i+1);
			if (newFilename != null &&
					!IBooksConstants.isNULL_STRING(newFilename) &&
						!pageEntries[i].renamePage(newFilename)) {
				n ++;
			}
		}
		if (n >  0) {
			return false;
		}
		return true;
	}

	/**
	 * pageNos must be non-empty, ascending and within 1..ページ数. For 5 pages on current page 4,
	 * deleting [2,4] removes page 2 and moves current to 3. Page 4 is then removed, and the kept
	 * pages are renumbered 1, 2, 3, so current 3 stays valid.
	 */
	public boolean deletePageEntries(List<Integer> pageNos)
			throws IOException {
		List<PageInBook> pages = new ArrayList<PageInBook>();
		int success = 0;
		int err = 0;
		int j = 0;
		int pageNo = pageNos.get(j);
		for (int i = 0; i < pageEntries.length; i ++) {
			if (pageNo < 1 || pageNo > ページ数) {
				 err ++;
			} else {
				if (i == pageNo - 1) {
					if(!pageEntries[i].deletePage()) {
						err ++;
					}
					// Only deletions before the current page shift it back by one; deleting the
					// current page itself leaves the index pointing at the next page.
					if (0 < i+1 && i+1 < 現在ページ) {
						現在ページ --;
					}
					success ++;
					j++;
					if (j < pageNos.size()) {
						pageNo = pageNos.get(j);
					}
				} else {
					pages.add(pageEntries[i]);
					pageEntries[i].setPageNo(i + 1 - success);
				}
			}
		}
		// When no page is left, the array becomes null and the count 0.
		if (pages.size() > 0) {
			pageEntries = pages.toArray(new PageInBook[pages.size()]);
			setページ数(pageEntries.length);
			if (現在ページ > pageEntries.length) {
				現在ページ = pageEntries.length;
			}
		} else {
			pageEntries = null;
			setページ数(0);
		}
		if (err > 0) {
			return false;
		}
		return true;
	}

	public PageInBook[] getPageEntries() {
		return pageEntries;
	}
	/**
	 * Sets ページ数 directly, without an event, and links every page to this book; a null array gives
	 * a count of 0.
	 */
	public void setPageEntries(PageInBook[] pageEntries) {
		this.pageEntries = pageEntries;
		if (pageEntries != null) {
			ページ数 = this.pageEntries.length;
			setReferences();
		} else {
			ページ数 = 0;
		}
	}

	/**
	 * Skips a listener that is already registered (compared by equals), so it is not notified
	 * twice for one change.
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		PropertyChangeListener[] listeners = changes.getPropertyChangeListeners();
		boolean alreadyExists = false;
		for (PropertyChangeListener listener : listeners) {
			if (listener.equals(l)) {
				alreadyExists = true;
				break;
			}
		}
		if (!alreadyExists) {
			changes.addPropertyChangeListener(l);
		}
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		changes.removePropertyChangeListener(l);
	}

	public List<String> getBookShelfPosition() {
		return bookShelfPosition;
	}

	public void setBookShelfPosition(List<String> bookShelfPosition) {
		this.bookShelfPosition = bookShelfPosition;
	}

	/**
	 * Joins the shelf position stack after InnerTree.ROOT. setTreePosition treats null as the
	 * root.
	 */
	@Override
	public String getTreePosition() {
		return InnerTree.ROOT +
			IBooksUtils.getInstance().getPathString(bookShelfPosition);
	}

	@Override
	public void setTreePosition(String position) {
		if (position == null) {
			position = InnerTree.ROOT;
		}
		bookShelfPosition =
			IBooksUtils.getInstance().getPathStack(position);
	}

	public boolean isViewOnly() {
		return viewOnly;
	}

	public void setViewOnly(boolean viewOnly) {
		this.viewOnly = viewOnly;
	}

	@Override
	public int getPageNo() {
		// Pages are numbered from 1 by setReferences, so 0 never matches a real page.
		return 0;
	}
	@Override
	public boolean isFolder() {
		return folder;
	}
	public void setFolder(boolean isFolder) {
		this.folder = isFolder;
	}
	public String getEncoding() {
		return encoding;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	public boolean isWww() {
		return www;
	}
	public void setWww(boolean www) {
		this.www = www;
	}
	public int getSortType() {
		return sortType;
	}
	/**
	 * With fire false the sort type changes silently, for example while settings are restored.
	 */
	public void setSortType(int sortType, boolean fire) {
		int oldValue = this.sortType;
		this.sortType = sortType;
		if (fire && this.sortType != oldValue) {
			changes.firePropertyChange("表示順序", oldValue, this.sortType);
		}
	}
	public int getSkipChars() {
		return skipChars;
	}

	public void setSkipChars(int skipChars) {
		this.skipChars = skipChars;
	}
	public int get整形桁数() {
		return 整形桁数;
	}
	public void set整形桁数(int 整形桁数) {
		this.整形桁数 = 整形桁数;
	}
	public boolean isOuter() {
		return outer;
	}
	public void setOuter(boolean outer) {
		this.outer = outer;
	}
	public HTMLDocumentImpl getHtml() {
		return html;
	}
	/**
	 * The "URL" event fires only when this book equals the one IBooksVO reports as currently open;
	 * otherwise the document is stored silently.
	 */
	public void setHtml(HTMLDocumentImpl html) {
		HTMLDocumentImpl oldValue = this.html;
		this.html = html;
		if (this.equals(IBooksVO.getInstance().get現在開いている本())) {
			changes.firePropertyChange("URL", oldValue, this.html);
		}
	}
	public boolean isDelete() {
		return delete;
	}
	public void setDelete(boolean delete) {
		boolean oldValue = this.delete;
		this.delete = delete;
		if (this.delete != oldValue) {
			changes.firePropertyChange("削除", oldValue, this.delete);
		}
	}

	@Override
	public String getWork() {
		return work;
	}
	@Override
	public void setWork(String work) {
		this.work = work;
	}

	/**
	 * With all, every page is disposed, the array is dropped and the book leaves the registry.
	 * Otherwise only the pages before the current one are disposed; on page 5 that is indices 0 to
	 * 3. On INIT_PAGE the limit is -2 and nothing is disposed.
	 */
	@Override
	public void dispose(boolean all) {
		synchronized (this) {
			PageInBook[] pageInBooks = getPageEntries();
			if (pageInBooks != null) {
				int maxPages = -1;
				if (all) {
					maxPages = pageInBooks.length;
				} else {
					maxPages = get現在ページ(false) - 1;
				}
				for (int i = 0; i < maxPages; i ++) {
					pageInBooks[i].dispose(all);
				}
			}
			if (all) {
				pageEntries = null;
				instances.remove(this);
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Two www books are compared by URL, and a www book never equals a file book. File books
		// match when their path stacks and exact file names match.
		if (obj instanceof u672c) {
			u672c book = (u672c) obj;
			if (this.isWww() && book.isWww()) {
				return this.url.equals(book.url);
			} else if (this.isWww() || book.isWww()) {
				return false;
			}

			IBooksUtils util = IBooksUtils.getInstance();
			return util.equalsPathStack(this.パス, book.パス) &&
				this.ファイル名.equals(book.ファイル名);
		}
		return false;
	}

	@Override
	public String toString() {
		// The volume suffix is added only when 巻 is non-zero and the user.language property is
		// "ja" or "en"; the author follows after a comma when set.
		StringBuffer buffer = new StringBuffer(getタイトル());
		if (巻 != 0) {
			String language = System.getProperty("user.language");
			if ("ja".equals(language)) {
				buffer.append(" " + 巻 + " " + rBundle.getString("巻(話)"));
			} else if ("en".equals(language)) {
				buffer.append(" " + rBundle.getString("Vol.") +	巻);
			}
		}
		if(!IBooksConstants.isNULL_STRING(著者)) {
			buffer.append(", " + 著者);
		}
		return buffer.toString();
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Expected to be one of CLOSED to TAB_OPENED, but stored without checks or events.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Rotation, viewport, fit options, interpolation, colour ratios and scale start from SystemEnv
	 * at construction and are stored per book without events.
	 */
	public int get回転() {
		return 回転;
	}

	public void set回転(int 回転) {
		this.回転 = 回転;
	}

	public int getViewport() {
		return viewport;
	}

	public void setViewport(int viewport) {
		this.viewport = viewport;
	}

	public boolean isウィンドウサイズに合わせる() {
		return ウィンドウサイズに合わせる;
	}

	public void setウィンドウサイズに合わせる(boolean ウィンドウサイズに合わせる) {
		this.ウィンドウサイズに合わせる = ウィンドウサイズに合わせる;
	}

	public boolean isウィンドウサイズ幅に合わせる() {
		return ウィンドウサイズ幅に合わせる;
	}

	public void setウィンドウサイズ幅に合わせる(boolean ウィンドウサイズ幅に合わせる) {
		this.ウィンドウサイズ幅に合わせる = ウィンドウサイズ幅に合わせる;
	}

	public boolean isウィンドウサイズ高に合わせる() {
		return ウィンドウサイズ高に合わせる;
	}

	public void setウィンドウサイズ高に合わせる(boolean ウィンドウサイズ高に合わせる) {
		this.ウィンドウサイズ高に合わせる = ウィンドウサイズ高に合わせる;
	}

	public IBooksImageUtils.InterPollation get拡大縮小法() {
		return 拡大縮小法;
	}

	public void set拡大縮小法(IBooksImageUtils.InterPollation 拡大縮小法) {
		this.拡大縮小法 = 拡大縮小法;
	}

	public float getAlphaF() {
		return alphaF;
	}

	public void setAlphaF(float alphaF) {
		this.alphaF = alphaF;
	}

	public float getRedF() {
		return redF;
	}

	public void setRedF(float redF) {
		this.redF = redF;
	}

	public float getGreenF() {
		return greenF;
	}

	public void setGreenF(float greenF) {
		this.greenF = greenF;
	}

	public float getBlueF() {
		return blueF;
	}

	public void setBlueF(float blueF) {
		this.blueF = blueF;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

}
