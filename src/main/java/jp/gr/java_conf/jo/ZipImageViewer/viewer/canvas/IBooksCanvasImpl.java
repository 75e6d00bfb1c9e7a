/*
 * Assembles the main viewer panel: an image canvas in the centre, and below it the page slider
 * with the page field to its right. All three are taken from the viewer's canvas factory once,
 * when the single instance is built. set本 moves the page selectors from the previous book to a
 * newly set one. toggleTabView swaps the centre canvas between tabbed and single view and keeps
 * SystemEnv's tab flag, the tab menus and the open book in step. Each resize sets the open book's
 * current page again.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.TabList;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.CanvasFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksCanvas;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;

import org.apache.log4j.Logger;

/**
 * IBooksウィンドウのメインキャンバスクラス。
 * IBooksCanvas インタフェースを実装する。イメージキャンバスオブジェクト(ImageCanvas) と 本スライダーオブジェクト(IBooksSlider)のコンポジットオブジェクトの役割のみ果す。
 *
 * @see ImageCanvas
 */
public class IBooksCanvasImpl extends JPanel implements IBooksCanvas {
    static Logger log = Logger.getLogger(IBooksCanvasImpl.class.getName());

    // シングルトンインスタンス保持
    private static IBooksCanvasImpl instance;

    /**
     * Not final because toggleTabView replaces it with the canvas for the other view.
     */
    private ImageCanvas canvas;
    private final IBooksSlider slider;

    private final IBooksSlider spinner;

    /**
     * コンストラクタ。
     * キャンバス、スライダー、スピンボックスを生成して配置する。
     */
    private IBooksCanvasImpl() {
        CanvasFactory factory =
            IBooksFactory.getInstance().getViewerFactory().getCanvasFactory();
        // The slider and the page field stay fixed for the panel's lifetime; only the canvas is
        // swapped.
        slider = factory.getIBooksSlider();
        spinner = factory.getCanvasSpinner();
        canvas = factory.getImageCanvas();
        log.info("ImageCanvas 初期化完了。");

        // スライダーとスピンボックスをまとめるパネル
        JPanel southPanel = new JPanel(new BorderLayout());
        // スライダー
        southPanel.add((JComponent)slider, BorderLayout.CENTER);
        // スピンボックス
        southPanel.add((JComponent)spinner, BorderLayout.EAST);

        setLayout(new BorderLayout());
        add((JComponent)canvas, BorderLayout.CENTER);
        add(southPanel, BorderLayout.SOUTH);

        // After every resize the open book's current page is set again with the flag true; nothing
        // happens when no book is open.
        addComponentListener(
            new ComponentAdapter() {
                public void componentResized(ComponentEvent ce) {
                    u672c book = IBooksVO.getInstance().get現在開いている本();
                    if (book != null) {
                        book.set現在ページ(book.get現在ページ(false) , true);
                    }
                }
            }
        );
    }

    /**
     * IBooksCanvasImpl のインスタンスを返します。
     *
     * @return IBooksCanvasImpl のインスタンス。
     */
    public static IBooksCanvasImpl getInstance() {
        if (instance == null) {
            synchronized (IBooksCanvasImpl.class) {
                if (instance == null) {
                    instance = new IBooksCanvasImpl();
                }
            }
        }
        return instance;
    }

