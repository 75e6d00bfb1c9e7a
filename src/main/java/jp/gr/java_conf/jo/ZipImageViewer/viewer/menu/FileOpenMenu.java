/*
 * Provides the Open menu item, which shows a file chooser limited to the IBooksFilterImpl filter
 * and previews the highlighted entry in a 200-by-200 scroll pane beside the list. Two instances
 * exist, one for normal display and one for full screen, each created lazily and picked by
 * SystemEnv's full-screen flag. When the user approves a choice, actionPerformed closes the
 * current book, opens the chosen file as a u672c and loads its entries in detail. In image-only
 * mode it also opens the book and shows its folder in the folder tree. Book previews are
 * asynchronous: propertyChange starts a ThumbnailPanel, and notifyLoadComplete later copies its
 * image into the preview label, while other files are decoded directly.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileSystemView;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.image.ImageLoader;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanel;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanelObserver;
import jp.gr.java_conf.jo.ZipImageViewer.io.filter.IBooksFilterImpl;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.ArchiveLoader;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FolderView;

/**
 * ファイルを明示的にzip/image/本棚/フォルダを開く
 */
public class FileOpenMenu extends IBooksMenuItem implements ActionListener, PropertyChangeListener, ThumbnailPanelObserver {
    /** 
     * このシングルトンクラスの唯一のインスタンス
     * フルスクリーン表示時
     *     0: 通常表示時
     *     1: フルスクリーン表示時
     */
    private static final FileOpenMenu[] instance = new FileOpenMenu[2];
    
    /**
     * 選択するファイル
     */
    private JFileChooser chooser = new JFileChooser(FileSystemView.getFileSystemView());
    /**
     * 本のサムネイル表示
     */
    private JLabel label = new JLabel();
    
    /**
     * 表紙のサムネイル表示
     */
    private ThumbnailPanel cover;
    
    /**
     * 前回選択されたファイル
     */
    private File prevFile = null;

