/*
 * Node for a folder inside a book folder. It wraps the folder's PageInBook and its read order. It
 * reports itself as a readable directory, allows only menus within bit 1, refuses delete, rename
 * and drops, and on any click only logs the folder name.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.EntryParser;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * 書籍フォルダ内フォルダ用
 */
public class TreeFSBookFolder extends AbstractTreeFSBook {

    /** 機能可否：初期値 */
    private final static int ableMenu = 1;

    /**
     * 本環境における、管理対象フォルダに対応するPageInBookに対するオブジェクト.
     */
    protected final PageInBook pageInBook;

    /**
     * 管理対象フォルダの読み込み順番.
     */
    private final int index;

    /**
     * コンストラクタ.
     *
     * @param parser パーサー
     * @param tree 管理対象オブジェクト
     * @param index 読み込み順番
     * @param filter フィルタ
     */
    public TreeFSBookFolder(EntryParser parser, AbstractTreeData tree, int index, FileFilter filter) {
        super(new File(tree.getファイル名()), filter);
        this.parser = parser;
        // The given parser replaces any the superclass set, and isRoot is set false because the
        // folder lies inside a book.
        isRoot = false;

        // The cast throws ClassCastException if tree is not a PageInBook.
        this.pageInBook = (PageInBook) tree;
        this.index = index;
    }

    @Override
    public boolean canRead() {
        return true;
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
    public boolean isAble(int menu) {
        // With ableMenu at 1, only menu values 0 and 1 pass.
        return ((menu & ableMenu) == menu);
    }

    /**
     * 書籍内のフォルダは削除しない.
     */
    @Override
    public boolean delete() {
        return false;
    }

    /**
     * 書籍内のフォルダは名称変更しない.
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
     * 本ツリーの選択時イベント：選択をログに出力する
     */
    @Override
    public ClickResult oneClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        log.debug("書籍フォルダ内のフォルダを選択: " + this.file.getName());
        return null;
    }

    @Override
    public ClickResult doubleClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        // A double click does the same as a single click and only logs.
        return oneClickAction(node, tree);
    }

    /**
     * 現状update対象は無い
     */
    @Override
    public ClickResult updateObject(UpdateNodeForViewPage tree) {
        return null;
    }

    /**
     * @return 管理対象オブジェクト
     */
    @Override
    public Object getObject() {
        return pageInBook;
    }

    @Override
    public String toString() {
        // Label is the read order, a colon and a space, then the folder name, for example "2:
        // chapter1".
        return "" + index + ":" + " " + this.file.getName();
    }
}
