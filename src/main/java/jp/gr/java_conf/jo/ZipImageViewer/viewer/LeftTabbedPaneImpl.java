/*
 * Builds the left-hand tab pane as a singleton that is created lazily; it holds the bookshelf,
 * folder tree, history, bibliographic-information and task views taken from the viewer factory.
 * Trees register per book through registBook. showPage finds the book currently open, copies its
 * sort type, skip characters and 整形桁数 into SystemEnv, and forwards the call to every tree
 * registered for that book. setEnabled passes the enabled flag on to views that it fetches again
 * from the factories on each call.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

public class LeftTabbedPaneImpl extends JTabbedPane implements LeftTabbedPane {

    /**
     * Created on the first call to getInstance.
     */
    private static LeftTabbedPaneImpl instance;
    
    private final IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();
    
    /**
     * Read when the instance is built, so IBooksFactory must already supply its ViewerFactory by
     * then; the constructor depends on it.
     */
    private final ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();
    
    /**
     * Maps each book to the trees to notify; keys are compared by u672c's equals and hashCode, and
     * registBook keeps each list free of duplicates.
     */
    private final Map<u672c, List<UpdateNodeForViewPage>> map;
    
    /**
     * 左タブ部
     * 
     */
    private LeftTabbedPaneImpl() {
        setName("左タブ");

        // The cast requires the folder tree implementation to be a JSplitPane.
        JSplitPane folderTree = (JSplitPane)factory.getFolderTreeFactory().getFolderTree(); //フォルダツリー
        
        // 本情報ツリー
        IBooksBibInfo bibInfo = factory.getBibInfoFactory().getIBooksBibInfo();
        
        IBooksHistory bookHistory = factory.getBookHistoryFactory().getIBooksHistory(); //本履歴ツリー

        // add(String, Component) adds the bookshelf tree as the first tab, titled with the 本棚
        // string, just as addTab would.
        this.add(rBundle.getString("本棚"), factory.getBookShelfFactory().getBookShelfTree());  //本棚ツリーパネル
        this.addTab(rBundle.getString("フォルダーツリー"), folderTree);
        this.addTab(rBundle.getString("履歴"), (JPanel)bookHistory);
        this.addTab(rBundle.getString("書誌情報"), (JPanel)bibInfo);
        this.addTab(rBundle.getString("タスク"), (JScrollPane)factory.getTaskView());
        // Index 1 selects the folder tree tab at start-up, since tabs are numbered in the order
        // they are added above.
        this.setSelectedIndex(1);
        
        // The map is created after the tabs; the constructor calls neither registBook nor
        // showPage, both of which need it.
        map = new HashMap<u672c, List<UpdateNodeForViewPage>>();
    }
    
    @Override
    public void setEnabled(boolean isEnabled) {
        // A component's own enabled flag does not pass down to its children, so each view is
        // switched on or off separately below.
        super.setEnabled(isEnabled);
        // Views are fetched from the factories on every call instead of being kept in fields.
        JScrollPane bookTree = factory.getBookShelfFactory().getBookShelfTree();
        bookTree.setEnabled(isEnabled);
        JScrollPane folderView = factory.getFolderTreeFactory().getFolderView();
        folderView.setEnabled(isEnabled);
        JScrollPane folderTreeView = factory.getFolderTreeFactory().getFolderTreeView();
        folderTreeView.setEnabled(isEnabled);
        JPanel bibInfo = (JPanel)factory.getBibInfoFactory().getIBooksBibInfo();
        bibInfo.setEnabled(isEnabled);
        JScrollPane bookHistory = factory.getBookHistoryFactory().getBookHistoryTree();
        bookHistory.setEnabled(isEnabled);
        
    }
    
    /**
     * 左タブ部取得
     * 
     * @return LeftTabbedPaneImpl
     */
    public static LeftTabbedPaneImpl getInstance() {
        // Double-checked creation: the outer test avoids locking once the pane exists, and the
        // inner test stops a second construction by a racing thread.
        if (instance == null) {
            synchronized(LeftTabbedPaneImpl.class) {
                if (instance == null) {
                    instance = new LeftTabbedPaneImpl();
                }
            }
        }
        return instance;
    }

    
    @Override
    public void registBook(UpdateNodeForViewPage tree, u672c book) {
        // Appends the tree to the book's list unless the list already holds it, by equals; the
        // first registration for a book creates the list, and registering the same tree twice for
        // one book still leaves a single entry.
        if (this.map.containsKey(book)) {
            List<UpdateNodeForViewPage> list = this.map.get(book);
            if (!list.contains(tree)) {
                list.add(tree);
            }
        }
        else {
            List<UpdateNodeForViewPage> list = new ArrayList<UpdateNodeForViewPage>();
            list.add(tree);
            this.map.put(book, list);
        }
    }

    @Override
    public void showPage(String pathFromSelNode, ShowType type) {
        // Only the book open right now counts; if nothing was registered for it, the call does
        // nothing, and a null book is ignored unless null was registered as a key.
        u672c book = IBooksVO.getInstance().get現在開いている本();
        if (this.map.containsKey(book)) {
            try {
                // システム設定取得
                SystemEnv env = SystemEnv.getInstance();
                // 本の設定をシステム設定に反映
                env.setSortType(book.getSortType());
                env.setSkipChars(book.getSkipChars());
                // 整形桁数
                env.set整形桁数(book.get整形桁数());
                // 登録済みのツリーに表示ページを通知
                List<UpdateNodeForViewPage> list = this.map.get(book);
                // Trees are notified in the order they were registered, with the same path and
                // ShowType.
                for (UpdateNodeForViewPage tree : list) {
                    tree.showPage(pathFromSelNode, type);
                }
            }
            catch (Exception e) {
                // 例外は無視する
            }
        }
    }

}
