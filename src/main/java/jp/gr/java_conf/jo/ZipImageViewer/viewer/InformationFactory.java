/*
 * Declares accessors for the information-overlay parts: the IBooksInfoDialog interface, the
 * InformationPanel container, and the separate panels for image selection, memory information,
 * brightness customizing, environment settings and auto play. FullScreenViewerImpl casts
 * getInformationPanel() to JPanel, makes it transparent and layers it above its main panel. That
 * method must therefore return a JPanel subtype, and that panel is shared with the full-screen
 * frame.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.AutoPlayPanel;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.EnvSettingPanel;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.ImageCustomizingPanel;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.ImageSelectionPanel;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.InformationPanel;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.MemoryInfoPanel;

public interface InformationFactory {

    /**
     * インフォメーションダイアログIF取得
     *
     * @return IBooksInfoDialog
     */
    public IBooksInfoDialog getIBooksInfoDialog();

    /**
     * イメージセレクションパネル取得
     *
     * @return ImageSelectionPanel
     */
    public ImageSelectionPanel getImageSelectionPanel();

    /**
     * メモリインフォメーションパネル取得
     *
     * @return MemoryInfoPanel
     */
    public MemoryInfoPanel getMemoryInfoPanel();

    /**
     * インフォメーションパネル取得
     *
     * @return InformationPanel
     */
    public InformationPanel getInformationPanel();

    /**
      * ブライトネスカスタマイズパネル取得
      *
      * @return ImageCustomizingPanel
      */
    public ImageCustomizingPanel getBrightnessCustomizengPanel();

    /**
     * 環境設定パネル取得
     *
     * @return EnvSettingPanel
     */
    public EnvSettingPanel getEnvSettingPanel();

    /**
     * オートプレイパネル取得
     *
     * @return AutoPlayPanel
     */
    public AutoPlayPanel getAutoPlayPanel();

}
