/*
 * Supplies the components of the simple view, each getter returning an object obtained from the
 * matching class's getInstance, so this factory keeps no state for them. The factory itself is a
 * lazily created singleton reached only through getInstance. getViewer is the one getter that
 * decides at call time, choosing the full-screen or the simple viewer from the SystemEnv flag. The
 * left JPanel is the only component this class creates and keeps itself; it is made on first
 * request and shared by every later caller.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.simple;

import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.Viewer;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.BibInfoFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.BookHistoryFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.BookShelfFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.CanvasFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.CreditFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.FolderTreeFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.FullScreenViewerImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksToolBar;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksToolBarImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.InformationFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.LeftTabbedPane;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.SimpleViewerImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo.StandardBibInfoFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf.StandardBookShelfFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.credit.CreditFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FolderTreeFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.history.StandardHistoryFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.InformationFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.task.TaskView;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.task.TaskViewImpl;

/**
 * シンプルビューの各種コンポーネントを取得するためのファクトリー
 * @stereotype factory
 */
public class SimpleViewerFactoryImpl implements ViewerFactory {

    /**
     * Holds the single factory; null until getInstance runs for the first time.
     */
    private static SimpleViewerFactoryImpl instance;

    // JPanelはシングルトンで良いかな
    private JPanel leftPanel;

    /**
     * Private, so the only way to obtain a factory is getInstance.
     */
    private SimpleViewerFactoryImpl() {}

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building a factory.
     */
    public static SimpleViewerFactoryImpl getInstance() {
        if (instance == null) {
            synchronized (SimpleViewerFactoryImpl.class) {
                if (instance == null) {
                    instance = new SimpleViewerFactoryImpl();
                }
            }
        }
        return instance;
    }

    /**
     * ViewerFactoryインターフェースの実装
     * 
     * @return フルスクリーン時は FullScreenViewerImpl、それ以外は SimpleViewerImpl インスタンス
     * @see jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory#getViewer()
     */
    @Override
    public Viewer getViewer() {
        // The mode is read on every call, so the returned viewer follows the current full-screen
        // flag rather than one fixed when the factory was created.
        final SystemEnv sys = SystemEnv.getInstance();
        if (sys.isフルスクリーン() == true) {
            return FullScreenViewerImpl.getInstance();
        } else {
            return SimpleViewerImpl.getInstance();
        }
    }

    /**
     * ViewerFactoryインターフェースの実装
     * 
     * @return SimpleMenuFactoryImpl インスタンス
     * @see jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory#getMenuFactory()
     */
    @Override
    public MenuFactory getMenuFactory() {
        // SimpleMenuFactoryImpl lives in this package, unlike most of the factories below, which
        // come from sibling viewer packages.
        return SimpleMenuFactoryImpl.getInstance();
    }

    /**
     * ViewerFactoryインターフェースの実装
     * 
     * @return IBooksToolBarImpl インスタンス
     * @see jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory#getIBooksToolBar()
     */
    @Override
    public IBooksToolBar getIBooksToolBar() {
        return IBooksToolBarImpl.getInstance();
    }

    /**
     * ViewerFactoryインターフェースの実装
     * 
     * @return SimpleLeftTabbedPaneImpl インスタンス
     * @see jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory#getLeftTabbedPane()
     */
    @Override
    public LeftTabbedPane getLeftTabbedPane() {
        // SimpleLeftTabbedPaneImpl is likewise taken from this package.
        return SimpleLeftTabbedPaneImpl.getInstance();
    }

    /**
     * ViewerFactoryインターフェースの実装
     * 
     * @return StandardBibInfoFactoryImpl インスタンス
     * @see jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory#getBibInfoFactory()
     */
    @Override
    public BibInfoFactory getBibInfoFactory() {
        return StandardBibInfoFactoryImpl.getInstance();
    }

    /**
     * ViewerFactoryインターフェースの実装
     * 
     * @return StandardBookShelfFactoryImpl インスタンス
     * @see jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory#getBookShelfFactory()
     */
    @Override
    public BookShelfFactory getBookShelfFactory() {
        return StandardBookShelfFactoryImpl.getInstance();
    }

    /**
     * ViewerFactoryインターフェースの実装
     * 
     * @return FolderTreeFactoryImpl インスタンス
     * @see jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory#getFolderTreeFactory()
     */
    @Override
    public FolderTreeFactory getFolderTreeFactory() {
        return FolderTreeFactoryImpl.getInstance();
    }

    /**
     * ViewerFactoryインターフェースの実装
     * 
     * @return StandardHistoryFactoryImpl インスタンス
     * @see jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory#getBookHistoryFactory()
     */
    @Override
    public BookHistoryFactory getBookHistoryFactory() {
        return StandardHistoryFactoryImpl.getInstance();
    }

    /**
     * ViewerFactoryインターフェースの実装
     * 
     * @return CanvasFactoryImpl インスタンス
     * @see jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory#getCanvasFactory()
     */
    @Override
    public CanvasFactory getCanvasFactory() {
        return CanvasFactoryImpl.getInstance();
    }

    /**
     * ViewerFactoryインターフェースの実装
     * 
     * @return InformationFactoryImpl インスタンス
     * @see jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory#getInformationFactory()
     */
    @Override
    public InformationFactory getInformationFactory() {
        return InformationFactoryImpl.getInstance();
    }

    /**
     * ViewerFactoryインターフェースの実装
     * 
     * @return CreditFactoryImpl インスタンス
     * @see jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory#getCreditFactory()
     */
    @Override
    public CreditFactory getCreditFactory() {
        return CreditFactoryImpl.getInstance();
    }

    /**
     * ViewerFactoryインターフェースの実装
     * 
     * @return TaskViewImpl インスタンス
     * @see jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory#getTaskView()
     */
    @Override
    public TaskView getTaskView() {
        // The first call creates the task view, and its constructor registers it with TaskManager
        // and starts its refresh timer, so that side effect happens here if nothing else asked for
        // it earlier.
        return TaskViewImpl.getInstance();
    }

    /**
     * ViewerFactoryインターフェースの実装
     * 
     * @return JPanel インスタンス
     * @see jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory#getLeftPanel()
     */
    @Override
    public JPanel getLeftPanel() {
        // Same double-checked pattern, locking on this factory: the first caller creates an empty
        // panel, and all later callers receive that same panel, so anything one adds is visible to
        // the others.
        if (leftPanel == null) {
            synchronized (this) {
                if (leftPanel == null) {
                    leftPanel = new JPanel();
                }
            }
        }

        return leftPanel;
    }
}
