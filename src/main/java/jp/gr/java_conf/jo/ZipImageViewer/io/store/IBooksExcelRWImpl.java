/*
 * Loads and saves the viewer's settings, books, bookmarks and outer bookshelves as sheets of an
 * Excel workbook, using the JXL library. The default load/save pair works on ZipImageViewer.dat in
 * the working directory and handles every sheet. The stream-based pair moves only books and
 * bookmarks, and it flags imported books as outer. Both save methods copy a bundled template
 * workbook, fill the named sheets cell by cell, and write the copy in a finally block. Each list
 * sheet stores its record count in cell (1,0), a header on row 1 and data from row 2, and the
 * loaders iterate exactly that many rows.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.store;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeMap;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.image.IBooksImageUtils.InterPollation;
import jp.gr.java_conf.jo.ZipImageViewer.manager.SyncManager;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookShelfVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookmarkInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.OuterBookShelf;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.TabList;
import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

import jxl.Cell;
import jxl.DateCell;
import jxl.LabelCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.SheetSettings;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.biff.EmptyCell;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.read.biff.BiffException;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.log4j.Logger;

/**
 * 本／本棚等の情報について、Excelから読み書きするクラスです。（JXL使用）
 *
 */
public class IBooksExcelRWImpl implements IBooksPersistent, OuterPersistent {
	static Logger log = Logger.getLogger(IBooksExcelRWImpl.class.getName());

	/**
	 * Shared instance, created on the first getInstance call and then reused.
	 */
	private static IBooksExcelRWImpl instance;

	/**
	 * Passed as the isBold argument of getWritableCellFormat by the format presets at the end of
	 * the class.
	 */
	protected final boolean BOLD             = true;
	protected final boolean NO_BOLD          = false;

	protected IBooksExcelRWImpl() {}

