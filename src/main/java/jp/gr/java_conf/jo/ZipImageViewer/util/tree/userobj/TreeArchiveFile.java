/*
 * Represents a single entry inside an archive as a leaf of the book tree, tied to the PageInBook
 * that the parser built for it. Reading, deleting and renaming all go through that page's loader
 * or its parent book, and the parser is updated only after the book reports success. It has no
 * children and does not accept drops. In image-only mode, a click opens the parent book at this
 * page.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.ArchiveLoader;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.PdfLoaderByPDFBoxImpl;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.PdfLoaderByPDFRendererImpl;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.EntryParser;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * アーカイブ内ファイル用
 */
public class TreeArchiveFile extends AbstractTreeArchive {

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
    public TreeArchiveFile(EntryParser parser, AbstractTreeData tree, int index, FileFilter filter) {
        // The entry's name inside the archive is wrapped as a File only for path and name
        // handling; the file does not exist on disk.
        super(new File(tree.getファイル名()), filter);
        // The tree data must be a PageInBook, or the cast fails.
        this.pageInBook = (PageInBook) tree;
        this.parser = parser;
        this.index = index;
        isRoot = false;
    }

    /**
     * @param force
     * @return 空リスト
     */
    @Override
    public TreeUserObject[] listFiles(boolean force) {
        return new TreeArchive[0];
    }

    /**
     * アーカイブファイル内ツリー上のパスを返す。
     * @return アーカイブファイル内ツリー上のパス
     */
    @Override
    public String getPath() {
        // On a platform where the separator is not "/", the parent part is rewritten with "/". For
        // example, "a\b\c.jpg" has parent "a\b", which becomes "a/b", giving "a/b/c.jpg".
        String buffer = file.getParent() == null ? "" : file.getParent();
        if (!File.separator.equals("/")) {
            while (buffer.indexOf(File.separator) > -1) {
                buffer = buffer.replace(File.separator, "/");
            }
        }
        // An entry without a parent directory yields just its name.
        return (file.getParent() == null) ? file.getName() : buffer + "/" + file.getName();
    }

    /**
     * 本環境における、管理対象ファイルに対応するPageInBookに対するオブジェクトを返す.
     * @return PageInBook
     */
    @Override
    public Object getObject() {
        return pageInBook;
    }

    /**
     * @return false
     */
    @Override
    public boolean isArchive() {
        return false;
    }

    /**
     * @return false
     */
    @Override
    public boolean isDirectory() {
        return false;
    }

    /**
     * @return true
     */
    @Override
    public boolean isFile() {
        return true;
    }

    /**
     * @param menu 機能
     * @return true：機能有効
     */
    @Override
    public boolean isAble(int menu) {
        // Starts from no bits, so everything depends on the page's loader.
        int ableMenu = TreeArchiveFile.ableMenu;

        ArchiveLoader loader = this.pageInBook.getLoader();
        if (loader.isEditable()) {
            ableMenu = ableMenu | 4;
        }

        // アーカイブに変更を加える機能はPDFに対して使用不可にする
        if (!(loader instanceof PdfLoaderByPDFBoxImpl)
                && !(loader instanceof PdfLoaderByPDFRendererImpl)) {
            ableMenu = ableMenu | 0x20;
        }

        // For example, an editable non-PDF entry has 4 | 0x20 = 0x24, so menu 4 is allowed and
        // menu 0x21 is not.
        return ((menu & ableMenu) == menu);
    }

    /**
     * 管理対象ファイルをファイルリストから削除するとともにアーカイブファイルからも削除を行う.
     * @return true：正常動作、false：異常動作
     */
    @Override
    public boolean delete() {
        // A one-element list with this page number, because deletePageEntries works on a batch of
        // page numbers.
        List<Integer> list = new ArrayList<Integer>();
        list.add(this.pageInBook.getPageNo());
        boolean retVal;
        try {
            retVal = this.pageInBook.getParentBook().deletePageEntries(list);
        } catch (IOException e) {
            return false;
        }

        // The parser drops the page only after the book reports success, so the tree and the
        // archive stay in step.
        if (retVal) {
            parser.deleteFile(this.pageInBook);
        }

        return retVal;
    }

