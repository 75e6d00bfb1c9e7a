/*
 * Builds the application's menu bar. The constructor first picks the macOS screen-menu setting. It
 * then appends the file, view, scale-mode, book-list and tool menus, each filled with items from
 * the MenuFactory that IBooksFactory supplies. Two bars are kept, one for windowed and one for
 * full-screen display, chosen by the SystemEnv full-screen flag when getInstance is called. On
 * windowed macOS with a 1.6 runtime, a default screen menu is set up by reflection, and the file
 * menu leaves out its version and quit items.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.border.LineBorder;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.image.IBooksImageUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksMenu;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;

import org.apache.log4j.Logger;

/**
 * メニューのインプリメント
 *
 */
public class IBooksMenuImpl extends JMenuBar implements IBooksMenu {

	static Logger log = Logger.getLogger(IBooksMenuImpl.class.getName());

	private static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();
	/**
	 * Slot 0 holds the windowed bar and slot 1 the full-screen bar; each is built on first request
	 * and then reused.
	 */
	private static final IBooksMenuImpl[] instance = new IBooksMenuImpl[2];

	private IBooksMenuImpl() {
		// メニューに枠
		setBorder(new LineBorder(Color.GRAY, 0, false));

		// プロパティを設定する
		if (IBooksConstants.isMac() && !SystemEnv.getInstance().isフルスクリーン()) {
			// Only on macOS outside full screen is the bar moved to the system screen menu; in
			// full screen and on other platforms the property is set to false, so the bar stays in
			// the window.
			System.setProperty("apple.laf.useScreenMenuBar", "true");

			final String VERSION = System.getProperty("java.version");

			if (IBooksConstants.isMac() && VERSION.startsWith("1.6")) {
				setupDefaultScreenMenu();
			}
		} else {
			System.setProperty("apple.laf.useScreenMenuBar", "false");
		}

		// The call order fixes the left-to-right order of the menus, since each setup method
		// appends its menu to this bar.
		setupファイルメニュー();
		setup表示メニュー();
		setupスケールモードメニュー();
		setupブックリストメニュー();
		setupツールメニュー();

		log.info("メニューの初期化完了。");
	}

	/*
	 * 通常表示用とフルスクリーン用のインスタンスを別々に保持する。生成は double checked locking で行う。
	 */
	public static IBooksMenuImpl getInstance() {
		// The flag is read on every call, so after a switch of full-screen mode later calls return
		// the other bar and leave the first one as it was.
		boolean isFullScreen = SystemEnv.getInstance().isフルスクリーン();
		if (!isFullScreen) {
			return getIBooksMenuImpl(0);
		} else {
			return getIBooksMenuImpl(1);
		}
	}

	private static IBooksMenuImpl getIBooksMenuImpl(int i) {
		// The unsynchronized test skips locking once the slot is set, and the second test inside
		// the lock stops two racing threads from each building a bar for the same slot.
		if (instance[i] == null) {
			synchronized (IBooksMenuImpl.class) {
				if (instance[i] == null) {
					instance[i] = new IBooksMenuImpl();
				}
			}
		}

		return instance[i];
	}

	// 左上コーナーに付与されるメニューを作成する
	protected void setupファイルメニュー() {
		MenuFactory f = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		log.debug("ファイルメニューを初期化します。");
		JMenu menu = new IBooksJMenu(rBundle.getString("ファイル(F)"), KeyEvent.VK_F);
		menu.add(f.getFileOpenMenu());

		menu.add(f.getFileSaveMenu());

		menu.addSeparator();

		menu.add(f.getCopyToClipboardMenu());

		final String VERSION = System.getProperty("java.version");
		// This is exactly the condition under which the constructor calls setupDefaultScreenMenu,
		// so the version and quit items are added in every other case.
		if (!(IBooksConstants.isMac() && !SystemEnv.getInstance().isフルスクリーン() && VERSION.startsWith("1.6"))) {
			menu.addSeparator();
			menu.add(f.getVersionInfoMenu());
			menu.addSeparator();

			menu.add(f.getQuitMenu());
		}

		this.add(menu);
	}

