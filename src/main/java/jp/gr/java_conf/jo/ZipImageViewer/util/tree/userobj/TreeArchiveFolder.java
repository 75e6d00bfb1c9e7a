/*
 * Represents a folder inside an archive in the book tree. Because such a folder has no archive
 * entry of its own, deleting or renaming it gathers every entry whose path lies under it from the
 * shared parser. It then sends the changes to the parent book in one batch and updates the
 * parser's folder tree afterwards. Its menu bits depend on a loader that it may borrow from a
 * top-level file entry. Clicks only log, and dropping files onto it does nothing.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.ArchiveLoader;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.PdfLoaderByPDFBoxImpl;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.PdfLoaderByPDFRendererImpl;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.EntryParser;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * アーカイブ内フォルダ用
 */
public class TreeArchiveFolder extends AbstractTreeArchive {

    /** 機能可否：初期値 */
    private final static int ableMenu = 1;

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
     * @param index 読み込み順番
     * @param filter フィルタ
     */
    public TreeArchiveFolder(EntryParser parser, AbstractTreeData tree, int index, FileFilter filter) {
        // The folder's path inside the archive is wrapped as a File for name and parent handling
        // only.
        super(new File(tree.getファイル名()), filter);
        this.parser = parser;
        isRoot = false;

        // The tree data must be a PageInBook, or the cast fails.
        this.pageInBook = (PageInBook) tree;
        this.index = index;
    }

    /**
     * @return true：このクラスのインスタンスでは常にtrue
     */
    @Override
    public boolean canRead() {
        return true;
    }

    /**
     * @return 常にfalse
     */
    @Override
    public boolean isArchive() {
        return false;
    }

    /**
     * @return true：常にtrue
     */
    @Override
    public boolean isDirectory() {
        return true;
    }

    /**
     * @return 常にfalse
     */
    @Override
    public boolean isFile() {
        return false;
    }

    /**
     * 機能可否判定を行う。
     *
     * @param menu 機能
     * @return true：機能有効
     */
    @Override
    public boolean isAble(int menu) {
        int ableMenu = TreeArchiveFolder.ableMenu;
        // A folder page may have no loader, so it borrows the loader of the first top-level
        // non-folder entry and keeps it on the page for later calls.
        if (this.pageInBook.getLoader() == null) {
            AbstractTreeData[] ats = parser.getAllChildFiles("/");
            for (AbstractTreeData at : ats) {
                PageInBook pib = (PageInBook) at;
                if (!pib.isFolder() && pib.getInterPathStack().size() == 0) {
                    this.pageInBook.setLoader(pib.getLoader());
                    break;
                }
            }

        }

        ArchiveLoader loader = this.pageInBook.getLoader();

        // A null loader means the folder is not editable, so bit 4 stays unset.
        if (loader != null && loader.isEditable()) {
            ableMenu = ableMenu | 4;
        }
        // アーカイブに変更を加える機能はPDFに対して使用不可にする
        if (!(loader instanceof PdfLoaderByPDFBoxImpl)
                && !(loader instanceof PdfLoaderByPDFRendererImpl)) {
            // A null loader still gets 0x20 because it fails both PDF tests. For example, with no
            // loader found the bits are 1 | 0x20 = 0x21.
            ableMenu = ableMenu | 0x20;
        }

        // Every requested bit must be enabled for true.
        return ((menu & ableMenu) == menu);
    }

    /**
     * @return ディレクトリ削除結果
     */
    @Override
    public boolean delete() {
        List<Integer> list = new ArrayList<Integer>();
        // Collects every entry under this folder so that the whole subtree is removed from the
        // archive in one call.
        AbstractTreeData[] ats = parser.getAllChildFiles("/" + file.toString());
        for (AbstractTreeData at : ats) {
            PageInBook pib = (PageInBook) at;
            list.add(pib.getPageNo());
        }
        // An empty folder has no parent book to reach, so it returns false.
        if (ats.length > 0) {
            boolean retVal;
            try {
                retVal = ((PageInBook) ats[0]).getParentBook().deletePageEntries(list);
            } catch (IOException e) {
                return false;
            }
            // The folder is removed from the parser once the book call returns without an
            // exception.
            parser.deleteFolder("/" + file.toString());

            return retVal;
        }

        return false;
    }

