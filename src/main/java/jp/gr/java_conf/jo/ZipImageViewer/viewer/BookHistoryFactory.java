/*
 * Declares accessors for the reading-history parts: the IBooksHistory interface and its tree.
 * LeftTabbedPaneImpl casts the first to JPanel and holds the second as a JScrollPane.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.history.BookHistoryTree;

public interface BookHistoryFactory {
    
    /**
     * 履歴IF取得
     * 
     * @return IBooksHistory
     */
    public IBooksHistory getIBooksHistory();
    
    /**
     * 履歴ツリー取得
     * 
     * @return BookHistoryTree
     */
    public BookHistoryTree getBookHistoryTree();
    
}