	protected void setup表示メニュー() {
		MenuFactory f = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		log.debug("表示メニューを初期化します。");

		JMenu view = new IBooksJMenu("表示(V)", KeyEvent.VK_V);

		JMenuItem cbItem;

		// The full-screen toggle gets F as its mnemonic within this menu; the tab, thumbnail and
		// ViewRoupe items below are added disabled.
		cbItem = f.getViewFullScreenMenu();
		cbItem.setMnemonic(KeyEvent.VK_F);
		view.add(cbItem);

		view.addSeparator();

		cbItem = f.getUpdateMenu();
		view.add(cbItem);

		view.addSeparator();

		cbItem = f.getViewTabMenu();
		cbItem.setEnabled(false);
		view.add(cbItem);
		JMenuItem tmpItem = f.getAddTabMenu();
		tmpItem.setEnabled(false);
		view.add(tmpItem);

		tmpItem = f.getDeleteTabMenu();
		tmpItem.setEnabled(false);
		view.add(tmpItem);

		view.addSeparator();

		tmpItem = f.getViewThumbnailMenu();
		tmpItem.setEnabled(false);
		view.add(tmpItem);

		view.addSeparator();

		cbItem = f.getViewRoupeMenu();
		view.add(cbItem);
		cbItem.setEnabled(false);

		view.addSeparator();

		JMenu tmpMenu = f.getRotateMenu();
		view.add(tmpMenu);

		view.addSeparator();

		tmpMenu = f.getViewportMenu();
		view.add(tmpMenu);

		this.add(view);
	}

	// スケールモード
	protected void setupスケールモードメニュー() {
		log.debug("スケールモードを初期化します。");
		SystemEnv env = SystemEnv.getInstance();
		MenuFactory f = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		JMenu menu = new IBooksJMenu(rBundle.getString("スケールモード(S)"), KeyEvent.VK_S);

		menu.setEnabled(true);

		// The three window-fit items are added disabled, while the menu itself is enabled
		// explicitly.
		JMenuItem cMenuItem = f.getAdoptWindowMenu();
		cMenuItem.setEnabled(false);
		menu.add(cMenuItem);

		cMenuItem = f.getAdoptWindowWidthMenu();
		cMenuItem.setEnabled(false);
		menu.add(cMenuItem);

		cMenuItem = f.getAdoptWindowHeightMenu();
		cMenuItem.setEnabled(false);
		menu.add(cMenuItem);

		menu.addSeparator();

		ButtonGroup group;

		// The five interpolation items share one ButtonGroup, so selecting one clears the others.
		group = new ButtonGroup();

		JMenuItem menuItem = f.getUseReplicateMenu();
		menu.add(menuItem);
		group.add(menuItem);

		menuItem = f.getUseAreaAveragingMenu();
		menu.add(menuItem);
		group.add(menuItem);

		menuItem = f.getUseNearestNeighborMenu();
		menu.add(menuItem);
		group.add(menuItem);

		menuItem = f.getUseBilinearMenu();
		menu.add(menuItem);
		group.add(menuItem);

		menuItem = f.getUseBicubicMenu();
		menu.add(menuItem);
		group.add(menuItem);

		this.add(menu);

		// The selection is made only after all five items are in the group. The item matching the
		// scaling method stored in SystemEnv is fetched again from the factory and marked
		// selected.
		menuItem = null;

		if (env.get拡大縮小法() == IBooksImageUtils.InterPollation.AREA_AVERAGING) {
			menuItem = f.getUseAreaAveragingMenu();
		} else if (env.get拡大縮小法() == IBooksImageUtils.InterPollation.BICUBIC) {
			menuItem = f.getUseBicubicMenu();
		} else if (env.get拡大縮小法() == IBooksImageUtils.InterPollation.BILINEAR) {
			menuItem = f.getUseBilinearMenu();
		} else if (env.get拡大縮小法() == IBooksImageUtils.InterPollation.NEAREST_NEIGHBOR) {
			menuItem = f.getUseNearestNeighborMenu();
		} else if (env.get拡大縮小法() == IBooksImageUtils.InterPollation.REPLICATE) {
			menuItem = f.getUseReplicateMenu();
		}

		menuItem.setSelected(true);
	}

