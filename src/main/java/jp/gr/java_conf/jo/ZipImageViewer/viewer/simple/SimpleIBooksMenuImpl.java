/*
 * Builds the simple-mode menu bar. The constructor first sets the Mac screen-menu property, then
 * adds five menus in a fixed order: file, view, scale mode, book list and tools. Their items come
 * from the MenuFactory, and many are added disabled. One bar is kept for windowed and one for
 * full-screen mode, picked by isフルスクリーン() at each getInstance call. On Mac in windowed mode with a
 * Java version starting "1.6", a Mac helper class is run by reflection and the file menu leaves
 * out its version and quit items. The tools menu leaves out its settings item on any Mac with such
 * a version.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.simple;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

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
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.IBooksJMenu;

import org.apache.log4j.Logger;

/**
 * シンプルモードのメニュー
 */
public class SimpleIBooksMenuImpl extends JMenuBar implements IBooksMenu {

	static Logger log = Logger.getLogger(SimpleIBooksMenuImpl.class.getName());
	/**
	 * Resolves the keys used as menu titles into displayed text.
	 */
	private static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	/**
	 * Slot 0 holds the windowed-mode bar and slot 1 the full-screen bar.
	 */
	private static final SimpleIBooksMenuImpl[] instance = new SimpleIBooksMenuImpl[2];

    /**
     * インスタンスの生成を禁ずるためのコンストラクタ
     */
    private SimpleIBooksMenuImpl() {
    	super();
    	// A zero-thickness LineBorder takes no space, so it replaces the look-and-feel's default
    	// bar border with none visible.
    	setBorder(new LineBorder(Color.GRAY, 0, false));

		// apple.laf.useScreenMenuBar is read by the Mac look and feel to place the bar at the top
		// of the screen. It is set true only for Mac in windowed mode. As a system-wide property,
		// it holds whatever the most recently constructed bar set.
		if (IBooksConstants.isMac() && ! SystemEnv.getInstance().isフルスクリーン()) {
			System.setProperty("apple.laf.useScreenMenuBar", "true");
			String version = System.getProperty("java.version");
			// Only runtimes whose java.version begins "1.6", such as "1.6.0_65", install the
			// default screen menu.
			if (IBooksConstants.isMac() && version.startsWith("1.6")) {
				setupDefaultScreenMenu();
			}
		} else {
			System.setProperty("apple.laf.useScreenMenuBar", "false");
		}

		// Each setup method ends with add(menu), so this call order is the left-to-right order of
		// the menus on the bar.
		setupファイルメニュー();
		setup表示メニュー();
		setupスケールモードメニュー();
		setupブックリストメニュー();
		setupツールメニュー();
		log.info("メニューの初期化完了。");
    }

    /**
     * インスタンスを生成する。すでに存在する場合は、それを返す。
     * @return 自分自身
     */
	public static SimpleIBooksMenuImpl getInstance() {
    	boolean deco = SystemEnv.getInstance().isフルスクリーン();
    	if (! deco) {
    		return getSimpleIBooksMenuImpl(0);
    	} else {
    		return getSimpleIBooksMenuImpl(1);
    	}
	}

	/**
	 * The lock is taken only while the slot is empty; the inner check keeps two threads from each
	 * building a bar for it.
	 */
	private static SimpleIBooksMenuImpl getSimpleIBooksMenuImpl(final int offset) {
		if (instance[offset] == null) {
			synchronized (SimpleIBooksMenuImpl.class) {
				if (instance[offset] == null) {
					instance[offset] = new SimpleIBooksMenuImpl();
				}
			}
		}
		return instance[offset];
	}


	/**
	 * 「ファイル」以下のメニュー群を設定するメソッド
	 */
	protected void setupファイルメニュー() {

		MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		// The title is looked up by key in the resource bundle, and F is the mnemonic.
		JMenu menu = (JMenu) new IBooksJMenu(rBundle.getString("ファイル(F)"), KeyEvent.VK_F);

		menu.add(factory.getFileOpenMenu());
		menu.add(factory.getFileSaveMenu());
		menu.addSeparator();
		menu.add(factory.getCopyToClipboardMenu());

		// For example, Mac in full screen with Java "1.6.0" still gets both items, since the
		// screen menu bar is switched off there.
		String version = System.getProperty("java.version");
		// Mac の標準スクリーンメニュー使用時はバージョン情報と終了を追加しない
		if (! (IBooksConstants.isMac() && ! SystemEnv.getInstance().isフルスクリーン()
				&& version.startsWith("1.6"))) {
			menu.addSeparator();
			menu.add(factory.getVersionInfoMenu());
			menu.addSeparator();
			menu.add(factory.getQuitMenu());
		}

		add(menu);
	}


