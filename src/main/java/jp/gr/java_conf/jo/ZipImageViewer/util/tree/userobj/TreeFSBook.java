/*
 * Tree node for a book folder on disk. Each query looks up the book for its file with
 * IBooksVO.openBook(file, false, false) and acts on its status: status 2 adds one menu bit and
 * exposes the entries, and status 0 adds others. Opening, by double click or openObj, closes the
 * current book, opens this one, reloads its entries, reparses them and returns a click result for
 * the current page. Closing reparses and switches to the default book.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * ファイルシステム上の書籍フォルダ(*.fsb)用
 */
public class TreeFSBook extends AbstractTreeFSBook {

    /** 機能可否：初期値 */
    private final static int ableMenu = 9;

    /**
     * コンストラクタ.
     * @param file 書籍フォルダ
     * @param filter フィルタ
     */
    public TreeFSBook(File file, FileFilter filter) {
        super(file, filter);
    }

    /**
     * @return true：常にtrue
     */
    @Override
    public boolean isDirectory() {
        return true;
    }

    /**
     * @param menu 機能
     * @return true：機能有効
     */
    @Override
    public boolean isAble(int menu) {
        // The book is looked up again on each call, so the enabled menus follow the book's current
        // status.
        u672c book = IBooksVO.getInstance().openBook(file, false, false);

        int ableMenu = TreeFSBook.ableMenu;
        // Bits are combined with OR: with the base value 9, a loaded book gives 9 | 0x200 = 0x209.
        if (book.getStatus() == 2) { // 読み込み済
            ableMenu = ableMenu | 0x200;
        } else if (book.getStatus() == 0) { // 閉じている
            // A closed book gets 9 | 0x100 = 0x109, plus 4 (0x10D) when isEditable(file) holds;
            // any other status keeps 9.
            ableMenu = ableMenu | 0x100;

            if (this.isEditable(file)) {
                ableMenu = ableMenu | 4;
            }
        }
        // True only when every bit of menu is present: for a closed, editable book 0x101 passes
        // but 0x201 does not.
        return ((menu & ableMenu) == menu);
    }

    /**
     * 読み込み済の本のみ書籍内のファイル・フォルダを返す.
     * @param force 書籍内のエントリーの解析を待つか
     * @return 書籍内のファイルおよびフォルダ
     */
    @Override
    public TreeUserObject[] listFiles(boolean force) {
        u672c book = IBooksVO.getInstance().openBook(file, false, false);
        // Children are listed only for status 2; any other status returns an empty array, so the
        // node shows no entries.
        if (book.getStatus() == 2) {
            return super.listFiles(force);
        } else {
            return new TreeUserObject[0];
        }
    }

    /**
     * @param tuos
     * @return 空リスト
     */
    @Override
    public List<Boolean> dragAndDropFrom(TreeUserObject[] tuos) {
        // Returns an empty list for any input; nothing is handled on a drop here.
        return new ArrayList<Boolean>();
    }

    /**
     * 本を開く.
     */
    @Override
    public ClickResult openObj(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        return openFile(node, tree);
    }

    /**
     * 本を閉じ、デフォルトの本を開く.
     */
    @Override
    public ClickResult closeObj(DefaultMutableTreeNode node) {
        u672c book = IBooksVO.getInstance().openBook(file, false, false);
        // The default book takes this book's place, and parser.reparse() runs after the close and
        // before the default book is opened.
        IBooksUtils.getInstance().closeBook(book, DefaultBook.getInstance());
        parser.reparse();
        IBooksUtils.getInstance().openFile(DefaultBook.getInstance());
        return null;
    }

    /**
     * 本ツリーの選択時イベント：何もしない
     */
    @Override
    public ClickResult oneClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        return null;
    }

    /**
     * 本ツリーの選択時イベント：本を開く
     */
    @Override
    public ClickResult doubleClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        return openFile(node, tree);
    }

    private ClickResult openFile(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        u672c curBook = IBooksVO.getInstance().get現在開いている本();
        // If this folder is already the current book, nothing happens and null is returned, so the
        // open book keeps its state.
        if (curBook.getファイル().equals(file)) {
            return null;
        }

        // 使用した本をクローズ
        IBooksUtils utils = IBooksUtils.getInstance();
        // The current book is closed first, with this folder's file as the one that replaces it.
        utils.closeBook(curBook, file);

        // 本を取得・作成し、Entryを読み込む.
        u672c book = IBooksVO.getInstance().openBook(file, true, true);
        // Entries are cleared so that loadEntries(true) starts from none.
        book.setPageEntries(null);
        // On failure, null is returned after the previous book has already been closed and before
        // any reparse.
        if (!book.loadEntries(true)) {
            return null;
        }

        // ファイル群を解析する.
        parser.reparse();

        // Only in images-only mode is the book opened for display here and registered with the
        // left tab pane; otherwise the caller gets only the click result.
        if (SystemEnv.getInstance().isImageOnly()) {
            // イメージの読み込みのみを行い、左タブに本を登録する
            utils.openFile(book);
            IBooksFactory.getInstance().getViewerFactory().getLeftTabbedPane().registBook(tree, book);
        }
        // The result pairs the clicked node with the forward path of the book's current page.
        return new ClickResult(node, book.getCurrentPageInBook().getForwardPath());
    }
}
