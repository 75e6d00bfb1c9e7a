/*
 * Main windowed frame of the viewer. It is one JFrame holding a shared left panel and the image
 * canvas in a horizontal split pane. Its bounds and divider position come from SystemEnv and are
 * written back on resize and on divider moves. It listens to IBooksVO so the title follows the
 * open book. setViewerForFullScreen strips the menu bar and hands out the split pane;
 * setViewerForWindow puts them back, so the two are called as a pair.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.Viewer;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;

import org.apache.log4j.Logger;

public class SimpleViewerImpl extends JFrame implements Viewer, PropertyChangeListener {

    static Logger log = Logger.getLogger(SimpleViewerImpl.class.getName());
    /**
     * The initializer calls getInstance, so the frame is built during class initialization, and
     * the resize listener's instance.repaint() depends on this field being set.
     */
    private static SimpleViewerImpl instance = getInstance();
    /**
     * Set by an instance initializer, so it is ready before the constructor body uses it for the
     * menu bar, left panel and canvas.
     */
    private final ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();
    private IBooksCanvas iBooksCanvas;
    private JPanel leftPanel;
    private JSplitPane totalSplitPane;

    /**
     * The static field above calls this first, so later calls only return that frame.
     */
    public static SimpleViewerImpl getInstance() {
        if (instance == null) {
            synchronized (SimpleViewerImpl.class) {
                if (instance == null) {
                    instance = new SimpleViewerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Resolved with getClass().getResource, so the path is relative to the runtime class's
     * package, and a subclass can override it for another icon.
     */
    protected String getResourcePath() {
        return "bookshelf/img/booksIcon.png";
    }

    protected SimpleViewerImpl() {
        super(IBooksUtils.getInstance().getGraphisConfiguration());
        SystemEnv env = SystemEnv.getInstance();
        setBounds(env.getウィンドウ());

        URL url = getClass().getResource(getResourcePath());
        Image img = Toolkit.getDefaultToolkit().getImage(url);
        setIconImage(img);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        JMenuBar menuBar = (JMenuBar) factory.getMenuFactory().getIBooksMenu();
        setJMenuBar(menuBar);

        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the window shuts the application down through IBooksUtils with the
                // argument true.
                IBooksUtils.getInstance().shutdown(true);
            }

            @Override
            public void windowActivated(final WindowEvent e) {
                u672c book = IBooksVO.getInstance().get現在開いている本();
                // Each time the window is activated and the open book has status 2, its current
                // page is set again to its own value, with true as the second argument.
                if (book != null && book.getStatus() == 2) {
                    book.set現在ページ(book.get現在ページ(false), true);
                }
            }
        });

        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent evt) {
                // A maximize is never kept: the frame goes back to NORMAL and is then either
                // restored to the stored size or switched to full screen.
                if (getExtendedState() == JFrame.MAXIMIZED_BOTH) {
                    //最大化→通常表示に戻す
                    setExtendedState(JFrame.NORMAL);
                    //クリックして最大化
                    if (SystemEnv.getInstance().getState() != CanvasState.StateType.DEFAULT) {
                        //ウィンドウ表示で既にクリックして最大化している状態
                        Rectangle rect = SystemEnv.getInstance().getウィンドウ();
                        // This frame is whatever the viewer factory returns for the current mode,
                        // not necessarily this object.
                        JFrame frame = (JFrame) IBooksFactory.getInstance().getViewerFactory().getViewer();
                        frame.setSize(rect.width, rect.height);
                    } else {
                        //ウィンドウ最大化→フルスクリーン表示
                        IBooksUtils.getInstance().maximizeWindow();
                        // Records that full screen came from a maximize click and ticks the
                        // full-screen menu item.
                        SystemEnv.getInstance().setClickedMaxWindow(true);
                        IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getViewFullScreenMenu().getModel().setSelected(true);
                    }
                } else {
                    SystemEnv env = SystemEnv.getInstance();
                    Rectangle rect = env.getウィンドウ();
                    JFrame frame = (JFrame) IBooksFactory.getInstance().getViewerFactory().getViewer();
                    // The new size goes through setウィンドウ, so the change is queued for saving.
                    env.setウィンドウ(new Rectangle(rect.x, rect.y, frame.getSize().width, frame.getSize().height));
                    // Only width and height change, and x and y stay as stored; the image info's
                    // alter-view flag is then set and the frame repainted.
                    env.getImageInfo().setAlterViewMethod(true);
                    instance.repaint();
                }
            }
        });

        // 左ペインの生成
        leftPanel = factory.getLeftPanel();
        // BorderLayout is required because setViewerForFullScreen later adds the info dialog's
        // pane at SOUTH of this panel.
        leftPanel.setLayout(new BorderLayout());
        JTabbedPane westPane = (JTabbedPane) factory.getLeftTabbedPane();
        leftPanel.add(westPane, BorderLayout.CENTER);

        // 右ペインの生成
        iBooksCanvas = factory.getCanvasFactory().getIBooksCanvas();

        // 左と右を分割するSplitPane
        totalSplitPane = new JSplitPane() {

            // Every call writes the location back to SystemEnv, including the initial call below
            // with env.getDividerTotal().
            public void setDividerLocation(int location) {
                super.setDividerLocation(location);
                SystemEnv.getInstance().setDividerTotal(location);
            }
        };
        totalSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        totalSplitPane.setDividerSize(10);
        totalSplitPane.setLeftComponent(leftPanel);
        totalSplitPane.setRightComponent((JComponent) iBooksCanvas);

        totalSplitPane.setOneTouchExpandable(true);
        totalSplitPane.setDividerLocation(env.getDividerTotal());

        getContentPane().add(totalSplitPane, BorderLayout.CENTER);

        // The canvas may be null; slider registration is then skipped, and set本 guards the same
        // way.
        if (iBooksCanvas != null) {
            iBooksCanvas.setChangeListenerForSlider();        // スライダーに状態変化リスナー登録
        }

        IBooksVO vo = IBooksVO.getInstance();
        setLocalTitle(vo.get現在開いている本());
        // The title is set once from the current book and then kept in step through
        // propertyChange.
        vo.addPropertyChangeListener(this);

        log.info("ViewerImpl の初期化終了。");
    }

    @Override
    public JSplitPane setViewerForFullScreen(JSplitPane splitPane) {
        SystemEnv env = SystemEnv.getInstance();
        // The dialog is touched only when one of the three panels is shown. Its base pane moves
        // into the left panel so it stays visible beside the canvas.
        if (env.isShowMemoryInfo() || env.isShowBrightnessCustomize() || env.isShowEnvSetting()) {
            IBooksInfoDialog dialog = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getIBooksInfoDialog();
            ((JDialog) dialog).setVisible(false);
            leftPanel.add(dialog.getBasePane(), BorderLayout.SOUTH);
        }
        setJMenuBar(null);
        // Clearing the content pane detaches the split pane from this frame, so the caller can add
        // the returned pane to its own container.
        getContentPane().removeAll();
        return totalSplitPane;
    }

    @Override
    public void setViewerForWindow() {
        getContentPane().add(totalSplitPane, BorderLayout.CENTER);

        SystemEnv env = SystemEnv.getInstance();
        // Same three-flag test as in setViewerForFullScreen. The base pane moved there is taken
        // out of the left panel and handed back to the dialog by setBasePane before the dialog is
        // shown.
        if (env.isShowMemoryInfo() || env.isShowBrightnessCustomize() || env.isShowEnvSetting()) {
            IBooksInfoDialog dialog = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getIBooksInfoDialog();
            leftPanel.remove(dialog.getBasePane());
            dialog.setBasePane();
            ((JDialog) dialog).setVisible(true);
        }

        IBooksFactory factory = IBooksFactory.getInstance();
        setJMenuBar((JMenuBar) factory.getIBooksMenu());
        getContentPane().add(totalSplitPane, BorderLayout.CENTER);
    }

    @Override
    public void set本(u672c book) {
        if (iBooksCanvas != null) {
            iBooksCanvas.set本(book);
        }
    }

    private void setLocalTitle(final u672c book) {
        if (book == null || book instanceof DefaultBook) {
            setTitle("ZipImageViewer");
        } else {
            // A book titled "abc" gives "abc - ZipImageViewer"; a null title gives "null -
            // ZipImageViewer" through string concatenation.
            String title = "" + book.getタイトル() + " " + "-" + " " + "ZipImageViewer";
            setTitle(title);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent trgt) {
        // Other property names are ignored, and a null new value falls back to the plain
        // application title.
        if ("現在開いている本".equals(trgt.getPropertyName())) {
            u672c book = (u672c) trgt.getNewValue();
            setLocalTitle(book);
        }
    }
}
