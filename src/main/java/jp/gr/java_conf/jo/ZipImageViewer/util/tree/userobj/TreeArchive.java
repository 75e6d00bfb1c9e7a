/*
 * Adapts an archive file on disk to the book tree, so the tree can open, close, reload, list,
 * delete and fill it. Most operations go through the book that IBooksVO keeps for the same file,
 * read back with openBook(file, false, false), and then through the book's loader. That loader is
 * cached in the loader field the first time getArchiveLoader runs, so later calls reuse it.
 * Opening a book closes the current one first, clears and reloads its page entries, reparses the
 * shared parser and, in image-only mode, registers the book in the left tab. Children are listed
 * only once the book's status is 2, except for inner archives and the root.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.ArchiveLoader;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.PdfLoaderByPDFBoxImpl;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.PdfLoaderByPDFRendererImpl;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * アーカイブファイル用
 */
public class TreeArchive extends AbstractTreeArchive {

    /** 機能可否：初期値 */
    private final static int ableMenu = 9;

    /**
     * ファイル読み込み用ローダー.
     */
    private ArchiveLoader loader = null;

    /**
     * コンストラクタ.
     * @param file 管理対象ファイル.
     * @param filter フィルタ.
     */
    public TreeArchive(File file, FileFilter filter) {
        super(file, filter);
    }

    /**
     * @return true：管理対象ファイルがアーカイブファイルである場合
     */
    @Override
    public boolean isArchive() {
        return true;
    }