	// ブックリスト
	protected void setupブックリストメニュー() {
		MenuFactory f = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		log.debug("ブックリストメニューを初期化します。");
		JMenu menu = new IBooksJMenu(rBundle.getString("ブックリスト(B)"), KeyEvent.VK_B);

		menu.setEnabled(true);

		JMenuItem item = f.getRegistCoverMenu();
		item.setEnabled(false);
		menu.add(item);

		item = f.getRegistSpineMenu();
		item.setEnabled(false);
		menu.add(item);

		menu.addSeparator();

		item = f.getRegisterBookmarkMenu();
		menu.add(item);

		menu.addSeparator();

		menu.add(f.getEnableHistoryMenu());

		menu.addSeparator();

		menu.add(f.getOuterBookshelfMenu());

		menu.addSeparator();

		this.add(menu);
	}

	protected void setupツールメニュー() {
		log.debug("ツールメニューを初期化します。");

		JMenu menu = new IBooksJMenu(rBundle.getString("ツール(T)"), KeyEvent.VK_T);
		MenuFactory f = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		menu.setEnabled(true);

		menu.add(f.getMemoryInfoMenu());

		menu.addSeparator();

		menu.add(f.getImageCusotmizeMenu());

		menu.addSeparator();

		menu.add(f.getAutoPlayMenu());

		// Unlike the file menu's test, this one ignores the full-screen flag, so on macOS with a
		// 1.6 runtime the setting item is missing in full screen too.
		final String VERSION = System.getProperty("java.version");
		// The environment setting item is shown on non-Mac platforms, and on Mac only when the
		// runtime is not 1.6.
		if (!IBooksConstants.isMac() || (IBooksConstants.isMac() && !VERSION.startsWith("1.6"))) {
			menu.addSeparator();
			menu.add(f.getEnvSettingMenu());
		}

		log.debug("プラグインメニューの初期化を始めます。");
		menu.addSeparator();

		menu.addSeparator();
		menu.add(f.getPluginMenu());

		log.debug("プラグインメニューの初期化が完了しました。");

		this.add(menu);
	}

	// 使用方法
	@SuppressWarnings("unused")
	protected void setupヘルプメニュー() {
		// The help menu is built disabled, and horizontal glue is added before it so that it sits
		// at the far right of the bar.
		JMenu menu = new IBooksJMenu("ヘルプ(H)", KeyEvent.VK_H);
		menu.setEnabled(false);

		new IBooksMenuItem("画像情報(I)", KeyEvent.VK_I);
		new IBooksMenuItem("キャッシュ情報(C)", KeyEvent.VK_C);

		if (!IBooksConstants.isMac() || SystemEnv.getInstance().isフルスクリーン()) {
			menu.addSeparator();
			new IBooksMenuItem("バージョン情報(V)", KeyEvent.VK_V);
		}

		this.add(Box.createHorizontalGlue());
		this.add(menu);
	}

	/**
	 * MacOSXの場合のデフォルトスクリーンメニュー（Java1.6系のみ）を作成する。
	 *
	 * リフレクションを使い作成する
	 */
	protected void setupDefaultScreenMenu() {
		try {
			// Loading the class by name keeps it out of compile-time dependencies; it is created
			// with its no-argument constructor, and its public setupDefaultScreenMenu method is
			// then invoked.
			Class<?> clz = Class.forName("jp.gr.java_conf.jo.ZipImageViewer.FragmentsForMacOSX");

			Object myObj = clz.newInstance();
			Method mtd = clz.getMethod("setupDefaultScreenMenu");
			mtd.invoke(myObj);
		} catch (ClassNotFoundException e) {
			// Each reflective failure is only logged by its message, so the bar is still built
			// without the default screen menu.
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
