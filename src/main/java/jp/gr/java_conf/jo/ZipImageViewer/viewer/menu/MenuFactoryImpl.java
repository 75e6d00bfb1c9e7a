/*
 * Implements MenuFactory by handing each request to the getInstance method of the matching menu
 * class, so that IBooksMenuImpl obtains every menu and item through this one object. The factory
 * itself is a lazily created, process-wide instance. Whether a call returns a shared or a per-mode
 * object is decided by the target class. The menu bar, memory-info, image-adjust and
 * outer-bookshelf import items keep one instance per full-screen state, while getPluginSubMenu
 * builds a fresh item on every call.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.PluginInterface;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksMenu;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;

public class MenuFactoryImpl implements MenuFactory {
	/**
	 * Created on first use by getInstance and never replaced afterwards.
	 */
	private static MenuFactoryImpl instance;

	/**
	 * Protected rather than private, so a subclass may construct its own factory; other callers go
	 * through getInstance.
	 */
	protected MenuFactoryImpl() {
	}

	/**
	 * @return MenuFactoryImpl のインスタンス
	 */
	public static MenuFactoryImpl getInstance() {
		// The outer test avoids locking after the first call, and the inner test under the class
		// lock ensures that two racing threads create only one factory.
		if (instance == null) {
			synchronized (MenuFactoryImpl.class) {
				if (instance == null) {
					instance = new MenuFactoryImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getIBooksMenu()
	 */
	public IBooksMenu getIBooksMenu() {
		// Returns the windowed or full-screen bar according to the flag at call time. The first
		// call for a mode builds that bar, which in turn calls back into this factory for every
		// item.
		return IBooksMenuImpl.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getViewRoupeMenu()
	 */
	public JMenuItem getViewRoupeMenu() {
		return ViewRoupeMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getViewTabMenu()
	 */
	public JMenuItem getViewTabMenu() {
		return ViewTabMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getViewFullScreenMenu()
	 */
	public JMenuItem getViewFullScreenMenu() {
		// IBooksMenuImpl sets mnemonic F on the full-screen toggle returned here.
		return ViewFullScreenMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getUpdateMenu()
	 */
	public JMenuItem getUpdateMenu() {
		return UpdateMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getAdoptWindowMenu()
	 */
	public JMenuItem getAdoptWindowMenu() {
		return AdoptWindowMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getAdoptWindowWidthMenu()
	 */
	public JMenuItem getAdoptWindowWidthMenu() {
		return AdoptWindowWidthMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getAdoptWindowHeightMenu()
	 */
	public JMenuItem getAdoptWindowHeightMenu() {
		return AdoptWindowHeightMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getEnableHistoryMenu()
	 */
	public JMenuItem getEnableHistoryMenu() {
		return EnableHistoryMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getMemoryInfoMenu()
	 */
	public JMenuItem getMemoryInfoMenu() {
		// The item returned depends on the current full-screen flag, so each mode's menu bar holds
		// its own memory-info item.
		return MemoryInfoMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getImageCusotmizeMenu()
	 */
	public JMenuItem getImageCusotmizeMenu() {
		// Returns the image-adjust check item for the current display mode, with shortcut modifier
		// plus I.
		return ImageCustomizeMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getAddTabMenu()
	 */
	public JMenuItem getAddTabMenu() {
		return AddTabMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getDeleteTabMenu()
	 */
	public JMenuItem getDeleteTabMenu() {
		return DeleteTabMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getViewThumbnailMenu()
	 */
	public JMenuItem getViewThumbnailMenu() {
		return ViewThumbnailMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getRotateMenu()
	 */
	public JMenu getRotateMenu() {
		// Returned as a JMenu rather than a JMenuItem, so IBooksMenuImpl nests it as a submenu of
		// the view menu.
		return RotateMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getRotateSubMenu(int)
	 */
	public JMenuItem getRotateSubMenu(int rotate) {
		// The rotation value is forwarded unchanged to RotateSubMenu.getInstance.
		return RotateSubMenu.getInstance(rotate);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getViewportMenu()
	 */
	public JMenu getViewportMenu() {
		return ViewportMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getViewportSubMenu(java.lang.String)
	 */
	public JMenuItem getViewportSubMenu(String title) {
		// The title is forwarded unchanged to ViewportSubMenu.getInstance.
		return ViewportSubMenu.getInstance(title);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getFileOpenMenu()
	 */
	public JMenuItem getFileOpenMenu() {
		return FileOpenMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getFileSaveMenu()
	 */
	public JMenuItem getFileSaveMenu() {
		return FileSaveMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getURLOpenMenu()
	 */
	public JMenuItem getURLOpenMenu() {
		return URLOpenMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getCopyToClipboardMenu()
	 */
	public JMenuItem getCopyToClipboardMenu() {
		return CopyToClipboardMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getCopyFromClipboardMenu()
	 */
	public JMenuItem getCopyFromClipboardMenu() {
		return CopyFromClipboardMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getVersionInfoMenu()
	 */
	public JMenuItem getVersionInfoMenu() {
		// IBooksMenuImpl adds the version and quit items to the file menu except on windowed macOS
		// with a 1.6 runtime.
		return VersionInfoMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getQuitMenu()
	 */
	public JMenuItem getQuitMenu() {
		return QuitMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getUseReplicateMenu()
	 */
	public JMenuItem getUseReplicateMenu() {
		// The five interpolation getters are each called twice while the bar is set up: once to
		// add and group the items, and once to select the stored method.
		return UseReplicateMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getUseAreaAveragingMenu()
	 */
	public JMenuItem getUseAreaAveragingMenu() {
		return UseAreaAveragingMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getUseNearestNeighborMenu()
	 */
	public JMenuItem getUseNearestNeighborMenu() {
		return UseNearestNeighborMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getUseBilinearMenu()
	 */
	public JMenuItem getUseBilinearMenu() {
		return UseBilinearMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getUseBicubicMenu()
	 */
	public JMenuItem getUseBicubicMenu() {
		return UseBicubicMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getEnvSettingMenu()
	 */
	public JMenuItem getEnvSettingMenu() {
		// Fetched for the tool menu except on macOS with a 1.6 runtime.
		return EnvSettingMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getRegistCoverMenu()
	 */
	public JMenuItem getRegistCoverMenu() {
		// IBooksMenuImpl disables the cover and spine items it receives from these getters.
		return RegistCoverMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getRegistSpineMenu()
	 */
	public JMenuItem getRegistSpineMenu() {
		return RegistSpineMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getRegisterBookmarkMenu()
	 */
	public JMenuItem getRegisterBookmarkMenu() {
		return RegistBookmarkMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getOuterBookshelfMenu()
	 */
	public JMenuItem getOuterBookshelfMenu() {
		return OuterBookshelfMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getOuterBookshelfImportSubMenu()
	 */
	public JMenuItem getOuterBookshelfImportSubMenu() {
		// Returns the bookshelf import item of the current display mode, whose action command is
		// 外部本棚をインポート.
		return OuterBookshelfImportSubMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getOuterBookshelfRegisterSubMenu()
	 */
	public JMenuItem getOuterBookshelfRegisterSubMenu() {
		return OuterBookshelfRegisterSubMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getAutoPlayMenu()
	 */
	public JMenuItem getAutoPlayMenu() {
		return AutoPlayMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getPluginMenu()
	 */
	@Override
	public JMenuItem getPluginMenu() {
		// IBooksMenuImpl appends the item returned here at the end of the tool menu.
		return PluginMenu.getInstance();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory#getPluginSubMenu(jp.gr.java_conf.jo.
	 *      ZipImageViewer.manager.plugin.PluginInterface)
	 */
	@Override
	public JMenuItem getPluginSubMenu(PluginInterface plugin) {
		// Unlike the other getters, this builds a new PluginSubMenu on each call, so two calls for
		// the same plugin give two distinct items.
		return new PluginSubMenu(plugin);
	}
}
