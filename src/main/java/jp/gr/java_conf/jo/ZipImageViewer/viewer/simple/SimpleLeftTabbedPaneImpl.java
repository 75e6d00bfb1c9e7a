/*
 * Provides the single left-side tab pane for simple mode, with folder tree, history and task tabs
 * taken from the ViewerFactory. It also keeps a registry of UpdateNodeForViewPage trees per u672c.
 * showPage looks up the u672c that IBooksVO reports as currently open and forwards the page path
 * and show type to each tree registered for it, in registration order.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.simple;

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
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksHistory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.LeftTabbedPane;

/**
 * シンプルモードでの左側のタブ付きパネル
 */
public class SimpleLeftTabbedPaneImpl extends JTabbedPane implements LeftTabbedPane {

	/** 自分自身のインスタンス */
	private static SimpleLeftTabbedPaneImpl instance;

	/** 国際化対応用 */
	private final IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	/** ファクトリ群に対する参照 */
	private final ViewerFactory factory;

	/** 登録されたブックと複数のツリーの一貫性を保持するためのマップ */
	private final Map<u672c ,List<UpdateNodeForViewPage>> map;

	/**
     * インスタンスの生成を禁ずるためのコンストラクタ
     */
    private SimpleLeftTabbedPaneImpl(){
    	this.factory = IBooksFactory.getInstance().getViewerFactory();

    	// The casts require the folder tree to be a JSplitPane, the history a JPanel and the task
    	// view a JScrollPane; any other type throws ClassCastException while the pane is being
    	// created.
    	JSplitPane folderTree = (JSplitPane) factory.getFolderTreeFactory().getFolderTree();
    	IBooksHistory bookHistory = factory.getBookHistoryFactory().getIBooksHistory();

    	// Tab indexes follow this order: 0 folder tree, 1 history, 2 tasks.
    	addTab(rBundle.getString("フォルダーツリー"), folderTree);
    	addTab(rBundle.getString("履歴"), (JPanel) bookHistory);
    	addTab(rBundle.getString("タスク"), (JScrollPane) factory.getTaskView());

    	map = new HashMap<u672c ,List<UpdateNodeForViewPage>>();
    }

    /**
     * インスタンスを生成する。すでに存在する場合は、それを返す。
     * @return 自分自身
     */
	public static SimpleLeftTabbedPaneImpl getInstance() {
		// The lock is taken only before the first instance exists; the inner check keeps a second
		// thread from building another.
		if (instance == null) {
			synchronized (SimpleLeftTabbedPaneImpl.class) {
				if (instance == null) {
					instance = new SimpleLeftTabbedPaneImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void registBook(final UpdateNodeForViewPage tree, final u672c book) {
		if (map.containsKey(book)) {
			List<UpdateNodeForViewPage> list = map.get(book);
			if (! list.contains(tree)) {
				list.add(tree);
			}
		} else {
			List<UpdateNodeForViewPage> list = new ArrayList<UpdateNodeForViewPage>();
			list.add(tree);
			map.put(book, list);
		}
	}

	@Override
	public void showPage(final String pathFromSelNode, final UpdateNodeForViewPage.ShowType type) {
		IBooksVO ibooksVO = IBooksVO.getInstance();
		u672c book = ibooksVO.get現在開いている本();
		if (map.containsKey(book)) {
			List<UpdateNodeForViewPage> list = map.get(book);
			for (UpdateNodeForViewPage tree : list) {
				tree.showPage(pathFromSelNode, type);
			}
		}
	}
}