    /**
     * このクラスのコンストラクタ
     **/
    private FileOpenMenu() {
        // Passes the label key and the O mnemonic to IBooksMenuItem; the chooser and label fields
        // are already initialised when the rest of this body runs, because field initialisers
        // execute right after the super call.
        super("開く", KeyEvent.VK_O);
        // 全てのファイル・フィルターを無効
        chooser.setAcceptAllFileFilterUsed(false);
        // zipのファイルのみ有効
        chooser.addChoosableFileFilter(IBooksFilterImpl.getInstance());
        // ファイルもしくはフォルダの選択を有効にする
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        // プレビューするコンポーネントを選択
        JScrollPane scroll = new JScrollPane(label);
        // 200 here matches the thumbnail size in getThumbnail and the image size passed in
        // propertyChange, so both kinds of preview are made for this box.
        scroll.setPreferredSize(new Dimension(200,200));
        chooser.setAccessory(scroll);
        // ファイル選択の変化を受ける
        chooser.addPropertyChangeListener(this);
        chooser.setName("開く");
        
        // ショートカットの設定
        Toolkit tk = Toolkit.getDefaultToolkit();
        // The platform menu modifier is used, so the accelerator becomes Ctrl+O or Command+O
        // depending on the system.
        int shotcutKey = tk.getMenuShortcutKeyMask();
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, shotcutKey));
        
        // アクション・リスナー
        addActionListener(this);
    }

    /**
     * このシングルトンクラスの唯一のインスタンスを返します。
     * @return このシングルトンクラスの唯一のインスタンス
     */
    public static FileOpenMenu getInstance() {
        // The flag is read on every call, so the caller gets slot 0 in normal display and slot 1
        // in full screen, and each layout holds its own component.
        boolean tmp    = SystemEnv.getInstance().isフルスクリーン();
        if(!tmp) {
            return getFileOpenMenu(0);
        }
        return getFileOpenMenu(1);
    }
    
    /**
     * 渡された値に応じたファイルを開くクラスを返します。
     * 値が存在しない新規の場合は、初期化してから返します。
     * @param index フルスクリーンの有無
     *            0: 通常表示
     *            1: フルスクリーン表示
     * @return 渡された値に応じたファイルを開くクラス
     * 
     */
    private static FileOpenMenu getFileOpenMenu(final int index) {
        // Double-checked lazy creation per slot: the second test under the class lock stops two
        // threads that both saw null from each constructing an instance for the same index.
        if (instance[index] == null) {
            synchronized (FileOpenMenu.class) {
                if (instance[index] == null) {
                    instance[index] = new FileOpenMenu();
                }
            }
        }
        return instance[index];
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SystemEnv tmpSt = SystemEnv.getInstance();
        boolean tmpFullScreen   = false;
        // In full screen, the window is unmaximised before the modal dialog appears and maximised
        // again after it closes, whatever button was pressed.
        if(tmpSt.isフルスクリーン()) {
            IBooksUtils.getInstance().unmaximizeWindow();
            tmpFullScreen = true;
        }
        
        // Blocks until the dialog closes; a null parent centres the dialog on the screen.
        int result = chooser.showOpenDialog(null);
        
        if(tmpFullScreen) {
            IBooksUtils.getInstance().maximizeWindow();
        }
        
        if(result == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            
            IBooksUtils utils = IBooksUtils.getInstance();
            // The current book is closed before the new one is opened, and the newly chosen file
            // is passed along with it.
            utils.closeBook(IBooksVO.getInstance().get現在開いている本(), file);
            
            // ファイルを開く
            u672c book = IBooksVO.getInstance().openBook(file, true, true);
            
            // 本のエントリを詳細に読み込む
            book.setPageEntries(null);
            // 本のエントリの読み込みに失敗したら終了
            if(!book.loadEntries(true)) return;
            // Before this point the page entries are cleared and reloaded in detailed mode, and a
            // failed load returns before anything is opened or logged. Only in image-only mode
            // does this menu open the book itself and sync the folder tree.
            if(SystemEnv.getInstance().isImageOnly()) {
                // 画像を開く
                utils.openFile(book);
                // 画像が開かれたフォルダをフォルダ・ツリーパネル上で表示
                FolderView view = IBooksFactory.getInstance().getViewerFactory().getFolderTreeFactory().getFolderView();
                view.openPath(book.getパス());
            }
            log.debug("選択されたファイル or フォルダ: " + file.getName());
        }
        else if(result == JFileChooser.CANCEL_OPTION) {
        }
        else if(result == JFileChooser.ERROR_OPTION) {
            log.warn("JFileChooser で何かトラブル発生!");
        }
    }

    // ファイルチューザーのプロパティ変化イベント
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // This runs for every chooser property change, not only for selection changes, so
        // comparing with prevFile avoids building the preview for the same file twice; the first
        // selection always passes because prevFile starts as null.
        File file = chooser.getSelectedFile();
        // キャンセルを押したらnull
        if(file != null) {
            if(!file.equals(prevFile))
            {
                // とりあえずファイルを開いて
                u672c book = IBooksVO.getInstance().openBook(file, false, false);
                // For a file, the first archive loader that recognises the name triggers a book
                // thumbnail and ends the method; a name that no loader recognises falls through to
                // the image preview below.
                if(file.isFile()) {
                    // zipなら
                    ArchiveLoader[] loaders = IBooksFactory.getInstance().getLoaderFactory().getArchiveLoaders();
                    for(ArchiveLoader loader: loaders) {
                        if(loader.isArchive(file.getName())) {
                            getThumbnail(book);
                            prevFile = file;
                            return;
                        }
                    }
                }
                else if(file.isDirectory()) {
                    // A directory is previewed as a book only when isFSBook accepts its name; any
                    // other directory also reaches the image path, where opening a stream on it
                    // throws and the message is logged.
                    if(IBooksUtils.getInstance().isFSBook(file.getName())) {
                        // 本のフォルダーなら
                        getThumbnail(book);
                        prevFile = file;
                        return;
                    }
                }
                // それ以外は画像として読み込んでプレビューする
                try {
                    ImageLoader loader = IBooksFactory.getInstance().getImageFactory().getImageLoader();
                    // Asks for one image at size 200, passing the suffix of the path, and uses
                    // element 0 of the returned array; after an IOException, prevFile is still
                    // set, so the same file is not tried again until another file is selected.
                    PageImage image = loader.getImage(new FileInputStream(file), null, 1,IBooksUtils.getInstance().getSuffix(file.getPath()), 200)[0];
                    label.setIcon(new ImageIcon(image.getOriginalImage()));
                }
                catch (IOException e) {
                    log.error(e.getMessage());
                }
                prevFile = file;
            }
        }
    }

    /**
     * 本からサムネイルを生成する
     * @param book 本のファイル
     */
    private void getThumbnail(u672c book) {
        // 本のエントリを軽く読み込む
        // 本のエントリの読み込みに成功したら表紙を表示させる
        if(book.loadEntries(false)) {
            log.debug("本 " + book.toString() + " の PageEntry の読み込みに成功");
            final double SIZE = 200;// サムネイルの大きさ
            // A cover page above 0 is shown together with the book's current page; otherwise page
            // 1 is shown with 1 as the page argument. Because this menu passes itself as the
            // observer, completion arrives through notifyLoadComplete.
            if(book.get表紙ページ() > 0) {
                cover = new ThumbnailPanel(book.getPageInBook(book.get表紙ページ()),
                        book.get現在ページ(false), SIZE, this, book.get表紙位置());
                cover.start();
            }
            else {
                cover = new ThumbnailPanel(book.getPageInBook(1),
                        1, SIZE, this, book.get表紙位置());
                cover.start();
            }
        }
    }

    @Override
    public void notifyLoadComplete(ThumbnailPanel imagePanel) {
        // The icon comes from the cover field, not from the imagePanel argument, so the label
        // shows the image of the most recently created thumbnail panel.
        label.setIcon(new ImageIcon(cover.getImage()));
    }

    /**
     * Required by ThumbnailPanelObserver; the preview reacts to no thumbnail actions.
     */
    @Override
    public void doAction(final int index) {
        // 何もしない
    }

}