    /**
     * 管理対象ファイルのリネームを実行する.
     * @param destObj リネームファイル名
     * @return true：正常動作、false：異常動作
     */
    @Override
    public boolean renameTo(TreeUserObject destObj) {
        // Only a TreeString carries a new name; any other destination returns false.
        if (destObj instanceof TreeString) {
            String dest = (String) destObj.getObject();
            // Strips the "pageNo: " display prefix in case the user edited the shown label. For
            // example, with page number 3, "3: new.jpg" becomes "new.jpg".
            String prefix = "" + pageInBook.getPageNo() + ":" + " ";
            if (dest.startsWith(prefix)) {
                dest = dest.replace(prefix, "");
            }

            // The page is looked up again by page number from the parent book, and this local page
            // shadows the field.
            PageInBook pageInBook = this.pageInBook.getParentBook().getPageInBook(this.pageInBook.getPageNo());
            String orgName = IBooksUtils.getInstance().getLastElements(pageInBook.getファイル名(), InnerTree.SEPARATOR);

            String destName = dest;
            // The entry's directory part is kept in front of the new name; for example,
            // "dir/old.jpg" renamed to "new.jpg" becomes "dir/new.jpg".
            if (!pageInBook.getファイル名().equals(orgName)) {
                destName = pageInBook.getファイル名().substring(0, pageInBook.getファイル名().length() - orgName.length()) + dest;
            }

            Map<Integer, String> map = new HashMap<Integer, String>();
            map.put(pageInBook.getPageNo(), destName);

            boolean retVal;
            try {
                // The archive is renamed through the parent book, and the page's own name changes
                // only when that returns true.
                retVal = pageInBook.getParentBook().renamePageEntries(map);
            } catch (IOException e) {
                return false;
            }

            // PageInBookのファイル名を変更
            if (retVal) {
                pageInBook.setファイル名(destName);
            }

            return retVal;
        }

        return false;
    }

    /**
     * @param tuos
     * @return 空リスト
     */
    @Override
    public List<Boolean> dragAndDropFrom(TreeUserObject[] tuos) {
        return new ArrayList<Boolean>();
    }

    public boolean archiveTo(TreeUserObject tfsf) {
        return false;
    }

    /**
     * 管理対象ファイルのインプットストリームを取得する。(抜出時に使用)
     * @return 管理対象ファイルのインプットストリーム
     */
    @Override
    public InputStream getInputStream() throws IOException {
        u672c book = pageInBook.getParentBook();
        ArchiveLoader loader = this.pageInBook.getLoader();
        // The entry's bytes are read through the page's loader with the parent book's encoding and
        // password.
        return loader.getInputStream(pageInBook.get一時ファイル(), pageInBook.getファイル名(),
                book.getEncoding(), book.getパスワード());
    }

    /**
     * 本ツリーの選択時イベント：本を開く
     *
     * @param node ツリーノード
     * @param tree ツリー
     * @return 常にnull
     */
    @Override
    public ClickResult oneClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        // Outside image-only mode a click only logs the selection.
        if (SystemEnv.getInstance().isImageOnly()) {
            // イメージの読み込みのみを行う
            IBooksUtils utils = IBooksUtils.getInstance();
            File file = new File(pageInBook.getParentBook().getファイルパス());
            utils.closeBook(IBooksVO.getInstance().get現在開いている本(), file);
            utils.openFile(file, pageInBook.getPageNo());
        }

        log.debug("アーカイブ内のファイルを選択: " + this.pageInBook);
        return null;
    }

    /**
     * 本ツリーの選択時イベント：本を開く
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
     * 管理対象ファイル名を返す.
     * @return 管理対象ファイル名
     */
    @Override
    public String toString() {
        // Labels the node as "index: name"; for example, index 5 and "p.jpg" give "5: p.jpg".
        return "" + index + ":" + " " + this.file.getName();
    }
}
