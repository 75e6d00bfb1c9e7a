/*
 * Leaf node for one file inside a book folder. It wraps the PageInBook built for the file and the
 * file's read order. It has no children and no enabled menu, and it refuses delete, rename and
 * drops. In images-only mode, a single or double click closes the current book and opens the
 * parent book at this page. Its label combines the read order and the file name.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.EntryParser;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * 書籍フォルダ内ファイル用
 */
public class TreeFSBookFile extends AbstractTreeFSBook {

    /** 機能可否：全機能不可 */
    private final static int ableMenu = 0;

    /**
     * 本環境における、管理対象ファイルに対応するPageInBookに対するオブジェクト.
     */
    protected final PageInBook pageInBook;

    /**
     * 管理対象ファイルの読み込み順番.
     */
    private final int index;

    /**
     * コンストラクタ.
     *
     * @param parser パーサー
     * @param tree 管理対象オブジェクト
     * @param index インデックス
     * @param filter フィルタ
     */
    public TreeFSBookFile(EntryParser parser, AbstractTreeData tree, int index, FileFilter filter) {
        // The node's File is built from the entry's file name as given.
        super(new File(tree.getファイル名()), filter);
        // The cast throws ClassCastException if tree is not a PageInBook.
        this.pageInBook = (PageInBook) tree;
        this.parser = parser;
        this.index = index;
        // Set false because the entry lies inside a book.
        isRoot = false;
    }

    /**
     * @return 空リスト
     */
    @Override
    public TreeUserObject[] listFiles(boolean force) {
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
    public boolean isAble(int menu) {
        // ableMenu is 0, so only a query for 0 returns true.
        return ((menu & ableMenu) == menu);
    }

    /**
     * 書籍内のファイルは削除しない.
     */
    @Override
    public boolean delete() {
        return false;
    }

    /**
     * 書籍内のファイルは名称変更しない.
     */
    @Override
    public boolean renameTo(TreeUserObject dest) {
        return false;
    }

    @Override
    public List<Boolean> dragAndDropFrom(TreeUserObject[] tuos) {
        return new ArrayList<Boolean>();
    }

    /**
     * 本ツリーの選択時イベント：本をそのページで開く
     */
    @Override
    public ClickResult oneClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        if (SystemEnv.getInstance().isImageOnly()) {
            IBooksUtils utils = IBooksUtils.getInstance();
            // The parent book's file path is used, not this entry's, both for the close and for
            // the open.
            File file = new File(pageInBook.getParentBook().getファイルパス());
            // The current book is closed with the parent book as its replacement; the parent book
            // then opens at this entry's page number.
            utils.closeBook(IBooksVO.getInstance().get現在開いている本(), file);
            utils.openFile(file, pageInBook.getPageNo());
        }

        log.debug("書籍フォルダ内のファイルを選択: " + this.pageInBook);
        return null;
    }

    @Override
    public ClickResult doubleClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        // A double click behaves exactly like a single click.
        return oneClickAction(node, tree);
    }

    @Override
    public ClickResult updateObject(UpdateNodeForViewPage tree) {
        // Nothing is updated; null is returned.
        return null;
    }

    /**
     * @return 管理対象ファイルに対応するPageInBook
     */
    @Override
    public Object getObject() {
        return pageInBook;
    }

    @Override
    public String toString() {
        // For example, index 3 and file a.jpg give "3: a.jpg".
        return "" + index + ":" + " " + this.file.getName();
    }
}
