/*
 * Builds the single main window: a frame whose content is a horizontal split between a left tabbed
 * panel and a vertical split with the bookshelf above the canvas. The constructor takes every part
 * from factories, reads the window bounds and both divider positions from SystemEnv, and writes
 * them back whenever the user resizes the frame or moves a divider. It listens to IBooksVO for
 * changes of the open book to keep the title current, and set本 forwards a book to the canvas and
 * bibliographic panel. setViewerForFullScreen and setViewerForWindow strip and restore the frame's
 * menu and content, and are meant to be called as a pair.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import java.awt.BorderLayout;
import java.awt.Frame;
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
import jp.gr.java_conf.jo.ZipImageViewer.manager.UpperPanelManager;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;

import org.apache.log4j.Logger;

public class ViewerImpl extends JFrame implements Viewer, PropertyChangeListener {

  static Logger log = Logger.getLogger(ViewerImpl.class.getName());

  /**
   * Filled while the class is initialised, so the whole frame is built the first time ViewerImpl
   * is touched; later getInstance calls only return it.
   */
  private static ViewerImpl instance = ViewerImpl.getInstance();

  /**
   * Instance initialiser, so it runs before the constructor body, which relies on it for the menu,
   * panels and canvas.
   */
  private ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();

  private UpperPanelManager bookShelf;

  private IBooksBibInfo bibInfo;

  private IBooksCanvas iBooksCanvas;

  private JPanel leftPanel;

  private JSplitPane totalSplitPane;

  /**
   * Double-checked creation of the one frame; because the static field above already calls this
   * during class initialisation, later calls find instance set.
   */
  public static ViewerImpl getInstance() {
    if (instance == null) {
      synchronized (ViewerImpl.class) {
        if (instance == null) {
          instance = new ViewerImpl();
        }
      }
    }
    return instance;
  }

  /**
   * Class-relative path of the title-bar icon, resolved with getClass().getResource in the
   * constructor; a subclass can override it.
   */
  protected String getResourcePath() {
    return "bookshelf/img/booksIcon.png";
  }

  private ViewerImpl() {
    // The frame is created on the graphics configuration supplied by IBooksUtils.
    super(IBooksUtils.getInstance().getGraphisConfiguration());

    SystemEnv env = SystemEnv.getInstance();

    //フレームの大きさを指定する
    setBounds(env.getウィンドウ());
    //タイトルバーに表示させるアイコンを取得する
    //タイトルバーにiconをセットする
    URL url = getClass().getResource(getResourcePath());
    Image img = Toolkit.getDefaultToolkit().getImage(url);
    setIconImage(img);

    // Closing only disposes the frame; the windowClosing handler below is what calls the
    // IBooksUtils shutdown.
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    //メニューバーを作成してフレームにセット
    log.debug("メニューバーを初期化します。");
    JMenuBar menuBar = (JMenuBar)factory.getMenuFactory().getIBooksMenu();
    setJMenuBar(menuBar);

    log.debug("本棚を初期化します。");
    this.bookShelf = IBooksFactory.getInstance().getManagerFactory().getIBooksBookShelf();

    log.debug("書誌情報を初期化します。");
    this.bibInfo = factory.getBibInfoFactory().getIBooksBibInfo();

    log.debug("ウィンドウリスナーを追加します。");
    this.addWindowListener(
        new WindowAdapter() {
          // Swing runs window listeners before the default close operation, so shutdown(true)
          // starts before the frame is disposed.
          public void windowClosing(WindowEvent trgt) {
            IBooksUtils.getInstance().shutdown(true);
          }
          public void windowActivated(WindowEvent trgt) {
            // On each activation, if an open book has status 2, its current page is set again from
            // its own value, passing true.
            u672c book = IBooksVO.getInstance().get現在開いている本();
            if (book != null && book.getStatus() == 2) {
              // 現在ページを設定し直す。
              book.set現在ページ(book.get現在ページ(false), true);
            }
          }
        });

    log.debug("コンポーネントリスナーを追加します。");
    this.addComponentListener(
        new ComponentAdapter() {
        public void componentResized(ComponentEvent evt) {
          // A maximise coming from outside is undone at once and replaced by the application's own
          // handling below.
          int exState = ViewerImpl.this.getExtendedState();
          if ( exState == Frame.MAXIMIZED_BOTH ) {
            ViewerImpl.this.setExtendedState(Frame.NORMAL);
            // When the SystemEnv state is not DEFAULT, the saved window size is restored instead
            // of maximising.
            if (SystemEnv.getInstance().getState() != CanvasState.StateType.DEFAULT) {
              // フル・スクリーン表示中の場合は、保存されている大きさに戻す。
              Rectangle rect = SystemEnv.getInstance().getウィンドウ();
              JFrame frame = (JFrame)IBooksFactory.getInstance().getViewerFactory().getViewer();
              frame.setSize(rect.width, rect.height);
            } else {
              // 外部から最大化された場合は、こちらで最大化させる。
              IBooksUtils.getInstance().maximizeWindow();
              SystemEnv.getInstance().setClickedMaxWindow(true);
              // Marking the full-screen menu item selected keeps the menu in step with the window
              // the code has just maximised.
              IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getViewFullScreenMenu().getModel().setSelected(true);
            }
          } else {
            // resize操作した場合、もしくは復旧させた場合にはここにやってくる。
            SystemEnv env = SystemEnv.getInstance();
            // Keeps the saved x and y and takes only the new width and height; e.g. saved (40, 30,
            // 800, 600) resized to 1024x700 is stored as (40, 30, 1024, 700).
            Rectangle rect = env.getウィンドウ();
            JFrame frame = (JFrame)IBooksFactory.getInstance().getViewerFactory().getViewer();
            // The new size goes through setウィンドウ, so the change is queued for saving.
            env.setウィンドウ(new Rectangle(rect.x, rect.y, frame.getSize().width, frame.getSize().height));
            // Sets the alter-view-method flag on the image info, then repaints the frame.
            env.getImageInfo().setAlterViewMethod(true);
            ViewerImpl.instance.repaint();
          }
        }
     });

    // 左部を配置
    log.debug("コンポーネント左部を配置します。");
    // The left panel gets a BorderLayout with the tabbed pane in CENTER, which leaves SOUTH free
    // for the info dialog's pane in full-screen mode.
    this.leftPanel = factory.getLeftPanel();
    this.leftPanel.setLayout(new BorderLayout());
    JTabbedPane westPane = (JTabbedPane)factory.getLeftTabbedPane();
    this.leftPanel.add(westPane, BorderLayout.CENTER);

    log.debug("キャンバスを初期化します。");
    // The canvas must exist before the right split pane is built, since it becomes its bottom
    // component.
    this.iBooksCanvas = factory.getCanvasFactory().getIBooksCanvas();

    // 右部を配置
    log.debug("コンポーネント右部を配置します。");
    // 上下
    JSplitPane rightPane = new JSplitPane(){
      // In a vertical split the top component is held as leftComponent, so the requested location
      // is capped at the bookshelf's maximum height; e.g. a request of 450 with a maximum height
      // of 300 becomes 300, and that clamped value is the one saved to SystemEnv.
      public void setDividerLocation(int proportionalLocation){
        // 上部コンポーネントの最大の高さを超えないようにする
        int maxDividerLocation = this.leftComponent.getMaximumSize().height;
        int l = proportionalLocation;
        if (l > maxDividerLocation) {
          l = maxDividerLocation;
        }
        super.setDividerLocation(l);
        log.debug("maxDividerLocation = " + maxDividerLocation);
        SystemEnv.getInstance().setDividerRight(l);
      }
    };
    rightPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    rightPane.setDividerSize(10);
    rightPane.setTopComponent((JComponent)bookShelf);
    rightPane.setBottomComponent((JComponent)iBooksCanvas);
    rightPane.setOneTouchExpandable(true);
    // Applies the saved position through the override above, so it is clamped and saved again.
    rightPane.setDividerLocation(env.getDividerRight()); // 上下

    log.debug("コンポーネント全体を配置します。");
    this.totalSplitPane = new JSplitPane(){
      // Every move of the main divider, including the initial one below, is recorded in SystemEnv
      // as the total divider position.
      public void setDividerLocation(int proportionalLocation){
        super.setDividerLocation(proportionalLocation);
        SystemEnv.getInstance().setDividerTotal(proportionalLocation);
      }
    };
    totalSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    totalSplitPane.setDividerSize(10); //セパレータの幅を指定
    totalSplitPane.setLeftComponent(leftPanel);
    totalSplitPane.setRightComponent(rightPane); // 上下
    //セパレータの端に矢印を表示
    totalSplitPane.setOneTouchExpandable(true);
    totalSplitPane.setDividerLocation(env.getDividerTotal()); // 左右
    getContentPane().add(totalSplitPane, BorderLayout.CENTER);

    // リスナー
    if (iBooksCanvas != null) {
      // Skipped when the canvas factory returned null.
      iBooksCanvas.setChangeListenerForSlider();
    }

    IBooksVO vo = IBooksVO.getInstance();
    // The title is set from the book already open before subscribing, so the frame is titled even
    // if no change event follows.
    this.setLocalTitle(vo.get現在開いている本());
    vo.addPropertyChangeListener(this);

    log.info("ViewerImpl の初期化終了。");

  }

  /**
   * When any of the four info panels is enabled, hides the info dialog and docks its base pane at
   * the bottom of the left panel; then removes the menu bar and all content and returns the main
   * split pane for the caller to place. setViewerForWindow reverses each step.
   */
  public JSplitPane setViewerForFullScreen(JSplitPane splitPane) {
    SystemEnv env = SystemEnv.getInstance();
    if (env.isShowMemoryInfo() || env.isShowBrightnessCustomize() || env.isShowEnvSetting() || env.isShowAutoPlay()) {
      IBooksInfoDialog dialog = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getIBooksInfoDialog();
      ((JDialog)dialog).setVisible(false);
      this.leftPanel.add(dialog.getBasePane(), BorderLayout.SOUTH);
    }
    this.setJMenuBar(null);
    this.getContentPane().removeAll();
    return this.totalSplitPane;
  }

  /**
   * Puts the main split pane back; when any info panel flag is on, takes the dialog's pane out of
   * the left panel, resets it with setBasePane and shows the dialog again, then restores the menu
   * bar.
   */
  public void setViewerForWindow() {
    this.getContentPane().add(this.totalSplitPane, BorderLayout.CENTER);
    SystemEnv env = SystemEnv.getInstance();
    if (env.isShowMemoryInfo() || env.isShowBrightnessCustomize() || env.isShowEnvSetting() || env.isShowAutoPlay()) {
      IBooksInfoDialog dialog = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getIBooksInfoDialog();
      leftPanel.remove(dialog.getBasePane());
      dialog.setBasePane();
      ((JDialog)dialog).setVisible(true);
    }
    IBooksFactory factory = IBooksFactory.getInstance();
    setJMenuBar((JMenuBar)factory.getIBooksMenu());
    this.getContentPane().add(this.totalSplitPane, BorderLayout.CENTER);
  }

  /**
   * Either target may be absent, so each is null-checked before the book is forwarded.
   */
  public void set本(u672c book) {
    if (iBooksCanvas != null) {
      iBooksCanvas.set本(book);
    }
    if (bibInfo != null) {
      bibInfo.set本(book);
    }
  }
  
  /**
   * Null or a DefaultBook gives the bare application name; otherwise a book titled Foo gives the
   * title "Foo - ZipImageViewer".
   */
  private void setLocalTitle(u672c book) {
    if(book == null || book instanceof DefaultBook) {
      this.setTitle("ZipImageViewer");
      return;
    }
    String title = "" + book.getタイトル()
      + " " + "-" + " " +
        "ZipImageViewer";
    this.setTitle(title);
  }

  @Override
  public void propertyChange(PropertyChangeEvent trgt) {
    // Only this property is handled; its new value, possibly null, goes to setLocalTitle.
    if ( "現在開いている本".equals(trgt.getPropertyName())) {
      u672c book = (u672c)trgt.getNewValue();
      this.setLocalTitle(book);
    }
  }
}
