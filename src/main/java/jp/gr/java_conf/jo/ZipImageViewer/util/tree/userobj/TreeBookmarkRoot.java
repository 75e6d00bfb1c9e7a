/*
 * Tree node that groups one book's bookmarks. It wraps a BookmarkInBook and lists a new
 * TreeBookmark for each bookmark. It passes null to the TreeBookmark constructor. It overrides
 * each parent method that reads that bookmark (delete, the click actions, getObject, getPath and
 * toString) so that it uses bInBook or does nothing. It reports itself as a directory, refuses
 * deletion and does nothing on a click.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookmarkInBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * The bookmark folder below a book: its children are the book's bookmarks in page order. It offers
 * no menu and does nothing on a click, so the tree only expands or collapses it.
 */
public class TreeBookmarkRoot extends TreeBookmark {

    /**
     * Shadows the parent's private DELETE field, which is why isAble is overridden again so that
     * it reads this value.
     */
    private static final int ableMenu = NONE;

    private final BookmarkInBook bInBook;

    public TreeBookmarkRoot(final BookmarkInBook bInBook_) {
        super(null);
        bInBook = bInBook_;
    }

    @Override
    public TreeUserObject[] listFiles(final boolean force) {
        // The array is sized by size() and filled from getBookmarks(), so the two must agree: more
        // bookmarks than size() would overflow the array, and fewer would leave null slots.
        final TreeUserObject[] list = new TreeUserObject[bInBook.size()];
        int i = 0;
        for (final Bookmark bookmark : bInBook.getBookmarks()) {
            list[i++] = new TreeBookmark(bookmark);
        }
        return list;
    } // listFiles

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public boolean isFile() {
        return false;
    }

    @Override
    public boolean isAble(final int menu) {
        // Passes only a menu value whose bits all lie within NONE.
        return (menu & ableMenu) == menu;
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public ClickResult oneClickAction(
            final DefaultMutableTreeNode node,
            final UpdateNodeForViewPage tree
    ) {
        return null;
    }

    @Override
    public ClickResult doubleClickAction(
            final DefaultMutableTreeNode node,
            final UpdateNodeForViewPage tree
    ) {
        return null;
    }

    @Override
    public Object getObject() {
        return bInBook;
    }

    @Override
    public String getPath() {
        // Same tree position as the book's own bookmarks, taken from the wrapped BookmarkInBook's
        // book.
        return bInBook.getBook().getTreePosition();
    } // getPath

    @Override
    public String toString() {
        // The label comes from the resource bundle key しおり, not from the book.
        return rBundle.getString("しおり");
    } // toString
}