    /**
     * @return true：管理対象ファイルがディレクトリかアーカイブファイルである場合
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
        // The menu bits are rebuilt on every call from the book's current status and loader, so
        // the result follows the book as it loads.
        u672c book = IBooksVO.getInstance().openBook(file, false, false);

        int ableMenu = TreeArchive.ableMenu;
        // Status 2 adds 0x200 and status 0 adds 0x100 plus 4 when the file is editable; any other
        // status adds neither.
        if (book.getStatus() == 2) { // 読み込み済
            ableMenu = ableMenu | 0x200;
        } else if (book.getStatus() == 0) { // 読み込み中
            ableMenu = ableMenu | 0x100;

            if (this.isEditable(file)) {
                ableMenu = ableMenu | 4;
            }
        }

        // アーカイブに変更を加える機能はPDFに対して使用不可にする
        loader = getArchiveLoader(book);
        // A null loader fails both instanceof tests, so it also gets the 0x10 bit.
        if (!(loader instanceof PdfLoaderByPDFBoxImpl)
                && !(loader instanceof PdfLoaderByPDFRendererImpl)) {
            ableMenu = ableMenu | 0x10;
        }

        // Every requested bit must be enabled. For example, a loaded non-PDF archive has 9 | 0x200
        // | 0x10 = 0x219, so menu 0x11 gives true and menu 0x14 gives false because bit 4 is
        // unset.
        return ((menu & ableMenu) == menu);
    }

    /**
     * @return 管理対象ファイルのインプットストリーム
     * @throws IOException 飛ばし
     */
    @Override
    public InputStream getInputStream() throws IOException {
        // A missing file is logged and turns into null, which archiveTo reads as a failure.
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * 管理対象ファイルの削除を行う.
     * <li>アーカイブファイルをディスクから削除する.</li>
     * @return true：正常動作、false：異常動作
     */
    @Override
    public boolean delete() {
        // ディスク上からファイルの削除を行う.
        IBooksVO.getInstance().deleteBook(file);

        // The book is dropped from IBooksVO before the disk delete, and the result reflects only
        // the disk delete.
        return file.delete();
    }

    /**
     * アーカイブファイルに指定のファイル群を追加する。
     *
     * @param tuos 指定ファイル群
     * @return 追加可否リスト
     * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#dragAndDropFrom(jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject[])
     */
    @Override
    public List<Boolean> dragAndDropFrom(TreeUserObject[] tuos) {
        // Returns one result per top-level element of tuos, in order; a folder is reported as a
        // single combined result.
        List<Boolean> retVals = new ArrayList<Boolean>();

        /*
         * ファイルリスト情報を元にアーカイブ化処理を行う。
         */
        for (int i = 0; i < tuos.length; i++) {
            TreeUserObject tuo = tuos[i];
            // File-system files and TreeArchive objects other than archive-internal files and
            // folders are added whole; the root still qualifies because it is a TreeArchive.
            if ((tuo instanceof TreeFSFile)
                    || ((tuo instanceof TreeArchive)
                    && (!(tuo instanceof TreeArchiveFile)
                    && !((tuo instanceof TreeArchiveFolder) && !(tuo instanceof TreeArchiveRoot))))) {
                try {
                    // The added object gets a depth one greater than this object's current depth,
                    // and depth is restored after archiveTo returns.
                    depth++;
                    tuo.setDepth(depth);
                    retVals.add(Boolean.valueOf(archiveTo(tuo)));
                    depth--;
                } catch (IOException e) {
                    retVals.add(Boolean.valueOf(false));
                }
            } else if (tuo instanceof TreeFSFolder) {
                depth++;
                tuo.setDepth(depth);

                TreeUserObject[] tuoChildren = tuo.listFiles(false);
                // フォルダの場合
                // 配下のファイル群に対し本メソッドを実行
                // An unreadable folder lists as null and counts as a failure.
                List<Boolean> tmpVals = tuoChildren == null ? Arrays.asList(false) : dragAndDropFrom(tuoChildren);

                depth--;
                // A folder counts as true only when every child result is true, so children [true,
                // false] give false, and an empty folder gives true.
                boolean tmpResult = true;
                for (Boolean b : tmpVals) {
                    if (!b) {
                        tmpResult = false;
                    }
                }
                retVals.add(Boolean.valueOf(tmpResult));
            } else {
                retVals.add(Boolean.valueOf(false));
            }
            // The progress counter is set to the number of items done in the current array, so
            // nested folder calls also move it.
            if (taskId != null) {
                taskId.setCurValue(i + 1);
            }
        }

        return retVals;
    }

    /**
     * アーカイブ内のファイル群を指定フォルダへ抜き出す.
     * @param tuo 抜出先
     * @return 常にtrue
     */
    public boolean extractTo(TreeUserObject tuo) {
        boolean retVal = true;

        // Only a file-system folder can be a target; it pulls this archive's children into itself
        // through its own dragAndDropFrom, and the result is ignored.
        if (tuo instanceof TreeFSFolder) {
            tuo.dragAndDropFrom(listFiles(false));
        }

        return retVal;
    }

    /**
     * ファイルをアーカイブファイルに追加する.
     * @param tuo 追加するファイルオブジェクト
     * @return true：アーカイブ化成功、false：アーカイブ化失敗
     * @throws IOException 飛ばし
     */
    public boolean archiveTo(TreeUserObject tuo) throws IOException {
        // Streams are obtained before the book is touched, so a source that cannot be read fails
        // without opening anything.
        InputStream is = tuo.getInputStream();
        if (is == null) {
            return false;
        }

        u672c book = IBooksVO.getInstance().openBook(file, false, false);
        ArchiveLoader loader = this.getArchiveLoader(book);
        try {
            // Loaders that cannot write archives reject the add instead of throwing.
            if (!loader.isAbleArchive()) {
                is.close();
                return false;
            }

            log.debug("" + tuo.toString() + " is adding to " + file.getName() + "!");

            // The entry name comes from the source's toStringForArchive, and the book's encoding
            // and password are passed so the loader can write with the same settings it reads
            // with.
            loader.addArchiveTo(file, is, tuo.toStringForArchive(), book.getEncoding(), book.getパスワード());
            return true;
        } catch (IOException e) {
            log.error(e.getMessage());
            return false;
        } finally {
            // If closing the stream throws, the result becomes false, even after a successful add.
            try {
                is.close();
            } catch (IOException e) {
                log.error(e.getMessage());
                return false;
            }
        }
    }

    /**
     * 本に対応したローダーを取得する.
     *
     * @param book u672c オブジェクト
     * @return ArchiveLoader ローダー
     */
    private ArchiveLoader getArchiveLoader(u672c book) {
        // Once a loader has been found, it is returned for every later book without looking again.
        if (loader != null) {
            return loader;
        }

        PageInBook[] pages = book.getPageEntries();
        // The first page's loader is preferred because a loaded book already knows its loader.
        if (pages != null && pages.length > 0) {
            loader = pages[0].getLoader();
        } else {
            // ページ情報が無い場合はファイル名から判定する
            ArchiveLoader[] loaders = IBooksFactory.getInstance().getLoaderFactory().getArchiveLoaders();

            loader = null;
            // Every registered loader is tested by file name and the last match wins; if none
            // matches, the result is null.
            for (ArchiveLoader l : loaders) {
                if (l.isArchive(file.getName())) {
                    loader = l;
                }
            }
        }

        return loader;
    }

    /**
     * 本を開く.
     *
     * @param node ツリーノード
     * @param tree ツリー
     * @return ファイル内ツリー
     */
    @Override
    public ClickResult openObj(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        return openFile(node, tree, true);
    }

    /**
     * 本を閉じ、デフォルトの本を開く.
     *
     * @param node ツリーノード
     * @return 常にnull
     */
    @Override
    public ClickResult closeObj(DefaultMutableTreeNode node) {
        u672c book = IBooksVO.getInstance().openBook(file, false, false);
        IBooksUtils.getInstance().closeBook(book, DefaultBook.getInstance());
        parser.reparse();
        IBooksUtils.getInstance().openFile(DefaultBook.getInstance());
        return null;
    }

    /**
     * 本ツリーの選択時イベント：何もしない
     *
     * @param node ツリーノード
     * @param tree ツリー
     * @return 常にnull
     */
    @Override
    public ClickResult oneClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        return null;
    }

