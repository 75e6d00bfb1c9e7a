package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas;

import java.beans.PropertyChangeListener;

/**
 * A page control that follows a book's property changes and is given its range by setProperties.
 */
public interface IBooksSlider extends PropertyChangeListener {
    /**
     * ImageCanvas に本をセットする際に、本状態をセットするためのインタフェース。
     *
     * @param min 本の最小値
     * @param max 本の最大値
     * @param first 初期値
     * @param toolTipText tooltip表示
     */
    public void setProperties(int min, int max, int first, String toolTipText);
}