	/**
	 * Double-checked lazy creation: the unsynchronized null test skips the lock once the instance
	 * exists, and the second test inside the lock stops two racing threads from each creating one.
	 */
	public static IBooksExcelRWImpl getInstance() {
		if (instance == null) {
			synchronized (IBooksExcelRWImpl.class) {
				if (instance == null) {
					instance = new IBooksExcelRWImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * Excelから各種データを読みこみます。
	 *
	 */
	@Override
	public void load(SystemEnv env, IBooksVO vo) throws IOException {
		Workbook workbook = null;
		InputStream is = null;

		try {
			is = getDefaultInputStream();
			// The sheets are read in this order because loadBookmarks resolves each row's file
			// path against vo.getAllBooks(), which loadBooks fills. Reading bookmarks first would
			// log and drop every row as having no matching book.
			workbook = Workbook.getWorkbook(is);

			// システム環境
			loadSystemEnv(workbook, env);

			// 本棚＆ブックリスト＆履歴＆タブ
			loadBooks(workbook, vo, env, false);

			// 栞
			loadBookmarks(workbook, vo);

			// 外部本棚
			loadOuterBookShelves(workbook, vo);

			// リスナの登録
			env.addPropertyChangeListener(IBooksFactory.getInstance().getSystemEnvPropertyChangeListener());
		}
		catch (BiffException e) {
			// JXL parse failures are rethrown as IOException carrying only the message, so callers
			// deal with one exception type.
			throw new IOException(e.getMessage());
		}
		finally {
			// The workbook is closed before the stream it was read from; both checks allow for a
			// failure before either was assigned.
			if (workbook != null) {
				workbook.close();
			}
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * 指定されたInputStreamから、Excelの本と栞の情報を読み込みます。<br>
	 * 読み込み中は SystemEnv.forceLoadBooks が一時的に有効になります。
	 * 
	 */
	@Override
	public void load(SystemEnv env, IBooksVO vo, InputStream is)
			throws IOException {

		Workbook workbook = null;

		try {
			// Unlike the default load, this reads neither the SystemEnv nor the 外部本棚 sheet, which
			// matches what save(env, vo, os) writes. Passing outer=true marks every book as outer
			// and skips the file-existence filters. The caller's stream is left open here.
			workbook = Workbook.getWorkbook(is);

			// 本棚＆ブックリスト＆履歴＆タブ
			loadBooks(workbook, vo, env, true);

			// 栞
			loadBookmarks(workbook, vo);
		}
		catch (BiffException e) {
			throw new IOException(e.getMessage());
		}
		finally {
			if (workbook != null) {
				workbook.close();
			}
		}
	}

	protected SyncManager getSyncManager() throws IOException {
		// Looked up through the factory on each call; save uses it to drain the modified-VO queue.
		return IBooksFactory.getInstance().getManagerFactory().getSyncManager();
	}

	/**
	 * Excelへ各種データを書き込みます。
	 * このメソッドが実行されたとき、同期队列はクリアされます。
	 *
	 */
	@Override
	public void save(SystemEnv env, IBooksVO vo) throws IOException {
		WritableWorkbook workbook = null;

		try {
			SyncManager syncManager = getSyncManager();
			// The queue size is taken before any sheet is written, so only entries present at that
			// moment are removed afterwards. Entries queued while the file is being written stay
			// queued for the next save.
			int sizeOfQueue = syncManager.sizeOfModifiedVO();

			// システム環境
			// 既存Excelのデータを読み込む (罫線や数式などを保つため)
			InputStream is = IBooksExcelRWImpl.class.getResourceAsStream("conf/ZipImageViewer.dat.orig");
			// getDefaultOutputStream renames the current ZipImageViewer.dat to .bak before the new
			// file is opened, so the previous save survives as the backup.
			workbook = getWritableWorkbook(is, getDefaultOutputStream());
			writeSystemEnv(workbook, env);

			// 本棚＆ブックリスト＆履歴＆タブ
			writeBooks(workbook, vo, false);

			// 栞
			writeBookmarks(workbook, vo, false);

			// 外部本棚
			writeOuterBookShelves(workbook, vo);

			// 同期队列をクリアする
			for (int i=0; i<sizeOfQueue; i++) {
				// Runs only after all four sheets were filled; if any write step throws, the loop
				// is skipped and the queue is left untouched.
				syncManager.pollModifiedVO();
			}
		}
		catch (WriteException e) {
			throw new IOException(e.getMessage());
		}
		catch (BiffException e) {
			throw new IOException(e.getMessage());
		}
		catch (FileNotFoundException e) {
			throw e;
		}
		finally {
			try {
				if (workbook != null) {
					// The workbook is written and closed in finally, so cells added before an
					// exception are still flushed to the output file.
					workbook.write();
					workbook.close();
				}
			}
			catch (WriteException e) {
				throw new IOException(e.getMessage());
			}
		}
	}

	private WritableWorkbook getWritableWorkbook(InputStream is, OutputStream os)
			throws BiffException, IOException {
		// The template is parsed, copied into a new writable workbook bound to os, and the
		// original is then closed; the copy keeps the template's sheets, borders and formulas.
		Workbook workbookOrig = Workbook.getWorkbook(is);
		// jxl.WorkbookSettings をインスタンス生成
		WorkbookSettings ws = new WorkbookSettings();
		// Warnings are suppressed and the Japanese locale is set for the copy, which holds
		// Japanese sheet names and labels.
		ws.setSuppressWarnings(true); // 全Warning無視
		ws.setLocale(Locale.JAPAN);
		WritableWorkbook workbook = Workbook.createWorkbook(os, workbookOrig, ws);
		workbookOrig.close();
		return workbook;
	}

	/**
	 * Excelへ各種データを書き込みます。
	 *
	 */
	@Override
	public void save(SystemEnv env, IBooksVO vo, OutputStream os)
			throws IOException {
		WritableWorkbook workbook = null;

		try {
			// 既存Excelのデータを読み込む (罫線や数式などを保つため)
			InputStream is = IBooksExcelRWImpl.class.getResourceAsStream("conf/ZipImageViewer.dat.orig");
			// Same template as the default save, but written to the caller's stream instead of the
			// data file.
			workbook = getWritableWorkbook(is, os);

			// システム環境はシートごと削除
			workbook.removeSheet(3);
			
			// 本棚＆ブックリスト＆履歴＆タブ
			writeBooks(workbook, vo, true);

			// 栞
			writeBookmarks(workbook, vo, true);
		}
		catch (WriteException e) {
			throw new IOException(e.getMessage());
		}
		catch (BiffException e) {
			throw new IOException(e.getMessage());
		}
		catch (FileNotFoundException e) {
			;
		}
		finally {
			try {
				if (workbook != null) {
					workbook.write();
					workbook.close();
				}
			}
			catch (WriteException e) {
				throw new IOException(e.getMessage());
			}
		}
	}

	protected InputStream getDefaultInputStream() throws FileNotFoundException {
		// Falls back to the backup file only when the main file is absent. If neither exists,
		// FileInputStream throws FileNotFoundException.
		File file = new File("ZipImageViewer.dat");
		if (!file.exists()) {
			file = new File("ZipImageViewer.dat.bak");
		}
		return new FileInputStream(file);
	}

	protected OutputStream getDefaultOutputStream() throws FileNotFoundException {
		File file = new File("ZipImageViewer.dat");
		File fileBak = new File("ZipImageViewer.dat.bak");

		// 既存ファイルは .bak に退避する
		if (file.exists()) {
			// The rename result is not checked; the new output file is then created in the
			// original name's place.
			file.renameTo(fileBak);
		}
		return new FileOutputStream(file);
	}

	public void loadSystemEnv(Workbook workbook, SystemEnv env) {
		// Expects a two-column sheet: property name in column 0 and value in column 1, starting at
		// row 1.
		Sheet sheet = workbook.getSheet("SystemEnv");
		SheetSettings setting = sheet.getSettings();
		if (setting.isProtected()) {
			// A protected sheet gets its password set before reading, as done by each loader in
			// this class.
			setting.setPassword("Himajin18");
		}
		
		// Values are collected by name, so the row order in the sheet does not matter; only the
		// first env.getプロパティ数() rows below the header are read.
		Map<String, String> map = new HashMap<String, String>();
		
		int startY = 1;
		for (int i = 0; i < env.getプロパティ数(); i++) {
			Cell cellProperty = sheet.getCell(0, startY + i);
			Cell cellValue = sheet.getCell(1, startY + i);
			
			map.put(cellProperty.getContents(), cellValue.getContents());
			
			log.debug(cellProperty.getContents() + ": " + cellValue.getContents());
		}

		// A missing key yields null, and Boolean.parseBoolean(null) is false, so absent flags load
		// as false. The numeric keys below have no such fallback: Double.parseDouble(null) throws.
		env.setタブ表示(Boolean.parseBoolean(map.get("タブ表示")));
		env.set履歴リスト有効(Boolean.parseBoolean(map.get("履歴リスト有効")), false);
		env.setルーペ表示(Boolean.parseBoolean(map.get("ルーペ表示")), false);
		env.setウィンドウサイズに合わせる(Boolean.parseBoolean(map.get("ウィンドウサイズに合わせる")), false);
		env.setウィンドウサイズ幅に合わせる(Boolean.parseBoolean(map.get("ウィンドウサイズ(幅)に合わせる")), false);
		env.setウィンドウサイズ高に合わせる(Boolean.parseBoolean(map.get("ウィンドウサイズ(高)に合わせる")), false);
		// Numbers are parsed as double and then cast because writeSystemEnv stores them via
		// Double.toString, for example a window X of 120 becomes "120.0", which Integer.parseInt
		// would reject.
		env.getImageInfo().setScale(Double.parseDouble(map.get("拡大率")));
		env.setウィンドウ(new Rectangle(
				(int) Double.parseDouble(map.get("ウィンドウX")),
				(int) Double.parseDouble(map.get("ウィンドウY")),
				(int) Double.parseDouble(map.get("ウィンドウ幅")),
				(int) Double.parseDouble(map.get("ウィンドウ高"))
			));
		env.set定期保存間隔((int) Double.parseDouble(map.get("定期保存間隔(分)")));
		env.setMaxThreadNums((int) Double.parseDouble(map.get("画像先読みスレッド数")));
		env.setResourceDisposeType((int) Double.parseDouble(map.get("リソース解放種別")));
		env.setEncoding(map.get("エンコーディング"));
		env.setDividerRight((int) Double.parseDouble(map.get("Divider位置(右部)")));
		env.setDividerTotal((int) Double.parseDouble(map.get("Divider位置(全体)")));
		env.setDividerFolderTree((int) Double.parseDouble(map.get("Divider位置(FolderTree)")));
		env.setSupportPDFandRAR((int) Double.parseDouble(map.get("PDF サポート種別")));
		env.setDefaultBookImagePath(map.get("Default Book の画像パス"));
		env.setUseCoverIcon(Boolean.parseBoolean(map.get("表紙アイコンを使用")));
		env.setSaveImageSize(Boolean.parseBoolean(map.get("読込画像サイズ制限")));
		env.setImageSizeLimit(Double.parseDouble(map.get("読込画像サイズ率")));
		env.setShowMemoryInfo(Boolean.parseBoolean(map.get("メモリ情報")), true);
		env.setUseBookShelf(Boolean.parseBoolean(map.get("本棚機能を使用")));
		env.setTreePosition(map.get("本棚位置"));
		
		// Only applied when the row exists, so a file written before this key was added keeps the
		// env's current scaling method. An unrecognised value is also ignored.
		if (map.containsKey("拡縮補間法")) {
			String scaleMethod = map.get("拡縮補間法");
			
			if (IBooksConstants.REPLICATE.equals(scaleMethod)) {
				env.set拡大縮小法(InterPollation.REPLICATE);
			}
			else if (IBooksConstants.AREA_AVERAGING.equals(scaleMethod)) {
				env.set拡大縮小法(InterPollation.AREA_AVERAGING);
			}
			else if (IBooksConstants.NEAREST_NEIGHBOR.equals(scaleMethod)) {
				env.set拡大縮小法(InterPollation.NEAREST_NEIGHBOR);
			}
			else if (IBooksConstants.BILINEAR.equals(scaleMethod)) {
				env.set拡大縮小法(InterPollation.BILINEAR);
			}
			else if (IBooksConstants.BICUBIC.equals(scaleMethod)) {
				env.set拡大縮小法(InterPollation.BICUBIC);
			}
		}
		
		if (map.containsKey("表示位置")) {
			String viewport = map.get("表示位置");
			// Unknown text maps to 0 through the default argument.
			env.setViewport(cell2IntViewport(viewport, 0));
		}
		
		if (map.containsKey("ウィンドウサイズ(高)に合わせる")) {
			env.setウィンドウサイズ高に合わせる(Boolean.parseBoolean(map.get("ウィンドウサイズ(高)に合わせる")), false);
		}
		
		log.info("環境設定情報を読み込みました。");
	}
	
	/**
	 * Turns the stored viewport label into 0, 1 or 2, the inverse of toRowDataCellViewport; any
	 * other text, including an empty cell, returns def.
	 */
	private int cell2IntViewport(String viewport, int def) {
		if ("そのまま表示".equals(viewport)) {
			return 0;
		}
		else if ("左上原点表示".equals(viewport)) {
			return 1;
		}
		else if ("右上原点表示".equals(viewport)) {
			return 2;
		}
		else {
			return def;
		}
	}
	
	public void writeSystemEnv(WritableWorkbook workbook, SystemEnv env) throws WriteException {
		// Rewrites the whole settings sheet from row 0 on top of the template copy. Every value is
		// stored as a text Label, even the numeric ones, which is why loadSystemEnv parses
		// strings.
		WritableSheet sheet = workbook.getSheet("SystemEnv");

		// プロパティヘッダ
		int row = 0;
		// Row 0 is the header; row increments only on the value cell, so each property name and
		// its value share one row.
		sheet.addCell(new Label(0, row, "プロパティ", getPropertyFormat()));
		sheet.addCell(new Label(1, row++, "値", getColumnHeaderFormat()));

		// プロパティ
		sheet.addCell(new Label(0, row, "タブ表示", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Boolean.toString(env.isタブ表示()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "履歴リスト有効", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Boolean.toString(env.is履歴リスト有効()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "ルーペ表示", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Boolean.toString(env.isルーペ表示()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "ウィンドウサイズに合わせる", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Boolean.toString(env.isウィンドウサイズに合わせる()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "ウィンドウサイズ(幅)に合わせる", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Boolean.toString(env.isウィンドウサイズ幅に合わせる()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "ウィンドウサイズ(高)に合わせる", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Boolean.toString(env.isウィンドウサイズ高に合わせる()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "拡大率", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Double.toString(env.getImageInfo().getScale()), getNormalNumberFormat()));
		Rectangle window = env.getウィンドウ();
		sheet.addCell(new Label(0, row, "ウィンドウX", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Double.toString(window.getX()), getNormalNumberFormat()));
		sheet.addCell(new Label(0, row, "ウィンドウY", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Double.toString(window.getY()), getNormalNumberFormat()));
		sheet.addCell(new Label(0, row, "ウィンドウ幅", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Double.toString(window.getWidth()), getNormalNumberFormat()));
		sheet.addCell(new Label(0, row, "ウィンドウ高", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Double.toString(window.getHeight()), getNormalNumberFormat()));
		sheet.addCell(new Label(0, row, "定期保存間隔(分)", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Integer.toString(env.get定期保存間隔()), getNormalNumberFormat()));
		sheet.addCell(new Label(0, row, "画像先読みスレッド数", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Integer.toString(env.getMaxThreadNums()), getNormalNumberFormat()));
		sheet.addCell(new Label(0, row, "リソース解放種別", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Integer.toString(env.getResourceDisposeType()), getNormalNumberFormat()));
		sheet.addCell(new Label(0, row, "エンコーディング", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, env.getEncoding(), getNormalFormat()));
		sheet.addCell(new Label(0, row, "Divider位置(全体)", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Integer.toString(env.getDividerTotal()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "Divider位置(右部)", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Integer.toString(env.getDividerRight()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "Divider位置(FolderTree)", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Integer.toString(env.getDividerFolderTree()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "PDF サポート種別", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Integer.toString(env.getSupportPDFandRAR()), getNormalNumberFormat()));
		sheet.addCell(new Label(0, row, "Default Book の画像パス", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, env.getDefaultBookImagePath(), getNormalFormat()));
		sheet.addCell(new Label(0, row, "表紙アイコンを使用", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Boolean.toString(env.isUseCoverIcon()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "読込画像サイズ制限", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Boolean.toString(env.isSaveImageSize()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "読込画像サイズ率", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Double.toString(env.getImageSizeLimit()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "メモリ情報", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Boolean.toString(env.isShowMemoryInfo()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "本棚機能を使用", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, Boolean.toString(env.isUseBookShelf()), getNormalFormat()));
		sheet.addCell(new Label(0, row, "本棚位置", getRowHeaderFormat()));
		sheet.addCell(new Label(1, row++, env.getTreePosition(), getNormalFormat()));
		sheet.addCell(new Label(0, row, "拡縮補間法", getRowHeaderFormat()));
		// toRowDataCell turns the InterPollation enum into one of the IBooksConstants names that
		// loadSystemEnv compares against.
		sheet.addCell(toRowDataCell(env.get拡大縮小法(), 1, row++));
		sheet.addCell(new Label(0, row, "表示位置", getRowHeaderFormat()));
		// Throws RuntimeException if the viewport is not 0, 1 or 2, which aborts the save before
		// protection is applied.
		sheet.addCell(toRowDataCellViewport(env.getViewport(), 1, row++));
		
		// The sheet is protected only after all cells are in place.
		SheetSettings setting = sheet.getSettings();
		setting.setPassword("Himajin18");
		setting.setProtected(true);
		
		log.info("環境設定を保存しました。");
	}

	public void loadBooks(Workbook workbook, IBooksVO vo, SystemEnv env, boolean outer) {
		Sheet sheet = workbook.getSheet("本");
		SheetSettings setting = sheet.getSettings();
		if (setting.isProtected()) {
			setting.setPassword("Himajin18");
		}
		// The flag is restored at the end only when outer is true, since only that path changes
		// it.
		boolean backupFLB = env.isForceLoadBooks(); // Save for restore.
		
		if (outer) {
			env.setForceLoadBooks(true);
		}
		// The collections below are filled in place, so books are added to whatever the VO already
		// holds; the number of rows comes from cell (1,0).
		BookShelfVO 本棚 = vo.get本棚();
		Map<u672c, u672c> 履歴Map = vo.get履歴リスト();
		TabList タブリスト = vo.getタブリスト();
		Map<u672c, u672c> allBooks = vo.getAllBooks();

		// nums of books
		int recordNums = cell2Int(sheet.getCell(1, 0));

		// 最後に読んだ本 (最終アクセス日時の新しい本)
		u672c 現在開いている本 = null;

		// Data starts at row 2, so recordNums rows span rows 2 to recordNums+1. The count includes
		// rows later skipped by the existence checks.
		for (int i = 2; i < recordNums + 2; i++) {
			log.debug("" + (i - 1) + " / " + recordNums + " 件目を読み込みます");

			u672c book = new u672c();

			// Column 0 holds the row number written by writeBooks, so the fields start at column
			// 1; j must advance exactly in the order writeBooks uses.
			int j = 1;
			// タイトル
			book.setタイトル(cell2Str(sheet.getCell(j++, i)));
			// 著者
			book.set著者(cell2Str(sheet.getCell(j++, i)));
			// 出版社
			book.set出版社(cell2Str(sheet.getCell(j++, i)));
			// タイトル読み
			book.setタイトル読み(cell2Str(sheet.getCell(j++, i)));
			// 著者読み
			book.set著者読み(cell2Str(sheet.getCell(j++, i)));
			// 出版社読み
			book.set出版社読み(cell2Str(sheet.getCell(j++, i)));
			// 出版日
			book.set出版日(cell2Date(sheet.getCell(j++, i)));
			// 価格
			book.set価格(cell2Int(sheet.getCell(j++, i)));
			// 巻(話)
			book.set巻(cell2Int(sheet.getCell(j++, i)));
			// 現在ページ (ページ数の後で読み込む)
			j++;
			// 備考1
			book.set備考1(cell2Str(sheet.getCell(j++, i)));
			// 備考2
			book.set備考2(cell2Str(sheet.getCell(j++, i)));
			// WWW
			if (cell2Bool(sheet.getCell(j++, i))) {
				book.setWww(true);
			}
			// URL
			book.setUrl(cell2Str(sheet.getCell(j++, i)));
			// ISBN
			book.setISBN(cell2Str(sheet.getCell(j++, i)));
			// 背表紙ページ
			book.set背表紙ページ(cell2Int(sheet.getCell(j++, i)));
			// The four rectangle columns are only meaningful when the page is positive; otherwise
			// j still skips them so the following columns line up.
			if (book.get背表紙ページ() > 0) {
				int 背表紙位置x = cell2Int(sheet.getCell(j++, i));
				int 背表紙位置y = cell2Int(sheet.getCell(j++, i));
				int 背表紙位置w = cell2Int(sheet.getCell(j++, i));
				int 背表紙位置h = cell2Int(sheet.getCell(j++, i));
				book.set背表紙位置(new Rectangle(背表紙位置x, 背表紙位置y, 背表紙位置w, 背表紙位置h));
			}
			else {
				j += 4;
			}
			// 表紙ページ
			book.set表紙ページ(cell2Int(sheet.getCell(j++, i)));
			if (book.get表紙ページ() > 0) {
				int 表紙位置x = cell2Int(sheet.getCell(j++, i));
				int 表紙位置y = cell2Int(sheet.getCell(j++, i));
				int 表紙位置w = cell2Int(sheet.getCell(j++, i));
				int 表紙位置h = cell2Int(sheet.getCell(j++, i));
				book.set表紙位置(new Rectangle(表紙位置x, 表紙位置y, 表紙位置w, 表紙位置h));
			}
			else {
				j += 4;
			}
			// ファイル名
			book.setファイル名(cell2Str(sheet.getCell(j++, i)));
			// パス/フォルダ名
			book.setパス(cell2Str(sheet.getCell(j++, i)));
			// ページ数
			book.setページ数(cell2Int(sheet.getCell(j, i)));
			// 現在ページ
			book.set現在ページ(cell2Int(sheet.getCell(j-18, i)), false);
			// At this point j is 28, the ページ数 column, and the current page was just read from
			// column 28 − 18 = 10, the column skipped earlier. Reading it after setting the page
			// count means the setter runs with the page count already on the book.
			j++;
			// ファイルサイズ
			book.setファイルサイズ(Long.parseLong(cell2Str(sheet.getCell(j++, i))));
			// 登録日時
			book.set登録日時(cell2Date(sheet.getCell(j++, i)));
			// 最終アクセス日時
			book.set最終アクセス日時(cell2Date(sheet.getCell(j++, i)));
			// パスワード
			book.setパスワード(cell2Str(sheet.getCell(j++, i)));
			// エンコーディング
			book.setEncoding(cell2Str(sheet.getCell(j++, i)));
			// 表示順序、スキップ文字数、整形桁数、本棚位置
			book.setSortType(cell2Int(sheet.getCell(j++, i)), true);
			// Sort type, skip characters and digit count are per book; the newest book's values
			// are copied into the env after the loop.
			book.setSkipChars(cell2Int(sheet.getCell(j++, i)));
			book.set整形桁数(cell2Int(sheet.getCell(j++, i)));
			book.setTreePosition(cell2Str(sheet.getCell(j++, i)));

			// With forced loading off, rows failing these checks are dropped with continue, before
			// they reach any list or allBooks, and the remaining columns of that row are not read.
			if (!env.isForceLoadBooks()) {
				// 存在しないリソースは読み込まない
				File bookFile = book.getファイル();
				if (!bookFile.exists()) {
					continue;
				}
				// ファイル名が空で F&S 本でもないものは読み込まない
				String bookFileName = book.getファイル名();
				IBooksUtils utils = IBooksUtils.getInstance();
				// A row with an empty file name is kept only when IBooksUtils recognises the
				// file's name as an F&S book.
				if (IBooksConstants.isNULL_STRING(bookFileName) && !utils.isFSBook(bookFile.getName())) {
					continue;
				}
				// Adjust isFolder value
				book.setFolder(bookFile.isDirectory());
				// Skip 0 page folders.
				if (book.isFolder()
						&& book.getページ数() == 0) {
					continue;
				}
			}
			
			// 本棚フラグ
			if (cell2Bool(sheet.getCell(j++, i))) {
				book.set本棚フラグ(true);
				// A book can be in several lists at once; each flag column independently adds the
				// same instance.
				本棚.add(book);
			}
			// ブックリストフラグ
			if (cell2Bool(sheet.getCell(j++, i))) {
				book.setブックリストフラグ(true);
				vo.addBookToBookList(book);
			}
			// 履歴リストフラグ
			if (cell2Bool(sheet.getCell(j++, i))) {
				book.set履歴リストフラグ(true);
				// The history map uses the book as both key and value, the same pattern as
				// allBooks.
				履歴Map.put(book, book);
			}
			// タブNo
			int index = cell2Int(sheet.getCell(j++, i));
			// A tab number of -1, which save(env, vo, os) always writes, keeps the book out of the
			// tab list; tabs are also ignored when tab display is off.
			if (env.isタブ表示() && index > -1) {
				book.setタブNo(index);
				タブリスト.append(book);
			}
			
			// These columns come after the ones older files had. If reading them throws
			// ArrayIndexOutOfBoundsException, the remaining fields keep the values already on the
			// book, and the book is still registered below.
			try {
				// ISSN
				book.setISSN(cell2Str(sheet.getCell(j++, i)));
				// α
				book.setAlphaF(cell2Float(sheet.getCell(j++, i), env.getImageInfo().getAlphaF()));
				// 赤
				book.setRedF(cell2Float(sheet.getCell(j++, i), env.getImageInfo().getRedF()));
				// 緑
				book.setGreenF(cell2Float(sheet.getCell(j++, i), env.getImageInfo().getGreenF()));
				// 青
				book.setBlueF(cell2Float(sheet.getCell(j++, i), env.getImageInfo().getBlueF()));
				// 倍率
				book.setScale(cell2Float(sheet.getCell(j++, i), (float) env.getImageInfo().getScale()));
				// ウィンドウサイズに合わせる
				book.setウィンドウサイズに合わせる(cell2Bool(sheet.getCell(j++, i), env.isウィンドウサイズに合わせる()));
				// ウィンドウサイズ(幅)に合わせる
				book.setウィンドウサイズ幅に合わせる(cell2Bool(sheet.getCell(j++, i), env.isウィンドウサイズ幅に合わせる()));
				// 拡縮補間法
				book.set拡大縮小法(env.get拡大縮小法());
				// The env's method is set first, so an empty or unrecognised cell leaves the book
				// with the global method.
				String scaleMethod = cell2Str(sheet.getCell(j++, i));
				if (IBooksConstants.REPLICATE.equals(scaleMethod)) {
					book.set拡大縮小法(InterPollation.REPLICATE);
				}
				else if (IBooksConstants.AREA_AVERAGING.equals(scaleMethod)) {
					book.set拡大縮小法(InterPollation.AREA_AVERAGING);
				}
				else if (IBooksConstants.NEAREST_NEIGHBOR.equals(scaleMethod)) {
					book.set拡大縮小法(InterPollation.NEAREST_NEIGHBOR);
				}
				else if (IBooksConstants.BILINEAR.equals(scaleMethod)) {
					book.set拡大縮小法(InterPollation.BILINEAR);
				}
				else if (IBooksConstants.BICUBIC.equals(scaleMethod)) {
					book.set拡大縮小法(InterPollation.BICUBIC);
				}
				// 表示位置
				book.setViewport(cell2IntViewport(sheet.getCell(j++, i).getContents(), env.getViewport()));
				// 回転
				book.set回転(cell2Int(sheet.getCell(j++, i), 0));
				// ウィンドウサイズ(高)に合わせる
				book.setウィンドウサイズ高に合わせる(cell2Bool(sheet.getCell(j++, i), env.isウィンドウサイズ高に合わせる()));
			}
			catch (ArrayIndexOutOfBoundsException e) {
				// 無視
			}
			
			// All books
			allBooks.put(book, book);

			// Keeps the book with the latest 日時; on a tie the earlier row stays selected.
			if (現在開いている本 == null) {
				現在開いている本 = book;
			}
			else if (現在開いている本.get日時().compareTo(book.get日時()) < 0) {
				現在開いている本 = book;
			}

			// Set Outer Flag.
			book.setOuter(outer);
			// Only books of the program's own data file get the change listener; imported books
			// are marked outer and left without it.
			if (!outer) {
				book.addPropertyChangeListener(
						IBooksFactory.getInstance().getBookPropertyChangeListener());
			}
		}

		// When no row survived, the current book and the env's sort settings are left unchanged.
		if (現在開いている本 != null) {
			vo.set現在開いている本(現在開いている本);
			env.setSortType(現在開いている本.getSortType());
			env.setSkipChars(現在開いている本.getSkipChars());
			env.set整形桁数(現在開いている本.get整形桁数());
			log.debug("現在開いている本: " + 現在開いている本.toString());
		}

		log.debug("本棚: " + 本棚.size() + " 件");
		log.debug("ブックリスト: " + vo.getブックリスト().size() + " 件");
		log.debug("履歴: " + 履歴Map.size() + " 件");
		log.debug("タブ: " + タブリスト.size() + " 件");
		
		// Setup TabList
		タブリスト.sortByTabNo();
		
		// Restores the caller's flag, so the forced loading of an import does not persist.
		if (outer) {
			env.setForceLoadBooks(backupFLB); // Restore
		}

		log.info("" + recordNums + " 件、本情報を読み込みました。");
	}

	public void writeBooks(WritableWorkbook workbook, IBooksVO vo, boolean writeOuter)
			throws WriteException {
		// Writes the 本 sheet in the same column order loadBooks reads, over the template copy.
		WritableSheet sheet = workbook.getSheet("本");

		// LastAccessDate 順に上から書き出す。
		Map<u672c, u672c> map = new TreeMap<u672c, u672c>(
				IBooksFactory.getInstance().getComparatorFactory().getLastAccessDateComparator());

		// allBooks is copied under its own lock so the write iterates a private snapshot. Because
		// the TreeMap keys by the comparator, two books it ranks as equal occupy one entry.
		synchronized (vo.getAllBooks()) {
			map.putAll(vo.getAllBooks());
		}

		// item header
		int c = 1; // row
		// Header labels go on row 1, so toRowDataCell gives each of them the column-header format.
		int r = 1; // column
		sheet.addCell(new Label(16, c, "本", getPropertyFormat()));
		sheet.addCell(toRowDataCell("タイトル", r++, c));
		sheet.addCell(toRowDataCell("著者", r++, c));
		sheet.addCell(toRowDataCell("出版社", r++, c));
		sheet.addCell(toRowDataCell("タイトル読み", r++, c));
		sheet.addCell(toRowDataCell("著者読み", r++, c));
		sheet.addCell(toRowDataCell("出版社読み", r++, c));
		sheet.addCell(toRowDataCell("出版日", r++, c));
		sheet.addCell(toRowDataCell("価格", r++, c));
		sheet.addCell(toRowDataCell("巻(話)", r++, c));
		sheet.addCell(toRowDataCell("現在ページ", r++, c));
		sheet.addCell(toRowDataCell("備考1", r++, c));
		sheet.addCell(toRowDataCell("備考2", r++, c));
		sheet.addCell(toRowDataCell("WWW", r++, c));
		sheet.addCell(toRowDataCell("URL", r++, c));
		sheet.addCell(toRowDataCell("ISBN", r++, c));
		sheet.addCell(toRowDataCell("背表紙ページ", r++, c));
		sheet.addCell(toRowDataCell("背表紙位置(X座標)", r++, c));
		sheet.addCell(toRowDataCell("背表紙位置(Y座標)", r++, c));
		sheet.addCell(toRowDataCell("背表紙位置(幅)", r++, c));
		sheet.addCell(toRowDataCell("背表紙位置(高)", r++, c));
		sheet.addCell(toRowDataCell("表紙ページ", r++, c));
		sheet.addCell(toRowDataCell("表紙位置(X座標)", r++, c));
		sheet.addCell(toRowDataCell("表紙位置(Y座標)", r++, c));
		sheet.addCell(toRowDataCell("表紙位置(幅)", r++, c));
		sheet.addCell(toRowDataCell("表紙位置(高)", r++, c));
		sheet.addCell(toRowDataCell("ファイル名", r++, c));
		sheet.addCell(toRowDataCell("パス", r++, c));
		sheet.addCell(toRowDataCell("ページ数", r++, c));
		sheet.addCell(toRowDataCell("ファイルサイズ", r++, c));
		sheet.addCell(toRowDataCell("登録日時", r++, c));
		sheet.addCell(toRowDataCell("最終アクセス日時", r++, c));
		sheet.addCell(toRowDataCell("パスワード", r++, c));
		sheet.addCell(toRowDataCell("エンコーディング", r++, c));
		sheet.addCell(toRowDataCell("表示順序", r++, c));
		sheet.addCell(toRowDataCell("スキップ文字数", r++, c));
		sheet.addCell(toRowDataCell("整形桁数", r++, c));
		sheet.addCell(toRowDataCell("本棚位置", r++, c));
		sheet.addCell(toRowDataCell("本棚", r++, c));
		sheet.addCell(toRowDataCell("ブックリスト", r++, c));
		sheet.addCell(toRowDataCell("履歴", r++, c));
		sheet.addCell(toRowDataCell("タブ表示", r++, c));
		sheet.addCell(toRowDataCell("ISSN", r++, c));
		sheet.addCell(toRowDataCell("α", r++, c));
		sheet.addCell(toRowDataCell("赤", r++, c));
		sheet.addCell(toRowDataCell("緑", r++, c));
		sheet.addCell(toRowDataCell("青", r++, c));
		sheet.addCell(toRowDataCell("倍率", r++, c));
		sheet.addCell(toRowDataCell("ウィンドウサイズに合わせる", r++, c));
		sheet.addCell(toRowDataCell("ウィンドウサイズ(幅)に合わせる", r++, c));
		sheet.addCell(toRowDataCell("拡縮補間法", r++, c));
		sheet.addCell(toRowDataCell("表示位置", r++, c));
		sheet.addCell(toRowDataCell("回転", r++, c));
		sheet.addCell(toRowDataCell("ウィンドウサイズ(高)に合わせる", r++, c));

		// n counts written books for the Nums cell, and i is the next sheet row; both start past
		// the two header rows.
		int n = 0;
		// row
		int i = 2;
		Set<u672c> set = map.keySet();
		for (u672c book : set) {
			// The default save leaves imported (outer) books out; the export save keeps them.
			if (book.isOuter() && !writeOuter) {
				continue;
			}
			
			// column
			int j = 0;

			// Column 0 gets the running row number, row minus one, shown with the row-header
			// format; loadBooks never reads it.
			sheet.addCell(new Label(j++, i, String.valueOf(i - 1), getRowHeaderFormat()));

			sheet.addCell(toRowDataCell(book.getタイトル(), j++, i));
			sheet.addCell(toRowDataCell(book.get著者(), j++, i));
			sheet.addCell(toRowDataCell(book.get出版社(), j++, i));
			sheet.addCell(toRowDataCell(book.getタイトル読み(), j++, i));
			sheet.addCell(toRowDataCell(book.get著者読み(), j++, i));
			sheet.addCell(toRowDataCell(book.get出版社読み(), j++, i));
			sheet.addCell(toRowDataCell(book.get出版日(), j++, i));
			sheet.addCell(toRowDataCell(book.get価格(), j++, i));
			sheet.addCell(toRowDataCell(book.get巻(), j++, i));
			// The current page goes in column 10, ahead of the page count, which is why loadBooks
			// reads it back later with j-18.
			sheet.addCell(toRowDataCell(book.get現在ページ(true), j++, i));
			sheet.addCell(toRowDataCell(book.get備考1(), j++, i));
			sheet.addCell(toRowDataCell(book.get備考2(), j++, i));
			sheet.addCell(toRowDataCell(String.valueOf(book.isWww()), j++, i));
			sheet.addCell(toRowDataCell(book.getUrl(), j++, i));
			sheet.addCell(toRowDataCell(book.getISBN(), j++, i));
			sheet.addCell(toRowDataCell(book.get背表紙ページ(), j++, i));
			// Mirrors loadBooks: rectangle cells are only written when the page is positive, and j
			// still skips four columns otherwise.
			if (book.get背表紙ページ() > 0) {
				sheet.addCell(toRowDataCell(book.get背表紙位置().getX(), j++, i));
				sheet.addCell(toRowDataCell(book.get背表紙位置().getY(), j++, i));
				sheet.addCell(toRowDataCell(book.get背表紙位置().getWidth(), j++, i));
				sheet.addCell(toRowDataCell(book.get背表紙位置().getHeight(), j++, i));
			}
			else {
				j += 4;
			}
			sheet.addCell(toRowDataCell(book.get表紙ページ(), j++, i));
			if (book.get表紙ページ() > 0) {
				sheet.addCell(toRowDataCell(book.get表紙位置().getX(), j++, i));
				sheet.addCell(toRowDataCell(book.get表紙位置().getY(), j++, i));
				sheet.addCell(toRowDataCell(book.get表紙位置().getWidth(), j++, i));
				sheet.addCell(toRowDataCell(book.get表紙位置().getHeight(), j++, i));
			}
			else {
				j += 4;
			}
			sheet.addCell(toRowDataCell(book.getファイル名(), j++, i));
			sheet.addCell(toRowDataCell(book.getパス(), j++, i));
			sheet.addCell(toRowDataCell(book.getページ数(), j++, i));
			sheet.addCell(toRowDataCell(book.getファイルサイズ(), j++, i));
			sheet.addCell(toRowDataCell(book.get登録日時(), j++, i));
			// get日時 is stored in the 最終アクセス日時 column, and loadBooks reads that column back with
			// set最終アクセス日時.
			sheet.addCell(toRowDataCell(book.get日時(), j++, i));
			sheet.addCell(toRowDataCell(book.getパスワード(), j++, i));
			sheet.addCell(toRowDataCell(book.getEncoding(), j++, i));
			sheet.addCell(toRowDataCell(book.getSortType(), j++, i));
			sheet.addCell(toRowDataCell(book.getSkipChars(), j++, i));
			sheet.addCell(toRowDataCell(book.get整形桁数(), j++, i));
			sheet.addCell(toRowDataCell(book.getTreePosition(), j++, i));
			sheet.addCell(toRowDataCell(String.valueOf(book.is本棚フラグ()), j++, i));
			sheet.addCell(toRowDataCell(String.valueOf(book.isブックリストフラグ()), j++, i));
			sheet.addCell(toRowDataCell(String.valueOf(book.is履歴リストフラグ()), j++, i));
			// Exported books always get tab number -1, so loadBooks on import never puts them in
			// the tab list.
			if (writeOuter) {
				sheet.addCell(toRowDataCell(String.valueOf(-1), j++, i)); // do not care.
			}
			else {
				sheet.addCell(toRowDataCell(String.valueOf(book.getタブNo()), j++, i));
			}

			sheet.addCell(toRowDataCell(book.getISSN(), j++, i));
			sheet.addCell(toRowDataCell(book.getAlphaF(), j++, i));
			sheet.addCell(toRowDataCell(book.getRedF(), j++, i));
			sheet.addCell(toRowDataCell(book.getGreenF(), j++, i));
			sheet.addCell(toRowDataCell(book.getBlueF(), j++, i));
			sheet.addCell(toRowDataCell(book.getScale(), j++, i));
			sheet.addCell(toRowDataCell(book.isウィンドウサイズに合わせる(), j++, i));
			sheet.addCell(toRowDataCell(book.isウィンドウサイズ幅に合わせる(), j++, i));
			sheet.addCell(toRowDataCell(book.get拡大縮小法(), j++, i));
			sheet.addCell(toRowDataCellViewport(book.getViewport(), j++, i));
			sheet.addCell(toRowDataCell(book.get回転(), j++, i));
			sheet.addCell(toRowDataCell(book.isウィンドウサイズ高に合わせる(), j++, i));

			n++;
			i++;

			// Data rows start at row 2, so 65534 books fill rows 2 to 65535, the last of the 65536
			// rows an .xls sheet can hold.
			if (n >= 65534) {
				log.info("内部の本が 65534 冊を超えています。超過分は最終アクセス日時の古い分から切り捨てられます。");
				break;
			}
		}

		// nums of books
		sheet.addCell(toRowDataCell("Nums", 0, 0));
		// Written after the loop so it holds the rows actually written, after outer books were
		// skipped and the cap applied.
		sheet.addCell(toRowDataCell(n, 1, 0));
				
		// Protection and password are applied only after every cell is written.
		SheetSettings setting = sheet.getSettings();
		setting.setPassword("Himajin18");
		setting.setProtected(true);
		
		log.info("" + map.size() + " 件、本情報を書き出しました。");
	}

	public void loadBookmarks(Workbook workbook, IBooksVO vo) {

		// Rows hold file path, page and comment in columns 1 to 3, with the count in cell (1,0).
		Sheet sheet = workbook.getSheet("しおり");
		SheetSettings setting = sheet.getSettings();
		if (setting.isProtected()) {
			setting.setPassword("Himajin18");
		}

		Map<u672c, u672c> allBooks = vo.getAllBooks();
		Map<u672c, BookmarkInBook> map = vo.getしおりリスト();

		// nums of bookmarks
		int recordNums = cell2Int(sheet.getCell(1, 0));

		// Rows for one book are grouped while they are consecutive: prevBook and bInBook track the
		// group being filled.
		u672c prevBook = null;
		BookmarkInBook bInBook = null;

		for (int i = 2; i < recordNums + 2; i++) {

			log.debug("" + (i - 1) + " / " + recordNums + " 件目を読み込みます");

			Bookmark bookmark = new Bookmark();

			int j = 1;

			// A throwaway book holding only the file path is used as a lookup key, and the loaded
			// instance from allBooks replaces it, so bookmarks point at the same object as the
			// lists.
			u672c book = new u672c();
			book.setファイルパス(cell2Str(sheet.getCell(j++, i)));
			if (!allBooks.containsKey(book)) {
				log.warn("" + book.getファイルパス() + " に対応する本が存在しません!! (\"/\" はログ出力だけ冗長の可能性あり)");
				continue;
			}
			else {
				book = allBooks.get(book);
			}
			bookmark.setBook(book);

			// The reference comparison works because every book here comes from allBooks. A new
			// group starts when the book changes, and the finished group gets its listener.
			if (bInBook == null || book != prevBook) {
				if (bInBook != null) {
					bInBook.addPropertyChangeListener(
							IBooksFactory
									.getInstance()
									.getViewerFactory()
									.getBookShelfFactory()
									.getBookmarkPropertyChangeListener());
					log.debug("" + bInBook.size() + " 件のしおり for " + prevBook.getタイトル());
				}
				// Create instance
				bInBook = new BookmarkInBook(book);
				// If the same book appears again after other books, the new group replaces the
				// earlier one in the map.
				map.put(book, bInBook);
			}

			bookmark.setしおり位置(cell2Int(sheet.getCell(j++, i)));
			bookmark.setコメント(cell2Str(sheet.getCell(j++, i)));

			bInBook.addBookmark(bookmark);

			prevBook = book;
		}

		// 最後の本のしおりにもリスナを登録
		if (bInBook != null) {
			// The loop only attaches a listener when a group ends, so the final group needs this
			// separate call.
			bInBook.addPropertyChangeListener(
					IBooksFactory
							.getInstance()
							.getViewerFactory()
							.getBookShelfFactory()
							.getBookmarkPropertyChangeListener());
		}

		log.info("" + recordNums + " 件、しおりを読み込みました。");
	}

	public void writeBookmarks(WritableWorkbook workbook, IBooksVO vo, boolean writeOuter)
			throws WriteException {
		// Bookmarks are written grouped per book, in the map's iteration order.
		WritableSheet sheet = workbook.getSheet("しおり");
		Map<u672c, BookmarkInBook> map = vo.getしおりリスト();

		int l = 1;
		// Row 1 headers get the column-header format from toRowDataCell.
		sheet.addCell(toRowDataCell("ファイル名", 1, l));
		sheet.addCell(toRowDataCell("ページ", 2, l));
		sheet.addCell(toRowDataCell("コメント", 3, l));

		int n = 0;
		int i = 2; // row

		// As in writeBooks, bookmarks of outer books are written only by the export save.
		for (u672c book : map.keySet()) {
			if (book.isOuter() && !writeOuter) {
				continue;
			}
			BookmarkInBook bInBook = map.get(book);
			// A book key without a BookmarkInBook value is skipped and adds no rows.
			if (bInBook == null) {
				continue;
			}
			
			for (Bookmark bookmark : bInBook.getBookmarks()) {
				
				int j = 0; // column

				// The row number goes in column 0, and the file path, page and comment follow in
				// the columns loadBookmarks reads.
				sheet.addCell(new Label(j++, i, String.valueOf(i - 1), getRowHeaderFormat()));
				sheet.addCell(toRowDataCell(bookmark.getBook().getファイルパス(), j++, i));
				sheet.addCell(toRowDataCell(bookmark.getしおり位置(), j++, i));
				sheet.addCell(toRowDataCell(bookmark.getコメント(), j++, i));

				i++;
				n++;
			}
		}

		// nums of bookmarks
		sheet.addCell(toRowDataCell("Nums", 0, 0));
		// The count is written after the loop so it equals the rows written.
		sheet.addCell(toRowDataCell(n, 1, 0));
				
		SheetSettings setting = sheet.getSettings();
		setting.setPassword("Himajin18");
		setting.setProtected(true);
		
		log.info("" + map.size() + " 件、しおりを書き出しました。");
	}

	public void loadOuterBookShelves(Workbook workbook, IBooksVO vo) {
		// Each row has full path, tree position and name in columns 1 to 3.
		Sheet sheet = workbook.getSheet("外部本棚");
		SheetSettings setting = sheet.getSettings();
		if (setting.isProtected()) {
			setting.setPassword("Himajin18");
		}

		BookShelfVO bookShelfVO = vo.get本棚();
		List<OuterBookShelf> list = vo.get外部本棚();

		// nums of outer book shelves
		int recordNums = cell2Int(sheet.getCell(1, 0));

		for (int i = 2; i < recordNums + 2; i++) {

			OuterBookShelf outerBookShelf = new OuterBookShelf();

			int j = 1;

			// Full パス
			outerBookShelf.setFullパス(cell2Str(sheet.getCell(j++, i)));
			// 本棚位置
			outerBookShelf.setTreePosition(cell2Str(sheet.getCell(j++, i)));
			// 外部本棚名
			outerBookShelf.setName(cell2Str(sheet.getCell(j++, i)));

			// 実在チェック
			if (SystemEnv.getInstance().isForceLoadBooks() || new File(outerBookShelf.getFullパス()).exists()) {
				// The same object goes into both the outer-shelf list and the main bookshelf.
				list.add(outerBookShelf);
				// 本棚に追加
				bookShelfVO.add(outerBookShelf); // type is OuterBookShelf
			}
		}

		log.info("" + recordNums + " 件、外部本棚情報を読み込みました。");
	}

	public void writeOuterBookShelves(WritableWorkbook workbook, IBooksVO vo)
			throws WriteException {
		WritableSheet sheet = workbook.getSheet("外部本棚");
		List<OuterBookShelf> list = vo.get外部本棚();

		// nums
		sheet.addCell(toRowDataCell("Nums", 0, 0));
		// Here the count is written before the rows; it always equals the list size because no
		// shelf is skipped.
		sheet.addCell(toRowDataCell(list.size(), 1, 0));

		int l = 1;
		sheet.addCell(toRowDataCell("ファイル名", 1, l));
		sheet.addCell(toRowDataCell("本棚位置", 2, l));
		sheet.addCell(toRowDataCell("外部本棚名", 3, l));

		int i = 2; // row

		for (OuterBookShelf bookShelf : list) {
			int j = 0; // column
			// No
			sheet.addCell(new Label(j++, i, String.valueOf(i - 1), getRowHeaderFormat()));
			// ファイル名
			sheet.addCell(toRowDataCell(bookShelf.getFullパス(), j++, i));
			// 本棚位置
			sheet.addCell(toRowDataCell(bookShelf.getTreePosition(), j++, i));
			// 外部本棚名
			sheet.addCell(toRowDataCell(bookShelf.getName(), j++, i));

			i++;
		}
				
		SheetSettings setting = sheet.getSettings();
		setting.setPassword("Himajin18");
		setting.setProtected(true);
		
		log.info("" + list.size() + " 件、外部本棚情報を書き出しました。");
	}

	/**
	 * Maps 0, 1 and 2 to the labels cell2IntViewport reads back.
	 */
	public WritableCell toRowDataCellViewport(int viewport, int columnIndex, int rowIndex) throws WriteException {
		String viewportStr = "";
		
		switch (viewport) {
		case 0:
			viewportStr = "そのまま表示";
			break;
		case 1:
			viewportStr = "左上原点表示";
			break;
		case 2:
			viewportStr = "右上原点表示";
			break;
		default:
			// Any other value fails the whole save instead of writing a label that would load back
			// as the default.
			throw new RuntimeException();
		}
		
		return new Label(columnIndex, rowIndex, viewportStr, getNormalFormat());
	}
	
	/**
	 * Chooses the cell type from the runtime type of obj: Date becomes a date cell, Number a
	 * numeric cell, Boolean and InterPollation text, and anything else is cast to String.
	 */
	public WritableCell toRowDataCell(Object obj, int columnIndex, int rowIndex) throws WriteException {
		WritableCell retCell = null;

		if (obj instanceof Date) {
			retCell = new DateTime(columnIndex, rowIndex, (Date) obj, getDateFormat());
		}
		else if (obj instanceof Number) {
			// Every Number, whether Integer, Long, Float or Double, goes through its string form
			// to a double, for example Integer 3 becomes 3.0.
			retCell = new jxl.write.Number(columnIndex, rowIndex, Double.parseDouble(obj.toString()), getNormalNumberFormat());
		}
		else if (obj instanceof Boolean) {
			retCell = new Label(columnIndex, rowIndex, ((Boolean) obj).toString(), getNormalFormat());
		}
		else if (obj instanceof InterPollation) {
			String methodStr = "";
			
			switch ((InterPollation) obj) {
			case REPLICATE:
				methodStr = IBooksConstants.REPLICATE;
				break;
			case AREA_AVERAGING:
				methodStr = IBooksConstants.AREA_AVERAGING;
				break;
			case NEAREST_NEIGHBOR:
				methodStr = IBooksConstants.NEAREST_NEIGHBOR;
				break;
			case BILINEAR:
				methodStr = IBooksConstants.BILINEAR;
				break;
			// BICUBIC and any value not listed above are written as the BICUBIC name.
			default:
				methodStr = IBooksConstants.BICUBIC;
				break;
			}
				
			retCell = new Label(columnIndex, rowIndex, methodStr, getNormalFormat());
		}
		else {
			// Row 1 is the header row of every list sheet, so text placed there gets the header
			// format and all other text the normal one.
			retCell = new Label(columnIndex, rowIndex, (String) obj,
					(rowIndex == 1 ? getColumnHeaderFormat() : getNormalFormat()));
		}

		return retCell;
	}

	// セルの内容を Date に変換します
	public Date cell2Date(Cell cell) {
		// Converts a cell to a Date and returns null for null, text and unexpected cell types.
		Date retVal = null;
		if (cell != null) {
			if (cell instanceof DateCell) {
				// タイムゾーンのオフセット分を補正する
				TimeZone tz = TimeZone.getDefault();
				Date tmpDate = ((DateCell) cell).getDate();
				// The default zone's offset at that instant is subtracted from what JXL returns;
				// for a zone at UTC+9 the result is nine hours earlier.
				long offset = tz.getOffset(tmpDate.getTime());
				retVal = new Date(tmpDate.getTime()-offset);
				log.debug("retVal = " + retVal.toString());
			}
			else if (cell instanceof LabelCell) {
				// Text cells are logged and yield null, so an empty date column loads as null.
				log.debug("LabelCell : \"" + cell.getContents() + "\"");
			}
			else if (cell instanceof NumberCell) {
				// NumberCell : 33283.1080050926

				String str = ((NumberCell) cell).getContents();
				// Works from the displayed text: the integer part before the dot gives days and
				// the full value gives the time of day.
				StringTokenizer st = new StringTokenizer(str, ".");
				// days
				int serial = Integer.parseInt(st.nextToken()) - 1;

				// Excel のシリアル値の補正 (60 を超える場合)
				serial -= (serial > 60 ? 1 : 0);

				// 秒
				double tmpTime = Double.parseDouble(str) - serial - 1d - (serial > 60 ? 1 : 0);
				// Example 33283.1080050926: serial becomes 33282, then 33281 since it exceeds 60;
				// tmpTime is 33283.1080050926 − 33281 − 1 − 1 = 0.1080050926, and 86400 ×
				// 0.1080050926 rounds to 9332 seconds.
				int serialTime = (int) Math.round(24 * 60 * 60 * tmpTime);

				Calendar cal = Calendar.getInstance();
				// The date is 1900-01-01 plus serial days and serialTime seconds, computed in the
				// default time zone.
				cal.set(1900, 0, 1, 0, 0, 0);
				cal.add(Calendar.DAY_OF_MONTH, serial);
				cal.add(Calendar.SECOND, serialTime);

				retVal = cal.getTime();
				log.debug("retVal = " + retVal.toString());
			}
			else {
				log.warn("What's happen? : " + cell.getClass().getName());
			}
		}
		else {
			log.warn("cell is null.");
		}
		
		return retVal;
	}

	// 全角文字が混じってもOK
	public int cell2Int(Cell cell) {
		// Throws NumberFormatException for empty text or decimals such as "3.0".
		return Integer.parseInt(cell.getContents());
	}
	
	// EmptyCell対応版
	public int cell2Int(Cell cell, int def) {
		// Only an EmptyCell gets the default; any other cell still goes through Integer.parseInt
		// and can throw.
		if (cell instanceof EmptyCell) {
			return def;
		}
		else {
			return cell2Int(cell);
		}
	}

	public String cell2Str(Cell cell) {
		// Returns the displayed text; an empty cell gives an empty string.
		return cell.getContents();
	}
	
	// EmptyCell対応版
	public String cell2Str(Cell cell, String def) {
		if (cell instanceof EmptyCell) {
			return def;
		}
		else {
			return cell2Str(cell);
		}
	}

	public boolean cell2Bool(Cell cell) {
		// Only the text "true", in any case, gives true; empty or other text gives false.
		return Boolean.parseBoolean(cell.getContents());
	}

	// EmptyCellに対応
	public boolean cell2Bool(Cell cell, boolean def) {
		// Lets a missing trailing column fall back to the env's value instead of false.
		if (cell instanceof EmptyCell) {
			return def;
		}
		else {
			return cell2Bool(cell);
		}
	}
	
	// EmptyCellに対応
	public float cell2Float(Cell cell, float def) {
		if (cell instanceof EmptyCell) {
			return def;
		}
		else if (cell instanceof NumberCell) {
			// 表示文字列は General 書式で小数3桁に丸められるため、値そのものを読む
			return (float) ((NumberCell) cell).getValue();
		}
		else {
			// A text cell is parsed as it stands and throws NumberFormatException if it is not a
			// number.
			return Float.parseFloat(cell.getContents());
		}
	}

	public WritableCellFormat getWritableCellFormat(boolean isBold,
			Colour fgColour, Colour bgColour, BorderLineStyle borderLineStyle,
			Colour borderColour, boolean isDate, boolean isNumber) throws WriteException {
		// A new format object is built on every call, so each cell gets its own format instance.
		WritableCellFormat format = null;

		if (isDate) {
			// Date format with seconds and fractional seconds, used for dates written by
			// toRowDataCell.
			format = new WritableCellFormat(new DateFormat("yyyy/MM/dd H:mm:ss.S"));
		}
		else if (isNumber) {
			format = new WritableCellFormat(NumberFormats.DEFAULT);
		}
		else {
			format = new WritableCellFormat();
		}
		
		WritableFont font = new WritableFont(
				WritableFont.ARIAL, 10,
				(isBold ? WritableFont.BOLD : WritableFont.NO_BOLD),
				false, UnderlineStyle.NO_UNDERLINE,
				fgColour);
		format.setFont(font);

		format.setWrap(false);
		format.setBackground(bgColour);
		// Every preset draws a border on all four sides; only colours, boldness and number or date
		// format differ.
		format.setBorder(Border.ALL, borderLineStyle, borderColour);

		return format;
	}

	/**
	 * Plain text cells, also used for Boolean and enum labels.
	 */
	public WritableCellFormat getNormalFormat() throws WriteException {
		return getWritableCellFormat(NO_BOLD, Colour.BLACK, Colour.WHITE,
				BorderLineStyle.THIN, Colour.BLACK, false, false);
	}

	public WritableCellFormat getNormalNumberFormat() throws WriteException {
		return getWritableCellFormat(NO_BOLD, Colour.BLACK, Colour.WHITE,
				BorderLineStyle.THIN, Colour.BLACK, false, true);
	}

	/**
	 * Pale-blue cells for row numbers in column 0 and property names in the settings sheet.
	 */
	public WritableCellFormat getRowHeaderFormat() throws WriteException {
		return getWritableCellFormat(NO_BOLD, Colour.BLACK, Colour.PALE_BLUE,
				BorderLineStyle.THIN, Colour.BLACK, false, false);
	}

	/**
	 * Bold grey format used for the settings sheet's header and the 本 label.
	 */
	public WritableCellFormat getPropertyFormat() throws WriteException {
		return getWritableCellFormat(BOLD, Colour.BLACK, Colour.GRAY_25,
				BorderLineStyle.THIN, Colour.BLACK, false, false);
	}

	/**
	 * White-on-dark-blue format given to text written on row 1.
	 */
	public WritableCellFormat getColumnHeaderFormat() throws WriteException {
		return getWritableCellFormat(NO_BOLD, Colour.WHITE, Colour.DARK_BLUE,
				BorderLineStyle.THIN, Colour.BLACK, false, false);
	}

	public WritableCellFormat getDateFormat() throws WriteException {
		return getWritableCellFormat(NO_BOLD, Colour.BLACK, Colour.WHITE,
				BorderLineStyle.THIN, Colour.BLACK, true, false);
	}

}
