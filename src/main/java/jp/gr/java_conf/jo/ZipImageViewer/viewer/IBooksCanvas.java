/*
 * Defines the central canvas operations: switching to a tab view, receiving a book, and attaching
 * its change listener to the slider.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

public interface IBooksCanvas {
    
    /**
     * タブビューに切り替え
     * 
     */
    public void toggleTabView();
    
    public void set本(u672c book);

    public void setChangeListenerForSlider();
}
