/*
 * Shared singleton of helpers for the viewer: string and path splitting, null-tolerant
 * comparisons, file-name parsing into book fields, stream copies, plus the application's
 * lifecycle. init starts the sync, dispose and memory-info managers on their own single-thread
 * executors, and shutdown stops them in turn before clearing book instances and exiting unless a
 * reboot is in progress. Opening and closing a book changes the current book in IBooksVO, copies
 * its display settings into SystemEnv and brings menu selections and enabled states in line, with
 * the book status going from 1 to 2 on open and from 3 to 0 on close. Tree helpers fill Swing
 * nodes from TreeUserObject listings and climb to the nearest book node, while saveOuterBookShelf
 * writes a bookshelf subtree to its own data file with placeholder paths and re-adds the books on
 * failure or on request.
 */
package jp.gr.java_conf.jo.ZipImageViewer;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jp.gr.java_conf.jo.ZipImageViewer.image.IBooksImageUtils;
import jp.gr.java_conf.jo.ZipImageViewer.image.ImageLoader;
import jp.gr.java_conf.jo.ZipImageViewer.image.ThreadImageLoader;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.ArchiveLoader;
import jp.gr.java_conf.jo.ZipImageViewer.manager.DisposeManager;
import jp.gr.java_conf.jo.ZipImageViewer.manager.ManagerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.manager.MemoryInfoManager;
import jp.gr.java_conf.jo.ZipImageViewer.manager.SyncManager;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookShelfVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookmarkInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.NotLeafNode;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchive;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchiveFile;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchiveFolder;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchiveRoot;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeFSBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeInnerArchive;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.CreditTree;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksCanvas;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.ImageCanvas;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.TabbedImageCanvas;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FileSystemTreeFile;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.InformationPanel;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.HandleOuterBookshelfAction;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.IBooksCheckBoxMenu;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class IBooksUtils {
	/**
	 * Created eagerly during class initialization, before rBundle and log further down; the
	 * constructor touches neither, so that order has no effect here.
	 */
	private static final IBooksUtils instance = new IBooksUtils();

	/**
	 * Each manager below is paired with the single-thread executor that runs it; all stay null
	 * until init (or initDisposeMgr) has run, so the shutdown methods require that call first.
	 */
	private SyncManager syncMgr;
	private ExecutorService syncMgrEx;
	private DisposeManager disposeMgr;
	private ExecutorService disposeMgrEx;
	private MemoryInfoManager memInfo;
	private ExecutorService memInfoEx;

	private IBooksUtils() {
	}

	public static IBooksUtils getInstance() {
		return instance;
	}

	/**
	 * Lower-cased last "."-separated token, e.g. "Cover.JPG" gives "jpg"; a name with no dot
	 * returns the whole name lower-cased, so "README" gives "readme".
	 */
	public String getSuffix(String filename) {
		return getLastElements(filename, ".").toLowerCase();
	}

	/**
	 * StringTokenizer skips empty tokens, so "a.b.zip" with "." yields "zip", and an input made
	 * only of delimiters (or empty) yields no token and the name itself is returned.
	 */
	public String getLastElements(String name, String delim) {
		if (name == null)
			throw new NullPointerException();

		StringTokenizer token = new StringTokenizer(name, delim);
		String target = null;
		while (token.hasMoreTokens()) {
			target = token.nextToken();
		}
		if (target == null)
			target = name;
		return target;
	}

	/**
	 * Collects the segments after the first segment whose suffix is "fsb", each prefixed by
	 * File.separator. With "/" as separator, "/x/book.fsb/ch1/p.jpg" gives "/ch1/p.jpg"; a path
	 * with no such segment gives "". Any later "fsb" segment is dropped from the result too,
	 * because the continue skips it while found stays true.
	 */
	public String getInterPathForFSBook(String path) {
		if (path == null)
			throw new NullPointerException();

		StringTokenizer token = new StringTokenizer(path, File.separator);
		boolean found = false;
		String target = null;
		StringBuffer buffer = new StringBuffer();
		while (token.hasMoreElements()) {
			target = token.nextToken();
			if (isFSBook(target)) {
				found = true;
				continue;
			}
			if (found) {
				buffer.append(File.separator);
				buffer.append(target);
			}
		}
		return buffer.toString();
	}

	/**
	 * delim must occur in name: with "/" "a/b/c" gives "a/b", but with no match lastIndexOf is -1
	 * and substring(0, -1) throws.
	 */
	public String getParentElements(String name, String delim) {
		if (name == null)
			throw new NullPointerException();

		int index = name.lastIndexOf(delim);
		return name.substring(0, index);
	}

	/**
	 * Unlike getParentElements, a name without delim yields "" instead of throwing; "a/b/c" with
	 * "/" gives "a/b".
	 */
	public String removeLastElement(String name, String delim) {
		int n = name.lastIndexOf(delim);
		if (n == -1)
			return "";
		else {
			String target = name.substring(0, n);
			return target;
		}
	}


	/**
	 * Joins with "/" whatever the platform, e.g. ["home","u"] gives "home/u"; an empty list gives
	 * "". saveOuterBookShelf both searches stored paths for this string and builds the target
	 * directory from it.
	 */
	public String getPathString(List<String> list) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0)
				builder.append("/");
			builder.append(list.get(i));
		}
		return builder.toString();
	}

	/**
	 * Splits on "/" and on File.separator, so on Windows both slash kinds separate; leading and
	 * doubled separators produce no empty entries, e.g. "/home/u/x.zip" gives [home, u, x.zip].
	 * null gives an empty list.
	 */
	public List<String> getPathStack(String path) {
		List<String> list = new ArrayList<String>();
		if (path == null)
			return list;
		StringTokenizer token = new StringTokenizer(path, "/" + File.separator);
		while (token.hasMoreElements()) {
			list.add(token.nextToken());
		}
		return list;
	}


	public boolean equalsString(String str1, String str2) {
		if (str1 == null && str2 == null)
			return true;
		if (str1 == null || str2 == null)
			return false;
		return str1.equals(str2);
	}

	/**
	 * Times count as equal when they differ by under 1000 ms: 12:00:00.100 and 12:00:00.900 differ
	 * by 800 and match, while a difference of exactly 1000 does not.
	 */
	public boolean equalsDate(Date date1, Date date2) {
		if (date1 == null && date2 == null)
			return true;
		if (date1 == null || date2 == null)
			return false;
		return Math.abs(date1.getTime() - date2.getTime()) < 1000;
	}

	public boolean equalsRectangle(Rectangle rect1, Rectangle rect2) {
		if (rect1 == null && rect2 == null)
			return true;
		if (rect1 == null || rect2 == null)
			return false;
		return rect1.equals(rect2);
	}

	/**
	 * Neither list may be null, and stack1 must hold no null elements; order matters, so [a,b] and
	 * [b,a] differ.
	 */
	public boolean equalsPathStack(List<String> stack1, List<String> stack2) {
		if (stack1.size() != stack2.size())
			return false;
		for (int i = 0; i < stack1.size(); i++) {
			if (!stack1.get(i).equals(stack2.get(i)))
				return false;
		}
		return true;
	}


	/**
	 * Bytes read per call in copyFile.
	 */
	private final int BUFF_SIZE = 4 * 1024;
	/**
	 * Both streams are closed once the copy reaches end of input, so the caller must not use them
	 * afterwards.
	 */
	public void copyFile(InputStream is, OutputStream os) throws IOException {
		int readLen = -1;
		byte[] buff = new byte[BUFF_SIZE];

		while ((readLen = is.read(buff)) != -1)
			os.write(buff, 0, readLen);

		is.close();
		os.close();
	}

	/**
	 * Rebuilds a file name as dir + delim + num mask characters + the leading number zero-padded
	 * to rank digits + the rest. Trace with "dir/ab7x.jpg", '#', num 2, rank 3, "/": filename
	 * "ab7x.jpg", mask "##", tmpName "7x.jpg", digit 7, rest "x", suffix "jpg", result
	 * "dir/##007x.jpg". delim is appended even when name has none, so "12" becomes "/012".
	 */
	public String maskedFormattedFilename(String name, char mask, int num, int rank, String delim) {
		int n = name.lastIndexOf(delim);
		String dirName;
		String filename;
		if (n == -1) {
			dirName = "";
			filename = name;
		} else {
			dirName = name.substring(0, n);
			filename = name.substring(n + 1);
		}

		StringBuilder builder = new StringBuilder();
		builder.append(dirName);
		builder.append(delim);

		n = filename.lastIndexOf(".");
		// Without an extension the whole file name must parse as an integer and num is not used:
		// "dir/12" with rank 3 gives "dir/012".
		if (n == -1) {
			String format = "%" + "0" + rank + "d";
			builder.append(String.format(format, Integer.parseInt(filename)));
			return builder.toString();
		}

		for (int i = 0; i < num; i++) {
			builder.append(mask);
		}

		// After skipping num characters the name must start with a digit; otherwise tmpName stays
		// "" and Integer.parseInt throws NumberFormatException.
		String tmpName = filename.substring(num);
		n = tmpName.lastIndexOf(".");
		if (n == -1)
			System.out.println("tmpName: " + tmpName);
		String suffix = tmpName.substring(n + 1);
		char[] charName = tmpName.substring(0, n).toCharArray();
		int i = 0;
		tmpName = "";
		while (i < charName.length && Character.isDigit(charName[i])) {
			tmpName += charName[i];
			i++;
		}
		int digit = Integer.parseInt(tmpName);
		tmpName = "";
		while (i < charName.length) {
			tmpName += charName[i];
			i++;
		}

		// The format is "%0<rank>d%s.%s"; a number with more digits than rank is printed in full,
		// not cut.
		String format = "%" + "0" + rank + "d" + "%s." + "%s";
		builder.append(String.format(format, digit, tmpName, suffix));
		return builder.toString();
	}

	/**
	 * Runs the DisposeManager on a dedicated thread; shutdownDisposeMgr is its counterpart and
	 * needs this call to have set both fields.
	 */
	public void initDisposeMgr() {
		disposeMgr = IBooksFactory.getInstance().getManagerFactory().getDisposeManager();
		disposeMgrEx = Executors.newSingleThreadExecutor();
		disposeMgrEx.submit(disposeMgr);
	}

	public void init() {
		// log4j is configured before anything else so the log calls that follow use that
		// configuration.
		DOMConfigurator.configure("log4j.xml");

		ManagerFactory factory = IBooksFactory.getInstance().getManagerFactory();
		Thread.setDefaultUncaughtExceptionHandler(factory.getUncaughtExceptionHandler());

		// An IOException from syncMgr.init() is only logged; the finally block still submits the
		// manager, so it runs even when its init failed.
		try {
			syncMgr = factory.getSyncManager();
			syncMgr.init();
		} catch (IOException e) {
			log.warn(e.getMessage());
		} finally {
			syncMgrEx = Executors.newSingleThreadExecutor();
			syncMgrEx.submit(syncMgr);
		}

		initDisposeMgr();

		memInfo = factory.getMemoryInfoManager();
		memInfoEx = Executors.newSingleThreadExecutor();
		memInfoEx.submit(memInfo);

		// On macOS the screen menu bar property is set to the opposite of the stored full-screen
		// flag.
		if (IBooksConstants.isMac()) {
			if (SystemEnv.getInstance().isフルスクリーン())
				System.setProperty("apple.laf.useScreenMenuBar", "false");
			else
				System.setProperty("apple.laf.useScreenMenuBar", "true");
			// The Dock-icon code is loaded by name, so only this Java 1.6 branch needs that class
			// at run time; each reflective failure is logged and startup goes on.
			if (System.getProperty("java.version").startsWith("1.6")) {
				try {
					Class<?> clz = Class.forName("jp.gr.java_conf.jo.ZipImageViewer.FragmentsForMacOSX");
					Object myObj = clz.newInstance();
					Method mtd = clz.getMethod("setupDockIcon");
					mtd.invoke(myObj);
				} catch (ClassNotFoundException e) {
					log.error(e.getMessage());
				} catch (IllegalAccessException e) {
					log.error(e.getMessage());
				} catch (InstantiationException e) {
					log.error(e.getMessage());
				} catch (NoSuchMethodException e) {
					log.error(e.getMessage());
				} catch (InvocationTargetException e) {
					log.error(e.getMessage());
				}
			}
		}

		log.debug("os.name: " + System.getProperty("os.name").toLowerCase());
		log.debug("java.version: " + System.getProperty("java.version"));
		log.debug("java.specification.version: " + System.getProperty("java.specification.version"));
		log.debug("java.vm.version: " + System.getProperty("java.vm.version"));
		log.debug("java.class.version: " + System.getProperty("java.class.version"));
		log.debug("user.home: " + System.getProperty("user.home"));
	}

	/**
	 * The frame is fetched while isフルスクリーン is still true and again after it is cleared; both
	 * references get setViewerForWindow, and the full-screen window is released on the default
	 * device between those calls.
	 */
	public void unmaximizeWindow() {
		ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();
		JFrame fullScreenFrame = (JFrame) factory.getViewer();

		SystemEnv.getInstance().setフルスクリーン(false);
		fullScreenFrame.setVisible(false);

		getGraphisDevice().setFullScreenWindow(null);
		((Viewer) fullScreenFrame).setViewerForWindow();

		Viewer viewer = factory.getViewer();
		viewer.setViewerForWindow();

		SystemEnv env = SystemEnv.getInstance();
		// Saved bounds from env.getウィンドウ() are applied only when isClickedMaxWindow is set, and
		// that flag is cleared afterwards so it is used once.
		if (env.isClickedMaxWindow()) {
			((JFrame) viewer).setBounds(env.getウィンドウ());
			env.setClickedMaxWindow(false);
		}
		((JFrame) viewer).setVisible(true);

		// Re-applies the current page with the force flag true, so the page is set again for the
		// new frame layout even though the page number is unchanged.
		u672c book = IBooksVO.getInstance().get現在開いている本();
		if (book != null) {
			book.set現在ページ(book.get現在ページ(false), true);
		}
	}

	/**
	 * The window is hidden first; setViewerForFullScreen(null) returns the split pane, which is
	 * handed to the frame fetched after the flag turns true, and that frame becomes the
	 * full-screen window of the default screen device.
	 */
	public void maximizeWindow() {
		ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();
		Viewer viewer = factory.getViewer();

		((JFrame) viewer).setVisible(false);
		JSplitPane splitPane = viewer.setViewerForFullScreen(null);

		SystemEnv.getInstance().setフルスクリーン(true);
		JFrame fullScreenFrame = (JFrame) factory.getViewer();

		((Viewer) fullScreenFrame).setViewerForFullScreen(splitPane);
		getGraphisDevice().setFullScreenWindow(fullScreenFrame);

		fullScreenFrame.validate();
		fullScreenFrame.setVisible(true);

		u672c book = IBooksVO.getInstance().get現在開いている本();
		if (book != null) {
			book.set現在ページ(book.get現在ページ(false), true);
		}
	}

	/**
	 * Asks the manager to stop, then shuts the executor down; the order lets the running task see
	 * the request before the executor refuses new work.
	 */
	public void shutdownDisposeMgr() {
		disposeMgr.shutdownRequest();
		disposeMgrEx.shutdown();
	}

	public void shutdown(boolean isSaveWindowSize) {

		// As in save(), the full-screen size is never stored as the window size.
		if (isSaveWindowSize && !SystemEnv.getInstance().isフルスクリーン()) {
			SystemEnv.getInstance().setウィンドウ(((JFrame) IBooksFactory.getInstance().getViewerFactory().getViewer())
					.getBounds());
		}

		// Full screen is left before the managers stop, and the menu check box is cleared with
		// setLocalSelected so it matches the window state.
		if (SystemEnv.getInstance().isフルスクリーン()) {
			unmaximizeWindow();
			IBooksCheckBoxMenu menu = (IBooksCheckBoxMenu) IBooksFactory.getInstance().getViewerFactory().getMenuFactory()
					.getViewFullScreenMenu();
			menu.setLocalSelected(false);
		}

		// A failure while stopping the sync manager is logged and shutdown goes on with the other
		// managers.
		try {
			syncMgr.shutdownRequest();
			syncMgrEx.shutdown();
		} catch (Exception e) {
			log.warn("変更を保存できませんでした。");
			log.error(e.getMessage());
		}

		shutdownDisposeMgr();
		// The memory-info executor is shut down with no stop request to the manager, unlike the
		// sync and dispose managers.
		memInfoEx.shutdown();

		ImageLoader loader = IBooksFactory.getInstance().getImageFactory().getImageLoader();
		if (loader instanceof ThreadImageLoader) {
			ThreadImageLoader tLoader = (ThreadImageLoader) loader;
			tLoader.shutdownRequest();
		}


		u672c.clearAllInstances();

		// When a reboot is in progress the JVM is not exited here.
		if (!SystemEnv.getInstance().isRebooting())
			System.exit(0);
	}

	/**
	 * Stores the window bounds only outside full screen, then asks the sync manager to write at
	 * once.
	 */
	public void save() {
		if (!SystemEnv.getInstance().isフルスクリーン())
			SystemEnv.getInstance().setウィンドウ(((JFrame) IBooksFactory.getInstance().getViewerFactory().getViewer())
					.getBounds());
		syncMgr.immediatelySync();
	}

	/**
	 * The shared DefaultBook never changes the environment. For other books the colour factors,
	 * scale, rotation, fit flags, interpolation and viewport are copied into SystemEnv,
	 * original-size view is always turned off, and the matching menu items are selected.
	 */
	public void setupBook2Env(u672c book) {
		if (DefaultBook.getInstance().equals(book))
			return;
		SystemEnv env = SystemEnv.getInstance();

		env.getImageInfo().setAlphaF(book.getAlphaF());
		env.getImageInfo().setRedF(book.getRedF());
		env.getImageInfo().setGreenF(book.getGreenF());
		env.getImageInfo().setBlueF(book.getBlueF());
		env.getImageInfo().setScale(book.getScale());
		env.getImageInfo().setRotate(book.get回転());
		env.getImageInfo().setViewOriginalSize(false);
		env.setウィンドウサイズに合わせる(book.isウィンドウサイズに合わせる(), false);
		env.setウィンドウサイズ幅に合わせる(book.isウィンドウサイズ幅に合わせる(), false);
		env.setウィンドウサイズ高に合わせる(book.isウィンドウサイズ高に合わせる(), false);
		env.set拡大縮小法(book.get拡大縮小法());
		env.setViewport(book.getViewport());

		MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		factory.getRotateSubMenu(book.get回転()).getModel().setSelected(true);
		factory.getAdoptWindowMenu().getModel().setSelected(book.isウィンドウサイズに合わせる());
		factory.getAdoptWindowWidthMenu().getModel().setSelected(book.isウィンドウサイズ幅に合わせる());
		factory.getAdoptWindowHeightMenu().getModel().setSelected(book.isウィンドウサイズ高に合わせる());
		// Exactly one interpolation menu item is chosen by comparing with each constant; a value
		// equal to none of them leaves the current selection as it is.
		if (IBooksImageUtils.InterPollation.AREA_AVERAGING == book.get拡大縮小法())
			factory.getUseAreaAveragingMenu().getModel().setSelected(true);
		else if (IBooksImageUtils.InterPollation.BICUBIC == book.get拡大縮小法())
			factory.getUseBicubicMenu().getModel().setSelected(true);
		else if (IBooksImageUtils.InterPollation.BILINEAR == book.get拡大縮小法())
			factory.getUseBilinearMenu().getModel().setSelected(true);
		else if (IBooksImageUtils.InterPollation.NEAREST_NEIGHBOR == book.get拡大縮小法())
			factory.getUseNearestNeighborMenu().getModel().setSelected(true);
		else if (IBooksImageUtils.InterPollation.REPLICATE == book.get拡大縮小法())
			factory.getUseReplicateMenu().getModel().setSelected(true);

		// Viewport 1 and 2 pick their own menu items; any other value, 0 included, selects
		// "そのまま表示".
		switch (book.getViewport()) {
			case 1:
				factory.getViewportSubMenu("左上原点表示").getModel().setSelected(true);
				break;
			case 2:
				factory.getViewportSubMenu("右上原点表示").getModel().setSelected(true);
				break;
			default:
				factory.getViewportSubMenu("そのまま表示").getModel().setSelected(true);
				break;
		}
	}

	/**
	 * Status is 1 while the book is being opened and 2 when done; saveOuterBookShelf treats 2 as
	 * an open book. The book is made current in IBooksVO before setupBook2Env and the canvas see
	 * it, so isDefaultBookUsed below reflects this book.
	 */
	public void openFile(u672c book) {
		book.setStatus(1);
		log.debug("本 " + book.toString() + " を開いています。");
		IBooksVO.getInstance().set現在開いている本(book);

		setupBook2Env(book);
		IBooksCanvas canvas = IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getIBooksCanvas();
		canvas.set本(book);
		IBooksFactory.getInstance().getViewerFactory().getBibInfoFactory().getIBooksBibInfo().set本(book);

		JFrame viewer = (JFrame) IBooksFactory.getInstance().getViewerFactory().getViewer();
		viewer.repaint();
		book.set現在ページ(book.get現在ページ(false), true);
		IBooksVO vo = IBooksVO.getInstance();

		MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		// The tab-view menu stays disabled while auto-play is selected; otherwise it is enabled
		// unless the default book is in use.
		if (factory.getAutoPlayMenu().isSelected())
			factory.getViewTabMenu().setEnabled(false);
		else
			factory.getViewTabMenu().setEnabled(!vo.isDefaultBookUsed());
		factory.getAddTabMenu().setEnabled(vo.isEnableAddTabMenu());
		factory.getRegisterBookmarkMenu().setEnabled(!vo.isDefaultBookUsed());

		book.setStatus(2);
	}

	/**
	 * The stored page is applied first by openFile(book), then entry replaces it. The set is forced,
	 * so the page is loaded even when entry is the stored page.
	 */
	public void openFile(u672c book, int entry) {
		openFile(book);
		book.set現在ページ(entry, true);
	}

	/**
	 * Opens the book through IBooksVO.openBook with both flags true, then shows page entry.
	 */
	public void openFile(File file, int entry) {
		u672c book = IBooksVO.getInstance().openBook(file, true, true);
		openFile(book, entry);
	}

	public void openFile(File file) {
		openFile(IBooksVO.getInstance().openBook(file, true, true));
	}

	/**
	 * The file is looked up with openBook flags false; the result is used by the other overload
	 * only to skip closing a book that is also being opened.
	 */
	public void closeBook(u672c closingBook, File openingFile) {
		u672c openingBook = IBooksVO.getInstance().openBook(openingFile, false, false);
		closeBook(closingBook, openingBook);
	}

	/**
	 * No-op for a null book or one equal to openingBook. Status goes to 3 during closing and 0 at
	 * the end, and DefaultBook becomes current regardless of openingBook.
	 */
	public void closeBook(u672c closingBook, u672c openingBook) {
		if (closingBook == null || closingBook.equals(openingBook))
			return;
		closingBook.setStatus(3);
		closingBook.removePropertyChangeListeners();
		// In tab mode the closing book's tab is selected first, by its index in the tab book list.
		if (SystemEnv.getInstance().isタブ表示()) {
			ImageCanvas canvas = IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getImageCanvas();
			List<u672c> list = ((TabbedImageCanvas) canvas).getTabBookList();
			int index = list.indexOf(closingBook);
			((JTabbedPane) canvas).setSelectedIndex(index);
		}

		IBooksVO.getInstance().set現在開いている本(DefaultBook.getInstance());

		IBooksVO vo = IBooksVO.getInstance();

		MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		if (factory.getAutoPlayMenu().isSelected())
			factory.getViewTabMenu().setEnabled(false);
		else
			factory.getViewTabMenu().setEnabled(!vo.isDefaultBookUsed());
		factory.getAddTabMenu().setEnabled(vo.isEnableAddTabMenu());
		factory.getRegisterBookmarkMenu().setEnabled(!vo.isDefaultBookUsed());

		closingBook.setStatus(0);

	}

	/**
	 * A book not passed in is created; its file is set from filename only when it has none.
	 * Directories return with just the file set, and names not starting with "[" become the title
	 * unchanged.
	 */
	public u672c parseBibliographyFromFilename(String filename, u672c book) {
		if (book == null)
			book = new u672c();

		File file = new File(filename);
		if (book.getファイル() == null)
			book.setファイル(file);

		if (book.getファイル().isDirectory())
			return book;

		if (!filename.startsWith("[")) {
			book.setタイトル(filename);
			return book;
		}

		// Trace with "[AxB] Title 第3巻 (note).zip": extension dropped, author "AxB" has each "x"
		// replaced by ", " giving "A, B", 備考1 becomes "note", 巻 is parsed from between "第" and the
		// last character, giving 3, and the title is "Title".
		int n = filename.lastIndexOf(".");
		String subFilename;
		if (n == -1)
			subFilename = filename;
		else
			subFilename = filename.substring(0, n);
		n = subFilename.indexOf("]", 1);
		book.set著者(subFilename.substring(1, n).replaceAll("x", ", "));
		subFilename = subFilename.substring(n + 1).trim();

		if (subFilename.endsWith(")")) {
			n = subFilename.lastIndexOf("(");
			book.set備考1(subFilename.substring(n + 1, subFilename.length() - 1));
		} else
			n = subFilename.length();
		subFilename = subFilename.substring(0, n).trim();

		// A non-numeric volume leaves 巻 unchanged; without "第" n is set to length+1 so the n-1
		// below keeps the whole remaining string as the title.
		if ((n = subFilename.lastIndexOf("第")) != -1) {
			try {
				book.set巻(Integer.parseInt(subFilename.substring(n + 1, subFilename.length() - 1)));
			} catch (NumberFormatException e) {
			}
		} else
			n = subFilename.length() + 1;

		book.setタイトル(subFilename.substring(0, n - 1).trim());
		return book;
	}


	/**
	 * Copies the stream into a new temp file with the given suffix and closes the input stream
	 * too; the caller owns the returned file.
	 */
	public File makeTmpFile(InputStream is, String suffix, String password) throws IOException {
		File tmpFile = File.createTempFile("ZipImageViewer ver1.5.26", "." + suffix);
		byte[] buffer = new byte[2048];
		int size;
		BufferedInputStream bis = new BufferedInputStream(is);
		FileOutputStream fos;
		fos = new FileOutputStream(tmpFile);
		BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
		while ((size = bis.read(buffer, 0, buffer.length)) != -1) {
			bos.write(buffer, 0, size);
		}
		bos.flush();
		bos.close();
		fos.close();
		bis.close();
		return tmpFile;
	}

	/**
	 * Matches on the last "."-separated segment, so "Comic.FSB" and a bare "fsb" both count.
	 */
	public boolean isFSBook(String dir) {
		boolean isFSBook = false;
		String suffix = getSuffix(dir).toLowerCase();
		if ("fsb".equals(suffix))
			isFSBook = true;
		return isFSBook;
	}

	/**
	 * A directory whose name looks like an archive is rejected.
	 */
	public boolean isArchive(File file) {
		return isArchive(file.getName()) && !file.isDirectory();
	}

	/**
	 * The first loader that accepts the name decides; with no loaders or none accepting, the
	 * result is false.
	 */
	public boolean isArchive(String file) {
		if (file == null || IBooksConstants.isNULL_STRING(file))
			return false;

		boolean isArchive = false;

		ArchiveLoader[] loaders = IBooksFactory.getInstance().getLoaderFactory().getArchiveLoaders();
		for (ArchiveLoader loader : loaders) {
			isArchive = loader.isArchive(file);
			if (isArchive)
				break;
		}

		return isArchive;
	}

	/**
	 * Entries are the main jar then every jar in lib, plugin and plugin/lib under user.dir, joined
	 * by path.separator, e.g. main jar + ":lib/a.jar:plugin/p.jar" on Unix. Entries are relative,
	 * which is why reboot runs the new process in user.dir.
	 */
	public String makeClassPath() {
		StringBuffer sb = new StringBuffer();
		String pathSep = System.getProperty("path.separator");

		sb.append("ZipImageViewer-1.5.26.jar");

		String curDir = System.getProperty("user.dir");

		File libDir = new File(curDir + File.separator + "lib");
		File[] libFiles = libDir.listFiles(IBooksFactory.getInstance().getFilterFactory().getJarFileFilter());
		for (File file : libFiles) {
			sb.append(pathSep);
			sb.append("lib" + File.separator + file.getName());
		}
		File pluginDir = new File(curDir + File.separator + "plugin");
		File[] pluginFiles = pluginDir.listFiles(IBooksFactory.getInstance().getFilterFactory().getJarFileFilter());
		for (File file : pluginFiles) {
			sb.append(pathSep);
			sb.append("plugin" + File.separator + file.getName());
		}
		File pluginLibDir = new File(curDir + File.separator + "plugin" + File.separator + "lib");
		File[] pluginLibFiles = pluginLibDir.listFiles(IBooksFactory.getInstance().getFilterFactory().getJarFileFilter());
		for (File file : pluginLibFiles) {
			sb.append(pathSep);
			sb.append("plugin" + File.separator + "lib" + File.separator + file.getName());
		}

		return sb.toString();
	}


	/**
	 * Starts a new JVM with fixed heap settings, the current user.language, this class path and
	 * the main class, then returns without waiting; a failure to start is ignored here.
	 */
	public void reboot() {
		String javaCmd = IBooksConstants.isWindows() ? "java.exe" : "java";
		ProcessBuilder pb = new ProcessBuilder
				(javaCmd, "-Xmx4096m", "-Xms512m", "-Duser.language=" + System.getProperty("user.language"),
						"-Dcom.apple.mrj.application.apple.menu.about.name=ZipImageViewer",
				"-cp", makeClassPath(), "jp.gr.java_conf.jo.ZipImageViewer.ZipImageViewer");
		String curDir = System.getProperty("user.dir");
		File curFile = new File(curDir);
		pb.directory(curFile);

		try {
			pb.start();
		} catch (IOException e) {
		}
	}

	/**
	 * Reads a resource relative to clazz, decodes it with the ImageLoader using the resource's
	 * suffix, and returns the first image's original; on IOException it logs and returns null.
	 */
	public BufferedImage getIcon(Class clazz, String resourceName) {
		InputStream is = null;
		BufferedImage dest = null;
		try {
			log.debug(clazz.getName() + ": " + resourceName + " is getting...");
			is = clazz.getResourceAsStream(resourceName);
			ImageLoader loader = IBooksFactory.getInstance().getImageFactory().getImageLoader();
			dest = loader.getImage(is, null, 1, getSuffix(resourceName), -1)[0].getOriginalImage();
		} catch (IOException e) {
			log.error(e.getMessage());
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				log.error(e.getMessage());
			}
		}
		return dest;
	}

	/**
	 * Clearing happens before the readability check, so isClear empties the node even when the
	 * object cannot be listed. A FileSystemTreeFile lists its roots instead of its children;
	 * directory entries get a NotLeafNode and the others a plain DefaultMutableTreeNode.
	 */
	public void setNode(DefaultMutableTreeNode node, boolean isClear, boolean force) {

		TreeUserObject folder = (TreeUserObject) node.getUserObject();
		if (isClear)
			node.removeAllChildren();
		if (folder == null || !folder.canRead() || !folder.isDirectory())
			return;

		TreeUserObject[] files;
		if (folder instanceof FileSystemTreeFile) {
			files = ((FileSystemTreeFile) folder).listRoots();
		} else {
			files = folder.listFiles(force);
		}
		if (files == null)
			return;

		DefaultMutableTreeNode entry;
		for (TreeUserObject file : files) {
			if (file.isDirectory())
				entry = new NotLeafNode();
			else
				entry = new DefaultMutableTreeNode();

			entry.setUserObject(file);
			node.add(entry);
		}
	}

	/**
	 * Starts at the parent, so node itself is never returned, and climbs with the archive root not
	 * accepted. Some ancestor must qualify: above the root getParent is null and the next line
	 * throws.
	 */
	public DefaultMutableTreeNode getParentBookNode(DefaultMutableTreeNode node) {
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
		TreeUserObject parentObj = (TreeUserObject) parent.getUserObject();
		while (!isTarget(parentObj, false)) {
			parent = (DefaultMutableTreeNode) parent.getParent();
			parentObj = (TreeUserObject) parent.getUserObject();
		}
		return parent;
	}

	/**
	 * Same climb, but an archive root qualifies and running out of path returns null. path needs
	 * at least two components, since the first getParentPath must not be null.
	 */
	public DefaultMutableTreeNode getParentBookNode(TreePath path) {
		path = path.getParentPath();
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) path.getLastPathComponent();
		TreeUserObject parentObj = (TreeUserObject) parent.getUserObject();
		while (!isTarget(parentObj, true)) {
			path = path.getParentPath();
			if (path == null) {
				parent = null;
				break;
			}
			parent = (DefaultMutableTreeNode) path.getLastPathComponent();
			parentObj = (TreeUserObject) parent.getUserObject();
		}
		return parent;
	}

	/**
	 * Book, archive and FS-book objects qualify; archive files, folders and inner archives never
	 * do. Checks run in order, so an object matching an earlier type gets that answer even if it
	 * also matches a later one.
	 */
	private boolean isTarget(TreeUserObject tuo, boolean allowRoot) {
		if (tuo instanceof TreeBook)
			return true;
		else if (tuo instanceof TreeArchiveFile || tuo instanceof TreeArchiveFolder)
			return false;
		else if (tuo instanceof TreeInnerArchive)
			return false;
		else if (tuo instanceof TreeArchiveRoot) {
			if (allowRoot)
				return true;
			else
				return false;
		} else if (tuo instanceof TreeArchive || tuo instanceof TreeFSBook)
			return true;
		return false;
	}

	/**
	 * Longest shared prefix: [home,u,a] and [home,u,b,c] give [home,u]; a mismatch at index 0
	 * gives an empty list.
	 */
	private List<String> getCommonPath(List<String> a, List<String> b) {
		List<String> retVal = new ArrayList<String>();
		for (int i = 0, n = Math.min(a.size(), b.size()); i < n; i++) {
			if (a.get(i).equals(b.get(i)))
				retVal.add(a.get(i));
			else
				break;
		}
		return retVal;
	}

	/**
	 * Removes the book from the bookshelf, history, book list and all-books collection, the last
	 * under a lock on that collection. Its bookmark entry moves into tmpVo when one is given, even
	 * when that entry is null.
	 */
	public void removeBookOfOuterBookShelf(IBooksVO vo, IBooksVO tmpVo, u672c book) {
		BookShelfVO bookShelfVO = BookShelfVO.getInstance();
		bookShelfVO.remove(book, false);
		vo.get履歴リスト().remove(book);
		vo.getブックリスト().remove(book);
		synchronized (vo.getAllBooks()) {
			vo.getAllBooks().remove(book);
		}

		BookmarkInBook bib = vo.getしおりリスト().remove(book);
		if (tmpVo != null) {
			tmpVo.getしおりリスト().put(book, bib);
		}
	}

	/**
	 * Reverses the placeholder swap done in saveOuterBookShelf, putting position and the common
	 * path back, and re-adds each book to the live VO with the given outer flag.
	 */
	private void rollback(AbstractTreeData[] books, IBooksVO vo, IBooksVO tmpVo, List<String> commonPath,
			String position, boolean outer) {
		for (AbstractTreeData tree : books) {
			u672c book = (u672c) tree;
			String bookPosition = book.getTreePosition();
			book.setTreePosition(bookPosition.replace("@BOOK_SHELF@", position));
			book.set本棚フラグ(true);
			String path = book.getパス();
			book.setパス(path.replace("@RELATIVE_PATH@", getInstance().getPathString(commonPath)));
			book.setOuter(outer);

			HandleOuterBookshelfAction.getInstance().addBookOfOuterBookShelf(vo, tmpVo, book);
		}
	}

	public String saveOuterBookShelf(String position, boolean message, boolean rollback) {
		BookShelfVO bookShelfVO = BookShelfVO.getInstance();
		IBooksVO vo = IBooksVO.getInstance();

		// Folder books contribute their parent directory, so the common prefix is a directory:
		// /home/u/a/x.zip and folder /home/u/b give stacks [home,u,a,x.zip] and [home,u], common
		// [home,u].
		AbstractTreeData[] books = bookShelfVO.getAllBooks(position);
		IBooksVO tmpVO = vo.getSubIBooksVO(bookShelfVO.getSubBookShelfVO(position), books);

		List<String> commonPath = null;
		for (AbstractTreeData tree : books) {
			u672c book = (u672c) tree;
			List<String> pathList;
			if (book.isFolder())
				pathList = book.getパスStack().subList(0, book.getパスStack().size() - 1);
			else
				pathList = book.getパスStack();
			if (commonPath == null)
				commonPath = pathList;
			else
				commonPath = getCommonPath(commonPath, pathList);
		}

		for (AbstractTreeData tree : books) {
			u672c book = (u672c) tree;
			// Unless rollback is requested, a book in status 2 or 4 is closed and the default book
			// is opened before it is taken off the shelf.
			if (!rollback && (book.getStatus() == 2 || book.getStatus() == 4)) {
				closeBook(book, DefaultBook.getInstance());
				openFile(DefaultBook.getInstance());
			}
			String bookPosition = book.getTreePosition();
			removeBookOfOuterBookShelf(vo, tmpVO, book);
			book.setTreePosition(bookPosition.replace(position, "@BOOK_SHELF@"));
			book.set本棚フラグ(true);
			String path = book.getパス();
			book.setパス(path.replace(getPathString(commonPath), "@RELATIVE_PATH@"));
			book.setOuter(true);
		}


		// Path stacks drop the leading separator, so it is put back outside Windows: [home,u]
		// gives "/home/u".
		String targetDir;
		if (IBooksConstants.isWindows())
			targetDir = getPathString(commonPath);
		else
			targetDir = "/" + getPathString(commonPath);

		String appendName = position.replace(InnerTree.SEPARATOR, "-");

		String outerIBooksDat = targetDir + File.separator + "ZipImageViewer" + appendName + ".dat";

		InformationPanel infoPanel = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getInformationPanel();

		OutputStream os = null;
		try {
			File file = new File(outerIBooksDat);
			// An existing data file is renamed to ".bak" before the new one is written.
			if (file.exists())
				file.renameTo(new File(outerIBooksDat + ".bak"));
			os = new FileOutputStream(file);
			IBooksFactory.getInstance().getPersistentFactory().getOuterPersistent().save(SystemEnv.getInstance(), tmpVO,
					os);
			if (message) {
				String mesg = String.format(rBundle.getString("外部本棚 %1$s を保存しました。"), outerIBooksDat);
				infoPanel.showMessageDialog(null, mesg, rBundle.getString("情報"), JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception e) {
			if (message) {
				infoPanel.showMessageDialog(null, rBundle.getString("外部本棚の保存に失敗しました。"), rBundle.getString("警告！"), JOptionPane.ERROR_MESSAGE);
			}
			rollback(books, vo, tmpVO, commonPath, position, !message);
			return null;
		} finally {
			try {
				if (os != null)
					os.close();
			} catch (IOException e) {
				log.error(e.getMessage());
				return null;
			}
		}

		log.info("外部本棚 " + position + ": " + books.length + "件本を書き出しました。");

		// With rollback the books are written out and then restored to the live data, so the call
		// only exports; without it they stay removed and marked outer.
		if (rollback)
			rollback(books, vo, tmpVO, commonPath, position, true);
		return outerIBooksDat;
	}

	/**
	 * Shows the credit tree in a 320 by 240 scroll pane inside an information dialog.
	 */
	public void handleAbout() {
		CreditTree tree = IBooksFactory.getInstance().getViewerFactory().getCreditFactory().getCreditTree();
		InformationPanel infoPanel = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getInformationPanel();
		JPanel panel = new JPanel();

		JScrollPane pane = new JScrollPane();
		pane.setPreferredSize(new Dimension(320, 240));
		pane.setViewportView(tree.getTree());

		panel.add(pane);
		infoPanel.showMessageDialog(null, panel, rBundle.getString("クレジット"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Returns a marker string, for log text, saying whether obj is null.
	 */
	public String isNull(Object obj) {
		if (obj == null)
			return "(NULL)";
		return "(not NULL)";
	}

	private static final IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();
	static Logger log = Logger.getLogger(IBooksUtils.class.getName());

	/**
	 * The default screen device, which maximizeWindow and unmaximizeWindow use to enter and leave
	 * full-screen mode.
	 */
	public GraphicsDevice getGraphisDevice() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice device = ge.getDefaultScreenDevice();
		return device;
	}

	public GraphicsConfiguration getGraphisConfiguration() {
		GraphicsConfiguration gc = getGraphisDevice().getDefaultConfiguration();
		return gc;
	}
}
