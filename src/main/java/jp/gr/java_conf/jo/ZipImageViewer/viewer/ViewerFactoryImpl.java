/*
 * Central wiring for the viewer. A lazily created singleton whose getters each return the shared
 * instance of one concrete implementation, so replacing an implementation means changing a single
 * return here. getViewer chooses a frame on every call from SystemEnv's full-screen flag.
 * getLeftPanel creates one JPanel on first use and returns that same panel to every later caller.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.Viewer;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo.StandardBibInfoFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf.StandardBookShelfFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.credit.CreditFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FolderTreeFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.history.StandardHistoryFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.InformationFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.MenuFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.task.TaskView;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.task.TaskViewImpl;

public class ViewerFactoryImpl implements ViewerFactory {

    /**
     * Created on the first getInstance call; the constructor is private, so getInstance is the
     * only way to obtain it.
     */
    private static ViewerFactoryImpl instance;
    private JPanel leftPanel;

    private ViewerFactoryImpl() {
    }

    public static ViewerFactoryImpl getInstance() {
        if (instance == null) {
            synchronized (ViewerFactoryImpl.class) {
                if (instance == null) {
                    instance = new ViewerFactoryImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Viewer getViewer() {
        // Decided on each call, so after the full-screen flag changes the same caller receives the
        // other frame, and a result cached earlier still points at the old one.
        if (SystemEnv.getInstance().isフルスクリーン()) {
            return FullScreenViewerImpl.getInstance();
        } else {
            return ViewerImpl.getInstance();
        }
    }

    @Override
    public MenuFactory getMenuFactory() {
        // Like the other getters, nothing is stored here; each call returns the implementation's
        // own shared instance.
        return MenuFactoryImpl.getInstance();
    }

    @Override
    public IBooksToolBar getIBooksToolBar() {
        return IBooksToolBarImpl.getInstance();
    }

    @Override
    public LeftTabbedPane getLeftTabbedPane() {
        return LeftTabbedPaneImpl.getInstance();
    }

    @Override
    public BibInfoFactory getBibInfoFactory() {
        return StandardBibInfoFactoryImpl.getInstance();
    }

    @Override
    public BookShelfFactory getBookShelfFactory() {
        return StandardBookShelfFactoryImpl.getInstance();
    }

    @Override
    public FolderTreeFactory getFolderTreeFactory() {
        return FolderTreeFactoryImpl.getInstance();
    }

    @Override
    public BookHistoryFactory getBookHistoryFactory() {
        return StandardHistoryFactoryImpl.getInstance();
    }

    @Override
    public CanvasFactory getCanvasFactory() {
        return CanvasFactoryImpl.getInstance();
    }

    @Override
    public InformationFactory getInformationFactory() {
        return InformationFactoryImpl.getInstance();
    }

    @Override
    public CreditFactory getCreditFactory() {
        return CreditFactoryImpl.getInstance();
    }

    @Override
    public TaskView getTaskView() {
        return TaskViewImpl.getInstance();
    }

    @Override
    public JPanel getLeftPanel() {
        // One panel is shared by every caller, and SimpleViewerImpl sets its layout and fills it.
        // The second null check inside the lock stops two threads from each creating a panel.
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
