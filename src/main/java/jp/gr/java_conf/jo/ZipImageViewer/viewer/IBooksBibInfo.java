/*
 * Lets a bibliographic-information view be given the book it should show.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

public interface IBooksBibInfo {

    /**
     * 本設定
     *  
     * @param book 本
     */
    public void set本(u672c book);
}