    /**
     * 管理対象フォルダのリネームを実行する.
     *
     * @param destObj リネームフォルダ名
     * @return true：正常動作、false：異常動作
     */
    @Override
    public boolean renameTo(TreeUserObject destObj) {
        if (destObj instanceof TreeString) {
            String dest = (String) destObj.getObject();
            Map<Integer, String> map = new HashMap<Integer, String>();

            AbstractTreeData[] ats = parser.getAllChildFiles("/" + file.toString());
            for (AbstractTreeData at : ats) {
                PageInBook pib = (PageInBook) at;
                // Only the folder element at this folder's position in the path is replaced.
                String name = pib.getファイル名();
                // pos is the index where this folder's own name starts in its path. For example,
                // path a/b with name b gives pos 2, so entry a/b/c.jpg renamed to x becomes
                // a/x/c.jpg.
                int pos = file.getPath().length() - file.getName().length();
                String target = name.substring(0, pos) + dest + name.substring(pos + file.getName().length());
                // An empty new name would leave two separators in a row, so they are collapsed
                // into one, which moves the entries up a level.
                if (IBooksConstants.isNULL_STRING(dest)) {
                    target = target.replace(InnerTree.SEPARATOR + InnerTree.SEPARATOR, InnerTree.SEPARATOR);
                }

                map.put(pib.getPageNo(), target);
            }

            if (ats.length > 0) {
                boolean retVal;
                try {
                    retVal = ((PageInBook) ats[0]).getParentBook().renamePageEntries(map);
                } catch (IOException e) {
                    return false;
                }

                String src = "/" + file.toString();
                // The parser's new path is the old path's parent prefix plus the new name. For
                // example, "/a/b" renamed to "x" gives "/a/x".
                dest = src.substring(0, src.length() - file.getName().length()) + dest;
                // A trailing separator, such as one left by an empty name, is trimmed before the
                // parser folder is renamed.
                if (dest.endsWith(InnerTree.SEPARATOR)) {
                    dest = dest.substring(0, dest.lastIndexOf(InnerTree.SEPARATOR));
                }
                parser.renameFolder(src, dest);

                return retVal;
            }
            return false;
        }

        return false;
    }

    @Override
    public List<Boolean> dragAndDropFrom(TreeUserObject[] tuos) {
        return new ArrayList<Boolean>();
    }

    public boolean archiveTo(TreeUserObject tfsf) {
        return false;
    }

    /**
     * 本ツリーの選択時イベント：選択をログに出力する
     *
     * @param node ツリーノード
     * @param tree ツリー
     * @return 常にnull
     */
    @Override
    public ClickResult oneClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        log.debug("アーカイブ内のフォルダを選択: " + this.file.getName());
        return null;
    }

    /**
     * 本ツリーの選択時イベント：選択をログに出力する
     *
     * @param node ツリーノード
     * @param tree ツリー
     * @return 常にnull
     */
    @Override
    public ClickResult doubleClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        return oneClickAction(node, tree);
    }

    /**
     * ツリーノードのオブジェクトの内容を更新する。
     *
     * @param tree ツリー
     * @return 常にnull
     */
    @Override
    public ClickResult updateObject(UpdateNodeForViewPage tree) {
        // 現状update対象は無い
        return null;
    }

    /**
     * ツリー上のパスを返す。
     *
     * @return ツリーのパス
     */
    @Override
    public String getPath() {
        // A folder directly under the root separator is shown by its name alone, without a leading
        // separator.
        String retVal = null;
        if (File.separator.equals(file.getParent())) {
            retVal = file.getName();
        } else {
            retVal = file.getParent() + File.separator + file.getName();
        }
        return retVal;
    }

    /**
     * @return 管理対象オブジェクト
     */
    @Override
    public Object getObject() {
        return pageInBook;
    }

    /**
     * ページ情報を表す文字列を返す。
     *
     * @return ページ情報を表す文字列
     */
    @Override
    public String toString() {
        // Labels the node as "index: name", the same format that TreeArchiveFile uses.
        return "" + index + ":" + " " + this.file.getName();
    }
}
