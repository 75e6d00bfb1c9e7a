/*
 * Lets the reading-history view record a book through updateHistory.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

public interface IBooksHistory {

    /**
     * 履歴を更新する。
     * @param book 本
     */
    public void updateHistory(u672c book);
}
