/*
 * Wraps one u672c as the user object of a bookshelf tree node and decides its children,
 * readability, menu mask and click behavior. listFiles gives up to two children: a bookmark root
 * when the book has a non-empty entry in getしおりリスト, and an archive root once page entries are
 * loaded. A double click or openObj goes through openBook, which opens the book in IBooksVO, loads
 * its entries, can switch the image viewer to it, and then expands the node and keeps the archive
 * child in outerNode. updateObject reloads only when outerNode was set by an earlier open, so it
 * has to follow one.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookmarkInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.OuterBookShelf;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractFolderView;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

public class TreeBook extends AbstractTreeBook {

    private final u672c book;
    private final IBooksVO iBooksVO = IBooksVO.getInstance();
    /**
     * Base menu mask 3, meaning bits 0x1 and 0x2; isAble ORs bits into a copy of it based on the
     * book's status.
     */
    private static final int ableMenu = 3;
    /**
     * Set by openBook to the archive child, or to the book node if it has none. It stays null
     * until the first open, and updateObject skips its reload while it is null.
     */
    private DefaultMutableTreeNode outerNode;

    public TreeBook(final u672c book_) {
        book = book_;
    }

    @Override
    public TreeUserObject[] listRoots() {
        // Lists the top shelf, whatever this book is.
        return bookShelf2TreeBook(InnerTree.ROOT);
    }

    @Override
    public TreeUserObject[] listFiles(final boolean isHist) {
        final List<TreeUserObject> list = new ArrayList<>();
        // The bookmark lookup is keyed by the book itself; a missing or empty BookmarkInBook adds
        // no bookmark root.
        final BookmarkInBook bInBook = iBooksVO.getしおりリスト().get(book);
        if (bInBook != null && bInBook.size() > 0) {
            list.add(new TreeBookmarkRoot(bInBook));
        }

        // Null page entries mean the book is not loaded yet, so no archive root is listed until
        // loadEntries has run.
        if (book.getPageEntries() != null) {
            list.add(new TreeArchiveRoot(
                    (new File(book.getファイルパス())),
                    IBooksFactory.getInstance().getFilterFactory().getNormalFilter()
            ));
        }
        return list.toArray(new TreeUserObject[list.size()]);
    } // listFiles

    @Override
    public boolean canRead() {
        // A bookmark entry or loaded pages make the book readable without checking the disk; only
        // otherwise does it check that the shelf still holds the book and that the file is
        // readable.
        if (iBooksVO.getしおりリスト().containsKey(book)) {
            return true;
        }

        if (book.getPageEntries() != null) {
            return true;
        }

        if (!bookShelfVO.isExists(book)) {
            return false;
        } else {
            if (book.getファイル() == null) {
                // Builds the File lazily from パス, the platform separator and ファイル名, and caches it
                // with setファイル so later calls such as isArchive find it.
                book.setファイル(new File(book.getパス() + File.separator + book.getファイル名()));
            }
            return book.getファイル().canRead();
        }
    } // canRead

    @Override
    public boolean isDirectory() {
        final Map<u672c, BookmarkInBook> list = iBooksVO.getしおりリスト();
        // Uses the same two tests as listFiles, but checks only for a bookmark key, not the list
        // size, so a book with an empty bookmark list still reports true.
        if (list.containsKey(book) || book.getPageEntries() != null) {
            return true;
        } else {
            return false;
        }
    } // isDirectory

    @Override
    public boolean isFile() {
        return true;
    } // isFile

    @Override
    public boolean isArchive() {
        return !book.getファイル().isDirectory();
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public boolean isAble(final int menu) {
        // The local copy shadows the static so the shared base mask is never changed. Example:
        // status 2 gives 3 | 0x200 = 0x203, so isAble(0x201) is true and isAble(0x101) is false;
        // status 0 gives 0x103; any other status keeps 3.
        int ableMenu = TreeBook.ableMenu;

        if (book.getStatus() == 2) {
            ableMenu |= 0x200;
        } else if (book.getStatus() == 0) {
            ableMenu |= 0x100;
        }

        // Every requested bit must be in the mask; a menu of 0 always passes.
        return (menu & ableMenu) == menu;
    }

    @Override
    public boolean isOuterBookShelf() {
        return book.isOuter();
    }

    @Override
    public boolean delete() {
        // A null from the shelf removal means nothing was removed, which is reported as failure.
        if (bookShelfVO.remove(book, true) == null) {
            return false;
        }

        return true;
    } // delete

    @Override
    public boolean renameTo(final TreeUserObject dest) {
        // Only a shelf can receive a dropped book; any other target is refused without changes.
        if (dest instanceof TreeBookShelf) {
            final String position = (String) dest.getObject();
            final boolean retVal = bookShelfVO.move(book, position);

            // 外部本棚か判定
            book.setOuter(false);
            // The outer flag is recomputed whether or not the move succeeded. The position matches
            // an outer shelf if it equals that shelf's position or lies below it. Adding SEPARATOR
            // keeps a shelf named AB from matching an outer shelf named A.
            final List<OuterBookShelf> list = IBooksVO.getInstance().get外部本棚();
            for (final OuterBookShelf obs : list) {
                final String pos = getPosition(obs);
                if (position.equals(pos) || position.startsWith(pos + InnerTree.SEPARATOR)) {
                    book.setOuter(true);
                    break;
                }
            }

            return retVal;
        } else {
            return false;
        }
    } // renameTo

    @Override
    public ClickResult openObj(
            final DefaultMutableTreeNode node,
            final UpdateNodeForViewPage tree
    ) {
        return openBook(node, tree, true);
    }

    private ClickResult openBook(
            final DefaultMutableTreeNode node,
            final UpdateNodeForViewPage tree,
            final boolean setCanvas
    ) {
        // The book is opened in IBooksVO before its entries load; if loadEntries(true) fails the
        // caller gets null and no node is expanded.
        IBooksVO.getInstance().openBook(book, true, setCanvas);
        if (!book.loadEntries(true)) {
            return null;
        }

        // ここで表示用画像読み込み
        if (SystemEnv.getInstance().isImageOnly() && setCanvas) {
            // Only in image-only mode and when setCanvas is set: closes the book now shown and
            // opens this one in the viewer.
            final IBooksUtils utils = IBooksUtils.getInstance();
            utils.closeBook(iBooksVO.get現在開いている本(), book);
            utils.openFile(book);
        }

        // Must run after loadEntries so that updateNode builds the archive child from the freshly
        // loaded page entries.
        outerNode = getPageListNode(tree, node);

        // The left tab pane registration happens in image-only mode whether or not setCanvas was
        // set.
        if (SystemEnv.getInstance().isImageOnly()) {
            IBooksFactory.getInstance()
                .getViewerFactory()
                .getLeftTabbedPane()
                .registBook(tree, book);
        }

        // The forward path of the book's current page tells the tree which page node to select
        // under the archive node.
        return new ClickResult(
                outerNode,
                book.getCurrentPageInBook().getForwardPath()
        );
    }

    @Override
    public ClickResult closeObj(final DefaultMutableTreeNode node) {
        // Closing always falls back to DefaultBook and returns null, so the tree gets no node to
        // select.
        IBooksUtils.getInstance().closeBook(book, DefaultBook.getInstance());
        IBooksUtils.getInstance().openFile(DefaultBook.getInstance());

        return null;
    }

    @Override
    public ClickResult oneClickAction(
            final DefaultMutableTreeNode node,
            final UpdateNodeForViewPage tree
    ) {
        // Assumes the node has a parent whose user object is a shelf; its getObject must be the
        // String position, or the cast fails. That shelf's panel is refreshed, not a panel for the
        // book.
        final DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        final TreeUserObject parentObj = (TreeUserObject) parent.getUserObject();
        IBooksFactory.getInstance()
                .getManagerFactory()
                .getIBooksBookShelf()
                .updatePanel((String) parentObj.getObject());
        log.debug("本を選択: " + book + ", 本棚: " + parentObj.getObject());

        return new ClickResult(node);
    }

    @Override
    public ClickResult doubleClickAction(
            final DefaultMutableTreeNode node,
            final UpdateNodeForViewPage tree
    ) {
        // Runs the single-click step first so the shelf panel is refreshed before the book opens.
        oneClickAction(node, tree);

        return openBook(node, tree, true);
    }

    private DefaultMutableTreeNode getPageListNode(
            final UpdateNodeForViewPage tree,
            final DefaultMutableTreeNode node
    ) {
        ((AbstractFolderView) tree).updateNode(node);
        DefaultMutableTreeNode textExtNode = node;
        final Enumeration enumeration = node.children();
        while (enumeration.hasMoreElements()) {
            final DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumeration.nextElement();
            if (child.getUserObject() instanceof TreeArchiveRoot) {
                textExtNode = child;
                break;
            }
        }
        return textExtNode;
    } // getPageListNode

    @Override
    public ClickResult updateObject(final UpdateNodeForViewPage tree) {
        if (outerNode != null) {
            // Clearing the entries forces loadEntries(false) to read them again instead of keeping
            // the old list.
            book.setPageEntries(null);
            book.loadEntries(false);
            if (SystemEnv.getInstance().isImageOnly()) {
                final IBooksUtils utils = IBooksUtils.getInstance();
                utils.closeBook(iBooksVO.get現在開いている本(), book);
                utils.openFile(book);
            }
            // The return value is dropped, so outerNode keeps pointing at the node found by the
            // first open.
            getPageListNode(tree, outerNode);

            if (SystemEnv.getInstance().isImageOnly()) {
                IBooksFactory.getInstance()
                    .getViewerFactory()
                    .getLeftTabbedPane()
                    .registBook(tree, book);
            }
        }

        // A null node tells the caller to keep the current selection and use only the page path.
        return new ClickResult(null, book.getCurrentPageInBook().getForwardPath());
    }

    @Override
    public Object getObject() {
        return book;
    }

    @Override
    public boolean equals(final Object obj) {
        // Any TreeBook subclass, including history entries, equals a shelf entry that wraps an
        // equal book.
        if (!(obj instanceof TreeBook)) {
            return false;
        }

        return book.equals(((TreeBook) obj).book);
    } // equals

    @Override
    public String getPath() {
        // The path is the book's position in the shelf tree, not its file path.
        return book.getTreePosition();
    } // getPath

    @Override
    public String toString() {
        return book.toString();
    } // toString

    public u672c getBook() {
        return book;
    }
}
