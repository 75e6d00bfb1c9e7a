/*
 * Lets a history or list view update itself for a given book.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

public interface IBooksList {

    /**
     * 履歴またはリストを更新する。
     * 
     * @param book 本
     */
    public void updateBookList(u672c book);
}