    /**
     * 本ツリーの選択時イベント：本を開く
     *
     * @param node ツリーノード
     * @param tree ツリー
     * @return ファイル内ツリー
     */
    @Override
    public ClickResult doubleClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
        return openFile(node, tree, true);
    }

    /**
     * Shared by openObj and doubleClickAction, both of which pass true for setCanvas.
     */
    private ClickResult openFile(DefaultMutableTreeNode node, UpdateNodeForViewPage tree, boolean setCanvas) {
        log.debug("file: " + file.toString());
        u672c curBook = IBooksVO.getInstance().get現在開いている本();
        // Clicking the book that is already open does nothing and returns null.
        if (curBook.getファイル().equals(file)) {
            return null;
        }

        // 使用した本をクローズ
        IBooksUtils utils = IBooksUtils.getInstance();
        // The current book is closed before this one is opened, so only one book is active at a
        // time.
        utils.closeBook(curBook, file);

        // 本を取得・作成
        u672c book = IBooksVO.getInstance().openBook(file, true, setCanvas);

        // Entryを読み込む.
        book.setPageEntries(null);
        // Entries are cleared first so that loadEntries reads the archive again; if loading fails,
        // no tree result is produced.
        if (!book.loadEntries(true)) {
            return null;
        }

        // ファイル群を解析する.
        parser.reparse();

        // Images are opened only in image-only mode when setCanvas is true.
        if (SystemEnv.getInstance().isImageOnly() && setCanvas) {
            // イメージの読み込みのみを行う
            utils.openFile(book);
        }

        updateObject(tree, book);
        // The result pairs the clicked node with the forward path of the book's current page.
        return new ClickResult(node, book.getCurrentPageInBook().getForwardPath());
    }

    /**
     * 本を再読み込みし、ツリーの内容を更新する.
     *
     * @param tree ツリー
     * @return ファイル内ツリー
     */
    @Override
    public ClickResult updateObject(UpdateNodeForViewPage tree) {
        // 本を取得・作成
        u672c book = IBooksVO.getInstance().openBook(file, false, false);
        // A book with status 0 is skipped so that a reload does not run while it is still loading.
        if (book.getStatus() == 0) {
            return null;
        }

        // Entryを読み込む.
        book.setPageEntries(null);
        book.loadEntries(true);

        // ファイル群を解析する.
        parser.reparse();

        // In image-only mode the open book is closed in favour of this one before it is reopened.
        if (SystemEnv.getInstance().isImageOnly()) {
            // イメージの読み込みのみを行う
            IBooksUtils utils = IBooksUtils.getInstance();
            utils.closeBook(IBooksVO.getInstance().get現在開いている本(), book);
            utils.openFile(book);
        }

        updateObject(tree, book);

        // A result with no node and the current page's file name is returned only when entries
        // exist after the reload.
        return (book.getPageEntries() != null) ? new ClickResult(null, book.getCurrentPageInBook().getファイル名()) : null;
    }

    private void updateObject(UpdateNodeForViewPage tree, u672c book) {
        // Outside image-only mode nothing is registered.
        if (SystemEnv.getInstance().isImageOnly()) {
            // 左タブに本を登録する
            IBooksFactory.getInstance().getViewerFactory().getLeftTabbedPane().registBook(tree, book);
        }
    }

	/**
	 * @param force ファイルシステムのフォルダ取得を行うか
	 * @return 管理対象ファイル配下のファイルおよびフォルダを返す.
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#listFiles(boolean)
	 */
    @Override
    public TreeUserObject[] listFiles(boolean force) {
        u672c book = IBooksVO.getInstance().openBook(file, false, false);
        // Archives whose book is not at status 2 show no children; inner archives and the root
        // always list through the superclass.
        if (book.getStatus() == 2 || (this instanceof TreeInnerArchive) || (this instanceof TreeArchiveRoot)) {
            return super.listFiles(force);
        } else {
            return new TreeUserObject[0];
        }
    }
}
