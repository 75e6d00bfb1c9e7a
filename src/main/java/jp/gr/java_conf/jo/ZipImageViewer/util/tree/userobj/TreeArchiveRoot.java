/*
 * Supplies the fixed root node under which an open book's pages appear, labelled with the
 * localized page-list name. It inherits child listing from TreeArchive, which lists the root's
 * children whatever the book's status. It permits only menu bit 1, refuses renames and archive
 * adds, and closes the book by handing the close to its parent node's object.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.io.FileFilter;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * 本ツリー表示時のルート
 */
public class TreeArchiveRoot extends TreeArchive {

    /** 機能可否 */
    private final static int ableMenu = 1;

    /**
     * ツリーの名称.
     */
    public static final String viewString = rBundle.getString("ページリスト");

    /**
     * コンストラクタ.
     * @param file 管理対象ファイル
     * @param filter フィルタ
     */
    public TreeArchiveRoot(File file, FileFilter filter) {
        super(file, filter);
    }

    /**
     * @return true：本ツリー表示時のルートに配下が存在するか
     */
    @Override
    public boolean canRead() {
        // The root counts as readable only while it has at least one child.
        return (listFiles(false).length != 0);
    }

    /**
     * @return true：常にtrue
     */
    @Override
    public boolean isDirectory() {
        return true;
    }

    /**
     * @return 本ツリーの名称
     */
    @Override
    public String getPath() {
        return viewString;
    }

    /**
     * @return ツリーの名称を持つフォルダのページ
     */
    @Override
    public Object getObject() {
        // A new folder page named after the tree is built on each call, so callers do not share
        // one instance.
        PageInBook page = new PageInBook();
        page.setファイル名(viewString);
        page.setFolder(true);
        return page;
    }

    /**
     * 操作実施可否を返す.
     *
     * @param menu 機能
     * @return true：機能有効
     */
    @Override
    public boolean isAble(int menu) {
        // Only bit 1 can be enabled, so any request that includes another bit is false.
        return ((menu & TreeArchiveRoot.ableMenu) == menu);
    }

    /**
     * @return ディレクトリ削除結果
     */
    @Override
    public boolean delete() {
        // Each child deletes itself, and their individual results are not checked, so this returns
        // true even if some fail.
        TreeUserObject[] list = listFiles(false);
        for (TreeUserObject tuo : list) {
            tuo.delete();
        }

        return true;
    }

    /**
     * @return rename結果(true：成功)
     */
    @Override
    public boolean renameTo(TreeUserObject dest) {
        return false;
    }

    @Override
    public boolean archiveTo(TreeUserObject tfsf) {
        return false;
    }

    /**
     * 本ツリーの選択時イベント：何もしない
     *
     * @param node ツリーノード
     * @param tree ツリー
     * @return 常にnull
     */
    @Override
    public ClickResult openObj(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        // アーカイブの場合は何もしない
        return null;
    }

    /**
     * 親ノードの本を閉じる.
     *
     * @param node ツリーノード
     * @return 常にnull
     */
    @Override
    public ClickResult closeObj(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        // The parent node must hold a TreeUserObject, which closes the book before the parser is
        // reparsed.
        TreeUserObject tuo = (TreeUserObject) parent.getUserObject();

        // 本ツリーをクローズ
        tuo.closeObj(parent);

        // ファイル群を解析する.
        parser.reparse();

        return null;
    }

    /**
     * 本ツリー表示時のルートの名称を返す.
     *
     * @return 本ツリー表示時のルートの名称
     */
    @Override
    public String toString() {
        return viewString;
    }
}
