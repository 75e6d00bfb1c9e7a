package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import javax.swing.JComponent;

/**
 * 各種Viewer Interface
 * 
 */
public interface IBooksInfoDialog {
    
    /**
     * Identifies which panel show() and updateEnv() act on.
     */
    public enum viewType {
          MEMORY_INFO    //メモリ情報パネル
        , THUMBNAIL      //サムネイル一覧パネル
        , IMG_SELECT     //画像単体選択パネル
        , BRIGHTNESS_CUSTOMIZE //画像明度、コントラストカスタマイズ
        , ENV_SETTING
        , AUTO_PLAY      //オートプレイパネル
    }


    /**
     * Shows the panel for the given type; source is the component that triggered it.
     */
    public void show(viewType type, JComponent source);
    
    /**
     * ベースPanel取得
     * 
     * @return JComponent
     */
    public JComponent getBasePane();

	/**
	 * Builds or resets the base pane returned by getBasePane.
	 */
	public void setBasePane();
	
	/**
	 * 現在UI内のEnvを更新
	 * @param type 更新したPanelの種類
	 */
	public void updateEnv(IBooksInfoDialog.viewType type);
}
