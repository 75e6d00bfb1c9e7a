/*
 * Declares where the viewer gets its menu components. There is one getter per menu or item. Three
 * getters take an argument (a rotation int, a viewport sub-menu name, a plugin) to pick a
 * sub-item. Callers such as SimpleViewerImpl fetch items from here instead of building them.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.PluginInterface;

public interface MenuFactory {

    /**
     * SimpleViewerImpl casts this result to JMenuBar and installs it, so an implementation must
     * return an object that is also a JMenuBar.
     */
    IBooksMenu getIBooksMenu();

    JMenuItem getViewRoupeMenu();

    JMenuItem getViewTabMenu();

    /**
     * When a maximize is turned into full screen, SimpleViewerImpl sets this item's model to
     * selected so the menu matches the mode.
     */
    JMenuItem getViewFullScreenMenu();

    JMenuItem getUpdateMenu();

    JMenuItem getAdoptWindowMenu();

    JMenuItem getAdoptWindowWidthMenu();

    JMenuItem getAdoptWindowHeightMenu();

    JMenuItem getEnableHistoryMenu();

    JMenuItem getMemoryInfoMenu();

    JMenuItem getImageCusotmizeMenu();

    JMenuItem getAddTabMenu();

    JMenuItem getDeleteTabMenu();

    JMenuItem getViewThumbnailMenu();

    JMenu getRotateMenu();

    JMenuItem getRotateSubMenu(int rotate);

    JMenu getViewportMenu();

    JMenuItem getViewportSubMenu(String subMenuName);

    JMenuItem getFileOpenMenu();

    JMenuItem getFileSaveMenu();

    JMenuItem getURLOpenMenu();

    JMenuItem getCopyToClipboardMenu();

    JMenuItem getCopyFromClipboardMenu();

    JMenuItem getVersionInfoMenu();

    JMenuItem getQuitMenu();

    JMenuItem getUseReplicateMenu();

    JMenuItem getUseAreaAveragingMenu();

    JMenuItem getUseNearestNeighborMenu();

    JMenuItem getUseBilinearMenu();

    JMenuItem getUseBicubicMenu();

    JMenuItem getEnvSettingMenu();

    JMenuItem getRegistCoverMenu();

    JMenuItem getRegistSpineMenu();

    JMenuItem getRegisterBookmarkMenu();

    JMenuItem getOuterBookshelfMenu();

    JMenuItem getOuterBookshelfImportSubMenu();

    JMenuItem getOuterBookshelfRegisterSubMenu();

    JMenuItem getAutoPlayMenu();

    JMenuItem getPluginMenu();

    JMenuItem getPluginSubMenu(PluginInterface plugin);
}