	/**
     * 「表示」以下のメニュー群を設定するメソッド
     */
    protected void setup表示メニュー() {
    	MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
        // V is the mnemonic for this menu.
        JMenu menu = new IBooksJMenu("表示(V)", KeyEvent.VK_V);

        JMenuItem cbItem = factory.getViewFullScreenMenu();
        menu.add(cbItem);
        menu.addSeparator();

        cbItem = factory.getUpdateMenu();
        menu.add(cbItem);
        menu.addSeparator();

        cbItem = factory.getViewTabMenu();
        // The tab, tab add and delete, thumbnail and loupe items are added disabled, so they are
        // listed but cannot be chosen.
        cbItem.setEnabled(false);
        menu.add(cbItem);

        JMenuItem item3 = factory.getAddTabMenu();
        item3.setEnabled(false);
        menu.add(item3);

        item3 = factory.getDeleteTabMenu();
        item3.setEnabled(false);
        menu.add(item3);
        menu.addSeparator();

        item3 = factory.getViewThumbnailMenu();
        item3.setEnabled(false);
        menu.add(item3);
        menu.addSeparator();

        // The loupe item is disabled after being added; setEnabled works the same either way.
        cbItem = factory.getViewRoupeMenu();
        menu.add(cbItem);
        cbItem.setEnabled(false);
        menu.addSeparator();

        JMenu tmpMenu;
        tmpMenu = factory.getRotateMenu();
        menu.add(tmpMenu);
        menu.addSeparator();

        // The viewport submenu groups and preselects its own radio items in its constructor.
        tmpMenu = factory.getViewportMenu();
        menu.add(tmpMenu);

        add(menu);
    }

   /**
     * 「スケールモード」以下のメニュー群を設定するメソッド
     */
    protected void setupスケールモードメニュー() {
    	SystemEnv env = SystemEnv.getInstance();
        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
        JMenu menu = new IBooksJMenu(rBundle.getString("スケールモード(S)"), KeyEvent.VK_S);
        menu.setEnabled(true);

        JMenuItem cMenuItem = factory.getAdoptWindowMenu();
        // The three fit-to-window items are shown disabled.
        cMenuItem.setEnabled(false);
        menu.add(cMenuItem);

        cMenuItem = factory.getAdoptWindowWidthMenu();
        cMenuItem.setEnabled(false);
        menu.add(cMenuItem);

        cMenuItem = factory.getAdoptWindowHeightMenu();
        cMenuItem.setEnabled(false);
        menu.add(cMenuItem);
        menu.addSeparator();


        // The group keeps the five interpolation items mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        JMenuItem menuItem;

        menuItem = factory.getUseReplicateMenu();
        menu.add(menuItem);
        group.add(menuItem);

        menuItem = factory.getUseAreaAveragingMenu();
        menu.add(menuItem);
        group.add(menuItem);

        menuItem = factory.getUseNearestNeighborMenu();
        menu.add(menuItem);
        group.add(menuItem);

        menuItem = factory.getUseBilinearMenu();
        menu.add(menuItem);
        group.add(menuItem);

        menuItem = factory.getUseBicubicMenu();
        menu.add(menuItem);
        group.add(menuItem);

        add(menu);

        // Selection happens after grouping, so marking one item clears the rest. For example,
        // BICUBIC from get拡大縮小法() selects the bicubic item.
        menuItem = null;
		if (env.get拡大縮小法() == IBooksImageUtils.InterPollation.AREA_AVERAGING) {
			menuItem = factory.getUseAreaAveragingMenu();
		} else if (env.get拡大縮小法() == IBooksImageUtils.InterPollation.BICUBIC) {
			menuItem = factory.getUseBicubicMenu();
		} else if (env.get拡大縮小法() == IBooksImageUtils.InterPollation.BILINEAR) {
			menuItem = factory.getUseBilinearMenu();
		} else if (env.get拡大縮小法() == IBooksImageUtils.InterPollation.NEAREST_NEIGHBOR) {
			menuItem = factory.getUseNearestNeighborMenu();
		} else if (env.get拡大縮小法() == IBooksImageUtils.InterPollation.REPLICATE) {
			menuItem = factory.getUseReplicateMenu();
		}

		menuItem.setSelected(true);
    }

    /**
     * ブックリストメニューを設定するメソッド
     */
    protected void setupブックリストメニュー() {
    	MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
        JMenu menu = new IBooksJMenu(rBundle.getString("ブックリスト(B)"), KeyEvent.VK_B);
        menu.setEnabled(true);
        // The book list menu holds only the history toggle followed by a separator.
        menu.add(factory.getEnableHistoryMenu());
        menu.addSeparator();

        add(menu);
    }

    /**
     * 「ツール」以下のメニュー群を設定するメソッド
     */
    protected void setupツールメニュー() {
    	JMenu menu = new IBooksJMenu(rBundle.getString("ツール(T)"), KeyEvent.VK_T);
    	MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();

    	// setName gives the component a fixed name that is separate from its bundle-translated
    	// label.
    	menu.setName("ツール(T)");
    	menu.setEnabled(true);

    	menu.add(factory.getMemoryInfoMenu());

    	menu.addSeparator();

    	menu.add(factory.getImageCusotmizeMenu());

		String version = System.getProperty("java.version");
		// The settings item is added on systems other than Mac, and on Mac when
		// Java is not 1.6; Mac with 1.6 leaves it out.
		if ((! IBooksConstants.isMac())
				|| (IBooksConstants.isMac() && ! version.startsWith("1.6"))) {
	    	menu.addSeparator();
	    	menu.add(factory.getEnvSettingMenu());
		}
    	menu.addSeparator();

    	menu.addSeparator();
    	// The plugin entry is the last item in the tools menu.
    	menu.add(factory.getPluginMenu());

    	add(menu);
	}

    /**
     * Macのデフォルト（マック風）のメニューを設定するメソッド
     */
	public void setupDefaultScreenMenu() {
		try {
			Class<?> clz = Class.forName("jp.gr.java_conf.jo.ZipImageViewer.FragmentsForMacOSX");
			Object myObj = clz.newInstance();

			Method mtd = clz.getMethod("setupDefaultScreenMenu");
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
