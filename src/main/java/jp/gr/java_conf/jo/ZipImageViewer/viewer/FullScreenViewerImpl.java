/*
 * Provides the borderless full-screen frame that hosts the viewer, as a singleton that is created
 * lazily. The constructor sizes the frame to the screen bounds and stacks two panels in a
 * JLayeredPane with no layout manager: mainPanel sits on the default layer and the shared
 * information panel sits above it. setViewerForFullScreen fills mainPanel with the caller's split
 * pane and the toolbar, installs the menu bar, and sizes both panels to the display mode minus the
 * menu height. setViewerForWindow reverses this by dropping the menu bar and clearing both panels.
 * Because the layer has no layout manager, neither panel has any size until setViewerForFullScreen
 * sets their bounds.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.Viewer;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.ShortCutKeyAdapter;

import org.apache.log4j.Logger;

public class FullScreenViewerImpl extends JFrame implements Viewer {
    
    static Logger log = Logger.getLogger(FullScreenViewerImpl.class.getName());
    
    /**
     * The single shared frame; it is built on the first call to getInstance and never reset in
     * this class.
     */
    private static FullScreenViewerImpl instance = null;

    private final JPanel mainPanel;
    
    private final JPanel modalPanel;
    
    /**
     * Layer number for modalPanel; it must be above JLayeredPane.DEFAULT_LAYER (0) so that the
     * overlay stays in front of mainPanel.
     */
    public static final int FORELAYER = 200;
    
    /**
     * Path relative to a class; getClass().getResource resolves it against the package of the
     * class actually running, so a subclass can override this method to use another icon.
     */
    protected String getResourcePath() {
        return "bookshelf/img/booksIcon.png";
    }
       

    /**
     * Protected, so frames come only from getInstance or from subclasses; the frame is placed on
     * the graphics configuration that IBooksUtils reports.
     */
    protected FullScreenViewerImpl() {
        
        super(IBooksUtils.getInstance().getGraphisConfiguration());
        // Removes the title bar and borders so the frame can cover the whole screen; Swing accepts
        // this only before the frame becomes displayable.
        this.setUndecorated(true);
        
        Rectangle rect = IBooksUtils.getInstance().getGraphisConfiguration().getBounds();
        // The preferred size equals the screen bounds; for example, a 1920x1080 configuration
        // gives a 1920x1080 frame.
        this.setPreferredSize(new Dimension(rect.width, rect.height));
        // This only disposes the frame; the windowClosing handler below also calls
        // IBooksUtils.shutdown(true).
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // アイコン設定
        URL url =  this.getClass().getResource(this.getResourcePath());
        // Toolkit.getImage loads the image lazily, so the icon can arrive after the frame is first
        // shown.
        Image img = (Toolkit.getDefaultToolkit()).getImage(url);
        this.setIconImage(img);
        
        // Main Panel
        mainPanel = new JPanel(new BorderLayout());
        // Modal Panel
        modalPanel = (JPanel)IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getInformationPanel();
        // Layer Pane
        JLayeredPane layer = new JLayeredPane();
        // With a null layout the layered pane never sizes its children, so mainPanel and
        // modalPanel stay 0x0 until setViewerForFullScreen calls setBounds.
        layer.setLayout(null);
        layer.add(mainPanel, JLayeredPane.DEFAULT_LAYER);
        // The modal panel goes above the main panel so information overlays cover the viewer;
        // it is see-through, so the viewer shows under it.
        modalPanel.setOpaque(false);
        // The boxed Integer is what makes JLayeredPane read the constraint as a layer number.
        layer.add(modalPanel, new Integer(FORELAYER));
        // View
        this.setContentPane(layer);
        this.validate();
        
        // イベント
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing this frame goes through IBooksUtils.shutdown(true) rather than just
                // disposing the window.
                IBooksUtils.getInstance().shutdown(true);
            }
            @Override
            public void windowActivated(WindowEvent event) {
                // 現在ページを再設定する
                u672c book = IBooksVO.getInstance().get現在開いている本();
                // The page is refreshed only when a book is open and its status is 2; a null book
                // or any other status leaves it alone.
                if (book != null && book.getStatus() == 2) {
                    // Reads the page with get現在ページ(false) and writes the same value back with
                    // true, so each activation runs the setter even though the page number is
                    // unchanged.
                    book.set現在ページ(book.get現在ページ(false), true);
                }
            }
            
        });
        // Key events that reach this frame go to the shared ShortCutKeyAdapter singleton.
        this.addKeyListener(ShortCutKeyAdapter.getInstance());
        
        
        
    }

    /**
     * Double-checked creation: the outer test skips the lock once the frame exists, and the inner
     * test stops two threads that both passed the outer test from building two frames.
     */
    public static FullScreenViewerImpl getInstance() {
        if (instance == null) {
            synchronized (FullScreenViewerImpl.class) {
                if (instance == null) {
                    instance = new FullScreenViewerImpl();
                }
            }
        }
        return instance;
    }

    
    
    /**
     * フルスクリーン表示設定
     * 
     * @param splitPane JSplitPane
     * @return JSplitPane null
     */
    @Override
    public JSplitPane setViewerForFullScreen(JSplitPane splitPane) {
        
        // メニュー作成
        IBooksFactory factory = IBooksFactory.getInstance();
        // The menu bar is installed here, before its height is read below; until the frame has
        // been laid out, that height can still be 0.
        this.setJMenuBar((JMenuBar)factory.getIBooksMenu());
        
        // ビューアー表示
        mainPanel.add(splitPane, BorderLayout.CENTER);
        // The toolbar goes above the split pane; both casts need the factory's objects to be a
        // JComponent and a JMenuBar.
        mainPanel.add((JComponent)factory.getViewerFactory().getIBooksToolBar(), BorderLayout.NORTH);
        this.validate();

        // 画像解像度取得
        DisplayMode dMode = IBooksUtils.getInstance().getGraphisDevice().getDisplayMode();
        log.debug("画像解像度: " + dMode.getWidth() + "x" + dMode.getHeight());
        // メニュー分の引き算
        Dimension dim = ((JMenuBar)IBooksFactory.getInstance().getIBooksMenu()).getSize();
        // Subtracts the menu bar height, or 21 pixels if the height is still 0; for example, a
        // 1920x1080 mode gives 1920x1059 with no height known, or 1920x1056 with a 24-pixel menu.
        Rectangle rect = new Rectangle(0
                                     , 0
                                     , dMode.getWidth()
                                     , dMode.getHeight() - (dim.height == 0 ? 21 : dim.height));
        log.debug("表示領域(メニュー除): " + rect.width + "x" + rect.height);
        // Both panels get the same bounds, so the information overlay covers exactly the viewer
        // area.
        mainPanel.setBounds(rect);
        modalPanel.setBounds(rect);
        
        // Always returns null; the split pane now belongs to mainPanel, and adding it to another
        // container would take it out of this frame.
        return null;
    }

    /**
     * 本設定
     *  
     * @param book 本
     */
    @Override
    public void set本(u672c book) {
        // 何もしない
    }

    /**
     * フルスクリーン表示設定解除
     * 
     */
    @Override
    public void setViewerForWindow() {
        // Removing the menu bar and clearing mainPanel frees the split pane and toolbar for other
        // containers; modalPanel is the shared information panel, so removeAll also empties that
        // panel's children.
        this.setJMenuBar(null);
        mainPanel.removeAll();
        modalPanel.removeAll();
    }

        
}
