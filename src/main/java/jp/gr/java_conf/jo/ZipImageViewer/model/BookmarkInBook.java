/*
 * Keeps one book's bookmarks in a TreeMap keyed by bookmark position, so getBookmarks returns them
 * in ascending position order and a second bookmark at the same position replaces the first.
 * Adding and removing fire "しおり" property changes through the inherited change support; clear
 * fires nothing.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class BookmarkInBook extends AbstractVO {
    /** しおり表示用ツリーの管理する本(Root) */
    private final u672c book;
    /** しおりリスト */
    private final Map<Integer, Bookmark> map = new TreeMap<Integer, Bookmark>();

    public BookmarkInBook(final u672c book) {
        this.book = book;
    }

    public boolean contains(final int page) {
        return map.containsKey(page);
    }

    public void addBookmark(final Bookmark bookmark) {
        map.put(bookmark.getしおり位置(), bookmark);
        changes.firePropertyChange("しおり", null, bookmark);
    }
    
    public boolean removeBookmark(final Bookmark bookmark) {
        // Matching is by position only, so whatever bookmark is stored there is removed, and the
        // argument is reported as the old value.
        if (map.containsKey(bookmark.getしおり位置())) {
            map.remove(bookmark.getしおり位置());
            changes.firePropertyChange("しおり", bookmark, null);
            return true;
        }
        return false;
    }

    public Collection<Bookmark> getBookmarks() {
        return map.values();
    }
 
    public int size() {
        return map.size();
    }

    /**
     * clear all bookmarks
     */
    public void clear() {
        map.clear();
    }
    
    @Override
    public String toString() {
        return book.toString();
    }

    public u672c getBook() {
        return book;
    }
}
