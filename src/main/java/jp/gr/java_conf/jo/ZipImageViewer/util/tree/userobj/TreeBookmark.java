package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FolderView;

/**
 * Tree node for one bookmark, below the bookmark root of its book. A single click shows the
 * bookmark in the upper panel, and a double click opens its book at the bookmarked page.
 */
public class TreeBookmark extends AbstractTreeBook {

    /**
     * A bookmark can only be deleted.
     */
    private static final int ableMenu = DELETE;

    private final Bookmark bookmark;

    public TreeBookmark(final Bookmark bookmark_) {
        bookmark = bookmark_;
    }

    @Override
    public TreeUserObject[] listRoots() {
        // Roots come from the bookshelf tree root, not from the bookmark itself.
        return bookShelf2TreeBook(InnerTree.ROOT);
    }

    @Override
    public TreeUserObject[] listFiles(final boolean force) {
        // A bookmark is a leaf, so it never has children.
        return new TreeUserObject[0];
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public boolean isFile() {
        return true;
    }

    @Override
    public boolean isArchive() {
        return false;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public boolean isAble(final int menu) {
        // True only when every bit of menu is also in ableMenu, so any request with bits other
        // than DELETE is refused. A menu of 0 always passes.
        return (menu & ableMenu) == menu;
    }

    @Override
    public boolean delete() {
        return IBooksVO.getInstance().removeBookmark(bookmark);
    } // delete

    @Override
    public boolean renameTo(final TreeUserObject dest) {
        return false;
    }

    @Override
    public ClickResult oneClickAction(
            final DefaultMutableTreeNode node,
            final UpdateNodeForViewPage tree
    ) {
        // しおりを上段パネルに表示
        IBooksFactory.getInstance()
                .getManagerFactory()
                .getIBooksBookShelf()
                .updatePanel(bookmark);
        log.debug("しおりを選択: " + bookmark);

        return null;
    } // oneClickAction

    @Override
    public ClickResult doubleClickAction(
            final DefaultMutableTreeNode node,
            final UpdateNodeForViewPage tree
    ) {
        // First shows the bookmark in the upper panel, as a single click would.
        oneClickAction(node, tree);

        // The book is opened without taking the canvas first, so the book open now can be closed
        // before the bookmarked one replaces it.
        final IBooksVO vo = IBooksVO.getInstance();
        u672c book = vo.openBook(bookmark.getBook(), true, false);
        final IBooksUtils utils = IBooksUtils.getInstance();
        // The current book is closed in favour of the bookmarked one, which is already known but
        // does not hold the canvas yet.
        utils.closeBook(vo.get現在開いている本(), book);
        // The bookmarked book is opened again, this time taking the canvas, now that the previous
        // book is closed.
        book = vo.openBook(book, true, true);
        // しおりのページで開く
        utils.openFile(book, bookmark.getしおり位置());

        // フォルダツリーの位置を本の位置にする
        final FolderView view = IBooksFactory.getInstance().getViewerFactory().getFolderTreeFactory().getFolderView();
        // Moves the folder tree to the book's path so the tree matches the book just opened.
        view.openPath(book.getパス());

        return null;
    } // doubleClickAction

    @Override
    public Object getObject() {
        return bookmark;
    }

    @Override
    public String getPath() {
        // The path is the owning book's tree position, so the node sits under that book.
        return bookmark.getBook().getTreePosition();
    } // getPath

    @Override
    public String toString() {
        return bookmark.toString();
    } // toString
}