    public void toggleTabView() {
        MenuFactory factory =
            IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
        SystemEnv env = SystemEnv.getInstance();
        // The old canvas is hidden first and shown again only after its replacement is in place.
        ImageCanvas newCanvas = null;
        ((JComponent)canvas).setVisible(false);

        // An open book is required, since both branches call book.setタブNo, which throws
        // NullPointerException when none is open.
        u672c book = IBooksVO.getInstance().get現在開いている本();
        if (env.isタブ表示()) {
            env.setタブ表示(false);
            // Leaving tab view takes the selected tab's inner canvas as the single canvas.
            newCanvas = ((TabbedImageCanvas)canvas).getSelectedInnerCanvas();
            //リスナ解除
            ((JTabbedPane)canvas).removeChangeListener((ChangeListener)canvas);
            //ダミータブを設定
            ((JTabbedPane)canvas).addTab("ダミー", new JButton());
            // Sets tab number -1 and disables both tab menus while in single view.
            book.setタブNo(-1);
            factory.getAddTabMenu().setEnabled(false);
            factory.getDeleteTabMenu().setEnabled(false);
            log.debug("タブ表示: turn off.");
        } else {
            // The flag is set before getImageCanvas is called because that method reads it;
            // otherwise a scrolled canvas would come back and the JTabbedPane casts would fail.
            env.setタブ表示(true);
            newCanvas = IBooksFactory.getInstance().getViewerFactory().getCanvasFactory()
                            .getImageCanvas();
            //リスナ登録
            ((JTabbedPane)newCanvas).addChangeListener((ChangeListener)newCanvas);
            //ダミータブ削除
            ((JTabbedPane)newCanvas).removeTabAt(
                    ((JTabbedPane)newCanvas).getTabCount() - 1);
            // contains gives the book's tab index or -1, and a book in no tab gets tab 0.
            int i = TabList.getInstance().contains(book);
            book.setタブNo((i == -1) ? 0 : i);
            factory.getAddTabMenu().setEnabled(IBooksVO.getInstance().isEnableAddTabMenu());
            // Delete is enabled only when more than one tab exists; with a single tab it stays
            // disabled.
            factory.getDeleteTabMenu().setEnabled(TabList.getInstance().size() > 1);
            log.debug("タブ表示: turn on.");
        }
        // Swaps the centre component, then reopens the book, hands it to the new canvas and sets
        // its page again.
        this.remove((JComponent)canvas);
        canvas = newCanvas;
        this.add((JComponent)canvas, BorderLayout.CENTER);
        IBooksVO.getInstance().openBook(book, true, false);
        canvas.set本(book);
        book.set現在ページ(book.get現在ページ(false), true);
        ((JComponent)canvas).setVisible(true);
    }

    /**
     * ImageCanvas に本をセットするメソッド。
     * 本の状態が1の場合はスライダーとスピンボックスを初期化し、リスナを登録する。
     *
     * @param book セットする本オブジェクト。
     */
    public void set本(u672c book) {
        // Read before the new book is handed to the canvas.
        u672c prevBook = IBooksVO.getInstance().get現在開いている本();
        // 状態が0または3の前の本からリスナを解除
        if (prevBook != null && (prevBook.getStatus() == 0 || prevBook.getStatus() == 3)) {
            prevBook.removePropertyChangeListener(slider);
            prevBook.removePropertyChangeListener(spinner);
        }

        canvas.set本(book);

        // Only a status-1 book reconfigures the selectors and gets them as listeners; books with
        // other statuses are only handed to the canvas.
        if (book.getStatus() != 1) {
            return;
        }

        // A 120-page book at page 5 gives both selectors the range 1 to 120 and the value 5, with
        // tooltip 5: followed by the current file name.
        int min = 1;
        int max = book.getページ数();
        int value = book.get現在ページ(false);
        String tooltip = "" + book.get現在ページ(false) + ":" +
            ((book.getCurrentPageInBook() == null) ?
                "" : book.getCurrentPageInBook().getファイル名());

        slider.setProperties(min, max, value, tooltip);
        spinner.setProperties(min, max, value, tooltip);

        // リスナ登録
        book.addPropertyChangeListener(slider);
        // Both selectors now receive the book's property changes and pass ページ events on through
        // their propertyChange methods.
        book.addPropertyChangeListener(spinner);
    }
    
    /* (非 Javadoc)
     * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksCanvas#setChangeListenerForSlider()
     */ 
    public void setChangeListenerForSlider() {
        ((JSlider)slider).addPropertyChangeListener(slider);
        ((JFormattedTextField)spinner).addPropertyChangeListener(spinner);
    }
}
