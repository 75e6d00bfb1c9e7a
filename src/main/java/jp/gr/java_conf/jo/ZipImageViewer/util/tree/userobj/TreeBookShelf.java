/*
 * A shelf in the internal bookshelf tree, identified by a position string of names joined by
 * InnerTree.SEPARATOR. Its children, readability, deletion and moves are all done through
 * bookShelfVO using that position, and a successful move or rename rewrites position so later
 * calls follow the shelf. Outer shelves from get外部本棚 match when the position equals theirs or lies
 * below it. That match sets the menu mask and the outer flag of the books inside. saveObj writes
 * the shelf out and replaces it with an OuterBookShelf entry. closeObj also saves it, removes its
 * books, and puts back the closed outer entry.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookShelfVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.OuterBookShelf;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf.BookShelfTree;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FolderView;

public class TreeBookShelf extends AbstractTreeBook {

    /**
     * Base menu mask 15, meaning bits 0x1 to 0x8.
     */
    private static final int ableMenu = 15;

    /**
     * Not final because renameTo changes it after a successful move or rename.
     */
    private String position;

    public TreeBookShelf(final String position_) {
        // Collapses doubled separators in one pass. With "/" as the separator, "A//B" becomes
        // "A/B", but "A///B" becomes "A//B".
        position = position_.replace(
                InnerTree.SEPARATOR + InnerTree.SEPARATOR,
                InnerTree.SEPARATOR
        );
    }

    @Override
    public TreeUserObject[] listRoots() {
        return bookShelf2TreeBook(InnerTree.ROOT);
    }

    @Override
    public TreeUserObject[] listFiles(final boolean isHist) {
        return bookShelf2TreeBook(position);
    }

    @Override
    public boolean canRead() {
        // Readable only while bookShelfVO still holds a shelf at this position.
        return bookShelfVO.isExists(position);
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public boolean isFile() {
        return false;
    }

    @Override
    public boolean isArchive() {
        return false;
    }

    @Override
    public boolean isRoot() {
        // True only for the exact root position.
        return InnerTree.ROOT.equals(position);
    }

    @Override
    public boolean isAble(final int menu) {
        // Example: a shelf that equals an outer shelf's position gets 15 | 0x200 = 0x20F; one
        // inside an outer shelf keeps 15; one with no outer match gets 15 | 0x80 = 0x8F.
        int ableMenu = TreeBookShelf.ableMenu;

        final List<OuterBookShelf> list = IBooksVO.getInstance().get外部本棚();
        boolean isMatched = false;
        for (final OuterBookShelf obs : list) {
            final String pos = getPosition(obs);
            // Equality is tested first, because an exact match needs the extra 0x200 bit.
            if (position.equals(pos)) {
                ableMenu |= 0x200;
                isMatched = true;
                break;
            } else if (position.startsWith(pos + InnerTree.SEPARATOR)) {
                isMatched = true;
                break;
            }
        }

        if (!isMatched) {
            ableMenu |= 0x80;
        }

        return (menu & ableMenu) == menu;
    } // isAble

    @Override
    public boolean isOuterBookShelf() {
        final List<OuterBookShelf> list = IBooksVO.getInstance().get外部本棚();
        for (final OuterBookShelf obs : list) {
            final String pos = getPosition(obs);
            // Same equality-or-descendant test as the menu check; the separator suffix keeps a
            // shelf AB from matching an outer shelf A.
            if (position.equals(pos) || position.startsWith(pos + InnerTree.SEPARATOR)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean delete() {
        // The result of the shelf removal is reported as is.
        return bookShelfVO.remove(position);
    } // delete

    @Override
    public boolean renameTo(final TreeUserObject dest) {
        if (dest instanceof TreeBookShelf) {
            // The new position is the target shelf's position plus this shelf's last name: moving
            // A/B onto C gives C/B, after doubled separators are collapsed.
            String target = dest.getObject() + InnerTree.SEPARATOR +
                    IBooksUtils.getInstance().getLastElements(position, InnerTree.SEPARATOR);
            target = target.replace(
                    InnerTree.SEPARATOR + InnerTree.SEPARATOR,
                    InnerTree.SEPARATOR
            );

            if (bookShelfVO.move(position, target)) {
                // Position is updated before isOuterBookShelf runs, so the outer test uses the new
                // location. Every book below that location then gets its outer flag reset to
                // match.
                position = target;
                final boolean outer = isOuterBookShelf();
                final AbstractTreeData[] atds = bookShelfVO.getAllBooks(position);
                for (final AbstractTreeData tree : atds) {
                    if (tree instanceof u672c) {
                        final u672c book = (u672c) tree;
                        book.setOuter(outer);
                    }
                }
                return true;
            } else {
                return false;
            }
        } else if (dest instanceof TreeString) {
            // A TreeString is a new name: the shelf keeps its parent and changes its last element,
            // so renaming A/B to D moves it to A/D. The move gets the raw string, and only the
            // stored position is normalized.
            final String destDir = IBooksUtils.getInstance()
                    .getParentElements(position, InnerTree.SEPARATOR);
            if (bookShelfVO.move(position, destDir + InnerTree.SEPARATOR + dest.getObject())) {
                // After a rename the position becomes the parent plus the new name.
                position = (destDir + InnerTree.SEPARATOR + dest.getObject()).replace(
                        InnerTree.SEPARATOR + InnerTree.SEPARATOR,
                        InnerTree.SEPARATOR
                );
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    } // renameTo

    @Override
    public List<Boolean> dragAndDropFrom(final TreeUserObject[] tuos) {
        final List<Boolean> retVals = new ArrayList<>();
        for (final TreeUserObject tuo : tuos) {
            // Only shelves and books are moved; other objects are skipped and add no entry, so the
            // result list can be shorter than the input.
            if (tuo instanceof TreeBookShelf || tuo instanceof TreeBook) {
                final boolean result = tuo.renameTo(this);
                retVals.add(result);
            }
        }
        return retVals;
    } // dragAndDropFrom

    @Override
    public ClickResult oneClickAction(
            final DefaultMutableTreeNode node,
            final UpdateNodeForViewPage tree
    ) {
        // Refreshes the shelf panel for this shelf and returns null, so the tree's selection is
        // left alone.
        IBooksFactory.getInstance()
                .getManagerFactory()
                .getIBooksBookShelf()
                .updatePanel(position);
        log.debug("本棚を選択: " + position);

        return null;
    } // oneClickAction

    @Override
    public ClickResult doubleClickAction(
            final DefaultMutableTreeNode node,
            final UpdateNodeForViewPage tree
    ) {
        return oneClickAction(node, tree);
    } // doubleClickAction

    @Override
    public Object getObject() {
        return position;
    }

    @Override
    public boolean equals(final Object obj) {
        // Equal only to another TreeBookShelf, including the root shelf subclass, with the same
        // position; books and bookmarks never match.
        if (!(obj instanceof AbstractTreeBook)) {
            return false;
        }

        final AbstractTreeBook trgtTreeBook = (AbstractTreeBook) obj;
        if (trgtTreeBook instanceof TreeBook || trgtTreeBook instanceof TreeBookmark) {
            return false;
        } else if (trgtTreeBook instanceof TreeBookShelf) {
            return position.equals(((TreeBookShelf) trgtTreeBook).position);
        } else {
            return false;
        }
    } // equals

    @Override
    public ClickResult updateObject(final UpdateNodeForViewPage tree) {
        // Refreshes the tree panel at this position and returns null.
        IBooksFactory.getInstance().getViewerFactory().getBookShelfFactory()
                .getBookShelfTree().updatePanel(position);
        return null;
    }

    @Override
    public ClickResult saveObj(final DefaultMutableTreeNode node) {
        final IBooksUtils util = IBooksUtils.getInstance();
        // Saves the shelf through saveOuterBookShelf and uses the returned string as the full path
        // of the new outer entry.
        final String outerIBooksDat = util.saveOuterBookShelf(
                position, true, false
        );

        // 外部本棚をセーブした本棚のノードの親として登録
        final OuterBookShelf outerBookShelf = new OuterBookShelf();
        outerBookShelf.setFullパス(outerIBooksDat);
        final List<String> path = util.getPathStack(position);
        // The outer entry is placed where the shelf was. With a path stack of more than one
        // element, all but the last become the tree position under ROOT; a single element places
        // it at ROOT. The last element always becomes the name.
        if (path.size() > 1) {
            outerBookShelf.setTreePosition(InnerTree.ROOT + util.getPathString(
                    path.subList(0, path.size() - 1))
            );
        } else {
            outerBookShelf.setTreePosition(InnerTree.ROOT);
        }
        outerBookShelf.setName(path.get(path.size() - 1));

        // Each entry is removed first so it is not added twice; for the get外部本棚 list, List.remove
        // drops the first equal entry.
        BookShelfVO.getInstance().remove(outerBookShelf);
        BookShelfVO.getInstance().add(outerBookShelf);
        IBooksVO.getInstance().get外部本棚().remove(outerBookShelf);
        IBooksVO.getInstance().get外部本棚().add(outerBookShelf);

        // 保存した本棚を削除して表示を更新
        bookShelfVO.remove(position);
        // Both the manager panel and the tree are refreshed at the parent, since this shelf's node
        // is gone.
        final String parent = IBooksUtils.getInstance().getParentElements(
                position, InnerTree.SEPARATOR
        );
        IBooksFactory.getInstance().getManagerFactory().getIBooksBookShelf().updatePanel(parent);
        final BookShelfTree bst = IBooksFactory.getInstance().getViewerFactory().getBookShelfFactory().getBookShelfTree();
        bst.updatePanel(parent);

        // Returns the parent node so the tree selects it after this node is removed.
        return new ClickResult((DefaultMutableTreeNode) node.getParent());
    }

    @Override
    public ClickResult closeObj(final DefaultMutableTreeNode node) {
        final IBooksUtils util = IBooksUtils.getInstance();
        // Saves the shelf with different flags from saveObj before its books are removed below.
        util.saveOuterBookShelf(position, false, true);

        // 閉じる操作をして削除されてしまう本を履歴に登録
        final AbstractTreeData[] books = bookShelfVO.getAllBooks(position);
        final IBooksVO vo = IBooksVO.getInstance();
        for (final AbstractTreeData tree : books) {
            if (tree instanceof u672c) {
                final u672c book = (u672c) tree;
                // A book with status 2 or 4 is closed: the viewer falls back to DefaultBook and
                // the folder view to the user's home directory. Every book is then removed through
                // removeBookOfOuterBookShelf, and nested outer shelves are removed from
                // bookShelfVO.
                if (book.getStatus() == 2 ||
                        book.getStatus() == 4) {
                    util.closeBook(book, DefaultBook.getInstance());
                    util.openFile(DefaultBook.getInstance());
                    final FolderView view = IBooksFactory.getInstance().getViewerFactory().getFolderTreeFactory().getFolderView();
                    view.openPath(System.getProperty("user.home"));
                }
                util.removeBookOfOuterBookShelf(vo, null, book);
            } else if (tree instanceof OuterBookShelf) {
                bookShelfVO.remove((OuterBookShelf) tree);
            }
        }

        // The matching outer entry is marked not opened and added back, and the expanded shelf at
        // this position is removed.
        final OuterBookShelf outerBookShelf = getOuterBookShelf(position);
        outerBookShelf.setOpend(false);
        bookShelfVO.add(outerBookShelf);
        bookShelfVO.remove(position);

        // The manager panel is refreshed at the outer entry's position.
        IBooksFactory.getInstance().getManagerFactory().getIBooksBookShelf().updatePanel(
            getPosition(outerBookShelf)
        );
        final BookShelfTree bst = IBooksFactory.getInstance().getViewerFactory().getBookShelfFactory().getBookShelfTree();
        bst.updatePanel(position);

        // ブックヒストリ更新
        final ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();
        // The history tree is rebuilt because the books just removed may still be listed there.
        factory.getBookHistoryFactory().getBookHistoryTree().updateHistory(null);

        return new ClickResult((DefaultMutableTreeNode) node.getParent());
    }

    /**
     * Compares path stacks element by element against each outer shelf's tree position plus name.
     * It returns the first outer shelf whose path is equal, or null when none is.
     */
    private OuterBookShelf getOuterBookShelf(final String position) {
        OuterBookShelf retVal = null;
        final IBooksUtils util = IBooksUtils.getInstance();
        final List<String> list = util.getPathStack(position);
        for (final OuterBookShelf outerBookShelf : IBooksVO.getInstance().get外部本棚()) {
            final List<String> tmp = util.getPathStack(
                outerBookShelf.getTreePosition() + InnerTree.SEPARATOR + outerBookShelf.getName()
            );
            boolean isSame = list.size() == tmp.size();
            // Stacks of different sizes never match; only an outer shelf with an equal path does.
            for (int i = 0; list.size() == tmp.size() && i < list.size(); i++) {
                if (!list.get(i).equals(tmp.get(i))) {
                    isSame = false;
                    break;
                }
            }

            if (isSame) {
                retVal = outerBookShelf;
                break;
            }
        }
        return retVal;
    }

    @Override
    public String getPath() {
        return position;
    } // getPath

    @Override
    public String toString() {
        // Shows only the last name in the position, so A/B is displayed as B.
        return IBooksUtils.getInstance().getLastElements(position, InnerTree.SEPARATOR);
    } // toString
}
