/*
 * Declares accessors for the bookshelf parts: the panel, the tree, the bookmark UI, and the
 * listener for bookmark property changes. LeftTabbedPaneImpl adds getBookShelfTree() as its first
 * tab and holds it as a JScrollPane, so the tree must be a JScrollPane subtype.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import java.beans.PropertyChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf.BookShelfBookmark;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf.BookShelfPanel;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf.BookShelfTree;

public interface BookShelfFactory {
    /**
     * 本棚パネル取得
     * 
     * @return BookShelfPanel
     */
    public BookShelfPanel getBookShelfPanel();

    /**
     * 本棚ツリー取得
     * 
     * @return BookShelfTree
     */
    public BookShelfTree getBookShelfTree();
    
    /**
     * しおりUI取得
     * 
     * @return BookShelfBookmark
     */
    public BookShelfBookmark getBookShelfBookmark();

    /**
     * しおりプロパティ変更イベント取得
     * 
     * @return PropertyChangeListener
     */
    public PropertyChangeListener getBookmarkPropertyChangeListener();
}
