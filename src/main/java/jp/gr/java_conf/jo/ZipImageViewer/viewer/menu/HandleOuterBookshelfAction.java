/*
 * Handles two commands that act on an outer bookshelf file chosen by the user: registering it as a
 * shelf in the tree, or importing its books into the main bookshelf. actionPerformed derives the
 * shelf's name and tree position from the file name and refuses a shelf that already exists. It
 * then either calls importOuterBookShelf or records the shelf in the outer-shelf list and in
 * BookShelfVO. Import loads the file into a temporary sub IBooksVO, rewrites each book's relative
 * path, skips books that are missing, empty folders or already known, and moves the rest, with
 * their bookmarks, into the main collections. One lazily created instance is shared.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.io.filter.OuterBookshelfFilterImpl;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookShelfVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookmarkInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.OuterBookShelf;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.InformationPanel;

import org.apache.log4j.Logger;

/**
 * 外部本棚を登録/インポートするアクション
 */

public class HandleOuterBookshelfAction  implements ActionListener {
    
    /**
     * IBooks の定数を保持
     */
    private static final IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();
    /**
     * Log4jのロガー
     */
    static final Logger log           = Logger.getLogger(HandleOuterBookshelfAction.class.getName());

    /**
     * このシングルトンクラスの唯一のインスタンス
     */
    private static HandleOuterBookshelfAction instance;
    
    /**
     * ファイルを開くダイアログ
     */
    private JFileChooser chooser = new JFileChooser();

    /**
     * このクラスのコンストラクタ
     */
    private HandleOuterBookshelfAction() {
        super();
    }

    /**
     * このシングルトンクラスの唯一のインスタンスを返します。
     * @return 本棚をインポートするアクション
     */
    public static HandleOuterBookshelfAction getInstance() {
        if (instance == null) {
            synchronized (HandleOuterBookshelfAction.class) {
                if (instance == null) {
                    instance = new HandleOuterBookshelfAction();
                }
            }
        }
        return instance;
    }

    /**
     * 外部本棚から本を追加する
     * @param vo 保持している本棚(メイン本棚)
     * @param tmpVO 入力用一時本棚
     * @param book 追加する本
     */
    public void addBookOfOuterBookShelf(final IBooksVO vo, final IBooksVO tmpVO, final u672c book) {
        // 本棚に追加する
        BookShelfVO.getInstance().add(book);
        // 履歴に追加する
        if(book.is履歴リストフラグ()) {
            // A book joins the history and book lists only when its own flags are set, but it is
            // always added to the bookshelf and the all-books map.
            vo.get履歴リスト().put(book, book);
        }
        // ブックリストに追加する
        if(book.isブックリストフラグ()){
            vo.getブックリスト().put(book, book);
        }
        // 本を保存リストに追加する
        synchronized(vo.getAllBooks()) {
            // The map itself is the lock, so this put is serialised with any other code that
            // synchronises on getAllBooks().
            vo.getAllBooks().put(book, book);
        }
        // 入力用一時本棚にしおりリストがあれば、しおりを追加する
        if(tmpVO.getしおりリスト().containsKey(book)) {
            // Bookmarks are looked up in the temporary store by the same book object; a key mapped
            // to null adds nothing, and otherwise each bookmark is added to the main store through
            // addBookmark.
            BookmarkInBook bInBook = tmpVO.getしおりリスト().get(book);
            if(bInBook != null) {
                for(Bookmark bookmark: bInBook.getBookmarks()) {
                    vo.addBookmark(book, bookmark);
                }
            }
        }
    }

