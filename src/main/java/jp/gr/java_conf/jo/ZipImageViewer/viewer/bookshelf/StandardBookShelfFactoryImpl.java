/*
 * Eager singleton that returns the shared bookshelf panel, tree and bookmark views by delegating
 * to their own getInstance methods. It returns a new bookmark listener on each call, unlike the
 * shared views.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf;

import java.beans.PropertyChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.model.listener.BookmarkPropertyChangeListener;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.BookShelfFactory;

public class StandardBookShelfFactoryImpl implements BookShelfFactory {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final StandardBookShelfFactoryImpl instance = new StandardBookShelfFactoryImpl();

    private StandardBookShelfFactoryImpl() {}
    public static StandardBookShelfFactoryImpl getInstance() {
    	return instance;
    }

    @Override
    public BookShelfPanel getBookShelfPanel() {
        return BookShelfPanel.getInstance();
    }
    @Override
    public BookShelfTree getBookShelfTree() {
        return BookShelfTree.getInstance();
    }
    @Override
    public BookShelfBookmark getBookShelfBookmark() {
        return BookShelfBookmark.getInstance();
    }

    /**
     * しおりが変更されたときに反応するPropertyChangeListenerの実装クラスインスタンスを取得する。
     */
    @Override
    public PropertyChangeListener getBookmarkPropertyChangeListener() {
        return new BookmarkPropertyChangeListener();
    }
}