    /**
     * is から外部本棚を取り込む
     * @param is 本棚の内容が格納されているストリーム
     * @param outerBookShelf 外部本棚
     * @param outer 本棚の移動制限 true: 設定する  false 設定しない
     */
    public void importOuterBookShelf(final InputStream is, final OuterBookShelf outerBookShelf, final boolean outer) {
        IBooksVO vo = IBooksVO.getInstance();
        // メイン本棚のサブを入力用一時本棚に設定する
        IBooksVO tmpVO = vo.getSubIBooksVO(BookShelfVO.getInstance().getSubBookShelfVO(null), new AbstractTreeData[0]);

        try {
            // Fills the temporary store from the stream using the current system settings; on
            // IOException nothing is imported and the outer shelf is left in BookShelfVO.
            IBooksFactory.getInstance().getPersistentFactory().getOuterPersistent().load(SystemEnv.getInstance(), tmpVO, is);
        }
        catch (IOException e) {
            log.error("外部本棚の読み込みに失敗しました。: " + e.getMessage());
            return;
        }
        
        int index = 0;    // インポートした本の数
        
        // 入力用一時本棚から本を読み込む
        for(final u672c book: tmpVO.getAllBooks().values()) {
            log.debug("本: " + book.toString() + ", 本棚位置: " + book.getBookShelfPosition());
            log.debug("outerBookShelf.getFullパス(): " + outerBookShelf.getFullパス());
            log.debug("File.separator: " + File.separator);
            String path = book.getパス();
            
            IBooksUtils utils = IBooksUtils.getInstance();
            String destPath = utils.getParentElements(outerBookShelf.getFullパス(), File.separator);
            // The @RELATIVE_PATH@ placeholder in the stored path is replaced by getParentElements
            // of the shelf file's full path split on the platform separator, so stored books
            // resolve against the shelf file's location.
            book.setパス(path.replace("@RELATIVE_PATH@", destPath));
            // A book whose file no longer exists is skipped; a directory is marked as a folder,
            // and a folder with 0 pages is skipped as well.
            if(!book.getファイル().exists()) {
                log.info("本: " + book.getファイル().toString() + " は存在しません。");
                continue;
            }
            else {
                // フォルダーなら
                if(book.getファイル().isDirectory()) {
                    book.setFolder(true);
                }
                // フォルダーでかつ、ページ数が0であれば、スキップ
                if(book.isFolder() && book.getページ数() == 0) continue;
            }
            
            // すでに本が存在しない場合のみ取り込む
            u672c tmpBook = IBooksVO.getInstance().openBook(book, false, false);
            // If openBook hands back a different object than the one passed in, the book counts as
            // already present and is skipped; only the identical object goes on to be imported.
            if(book != tmpBook) {    // あれば既存の本なので、取り込まない
                log.info("本: " + book.getファイル().toString() + " は既に存在します。");
                continue;
            }
            
            // 本のフルパス情報を設定する
            List<String> list = book.getBookShelfPosition();
            // The first stored shelf-position element is replaced by the path stack from the shelf
            // file name. For example, ZipImageViewer-comics-old.dat loses ZipImageViewer and .dat
            // and has each '-' turned into the separator, giving SEPARATOR comics SEPARATOR old
            // before getPathStack splits it.
            list.remove(0);
            String buff = outerBookShelf.getファイル名().replace("ZipImageViewer", "");
            buff = buff.replace(".dat", "");
            buff = buff.replace("-", InnerTree.SEPARATOR);
            list.addAll(0, utils.getPathStack(buff));

            // 本、しおりの移し替え
            addBookOfOuterBookShelf(vo, tmpVO, book);
            
            // プロパティ・チェンジ・リスナーを設定する
            book.addPropertyChangeListener(IBooksFactory.getInstance().getBookPropertyChangeListener());
            
            // 移動追加制限を設定する
            book.setOuter(outer);
            // Counts only books that passed every check and were moved into the main store.
            index++;
        }
        
        log.info("外部本棚 " + outerBookShelf.getTreePosition() + ": " + index + "件本を読み込みました。");
        // 外部本棚は削除する
        BookShelfVO.getInstance().remove(outerBookShelf);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        String commandName = e.getActionCommand();
        // Both commands share the chooser setup, the stream handling and the existence check; they
        // differ only after that check.
        if("外部本棚をインポート".equals(commandName) || "外部本棚を登録".equals(commandName)) {
            // ファイルを選択
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.addChoosableFileFilter(OuterBookshelfFilterImpl.getInstance());
            // ファイルのみ選択
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            
            File file   = null;
            int result  = chooser.showOpenDialog(null);
            if(result == JFileChooser.APPROVE_OPTION) {
                file = chooser.getSelectedFile();
            }
            else if(result == JFileChooser.CANCEL_OPTION) {
                return;
            }
            else if(result == JFileChooser.ERROR_OPTION) {
                log.error("JFileChooser で何かトラブル発生!");
                return;
            }

            // The stream is opened before the checks, and the finally block below closes it on
            // every later path, including the early return for an existing shelf.
            InputStream is = null;
            try {
                // ファイルストリームを取得
                is = new FileInputStream(file);
            }
            catch(FileNotFoundException ex) {
                log.error(ex.getMessage());
                return;
            }
            
            try {
                IBooksUtils utils = IBooksUtils.getInstance();
                OuterBookShelf outerBookShelf = new OuterBookShelf();
                outerBookShelf.setFullパス(file.getPath());
                // The file name goes through the same stripping and separator replacement as in
                // importOuterBookShelf; getLastElements then gives the shelf name and
                // getParentElements gives its tree position.
                String target = file.getName().replace("ZipImageViewer", "");
                target = target.replace(".dat", "");
                target = target.replace("-", InnerTree.SEPARATOR);
                outerBookShelf.setName(utils.getLastElements(target, InnerTree.SEPARATOR));
                outerBookShelf.setTreePosition(utils.getParentElements(target, InnerTree.SEPARATOR));

                // すでに本棚が存在しないかチェックする
                List<OuterBookShelf> list = IBooksVO.getInstance().get外部本棚();
                BookShelfVO bsVO = BookShelfVO.getInstance();
                // A shelf is refused when BookShelfVO already knows the target path or the outer
                // list holds an equal OuterBookShelf, which relies on OuterBookShelf.equals.
                if(bsVO.isExists(target) || list.contains(outerBookShelf)) {
                    // 本棚が存在する場合は、処理を終了
                    String mesg = String.format(rBundle.getString("本棚 %1$s は存在します。"), target);
                    InformationPanel infoPanel = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getInformationPanel();
                    infoPanel.showMessageDialog(null, mesg, rBundle.getString("情報")
                            ,JOptionPane.INFORMATION_MESSAGE);        
                    return;
                }
                
                // 分けの判断をする
                if("外部本棚をインポート".equals(commandName)) {
                    // Import passes false, so every imported book gets setOuter(false); afterwards
                    // the shelf entry is removed from both the outer list and BookShelfVO.
                    importOuterBookShelf(is, outerBookShelf, false);
                    // 外部本棚の情報を削除する
                    if(list.contains(outerBookShelf)) {
                        list.remove(outerBookShelf);
                    }
                    bsVO.remove(outerBookShelf);
                }
                else if("外部本棚を登録".equals(commandName)) {
                    // 本棚を登録する
                    if(!list.contains(outerBookShelf)) {
                        // Registration adds the shelf to the outer list only if it is not there
                        // yet, then adds it to BookShelfVO; none of its books are loaded here.
                        list.add(outerBookShelf);
                    }
                    bsVO.add(outerBookShelf);
                }
                // 本棚ツリーパネルを更新する
                IBooksFactory.getInstance().getViewerFactory().getBookShelfFactory().getBookShelfTree().updatePanel(IBooksVO.getInstance().get現在開いている本().getTreePosition());
            }
            finally {
                try {
                    // Closes the stream opened above whether the command returned early, imported
                    // or registered.
                    is.close();
                }
                catch (IOException ex) {
                    log.error(ex.getMessage());
                }
            }
        }
    }

}
