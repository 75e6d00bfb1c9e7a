/*
 * Shows the history list as a tree with one root whose children are one node per book, ordered by
 * the last-access-date comparator. The root's user object builds its children from IBooksVO's
 * history map each time it is listed, so updateHistory only needs to rebuild the tree. The lazily
 * created singleton registers itself as superInstance and wraps the tree's default cell renderer
 * with TreeBookCellRenderer.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.history;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractBookTreeView;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.NotLeafNode;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeBookHistory;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeString;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf.TreeBookCellRenderer;

import org.apache.log4j.Logger;

/**
 * 履歴リストの本を、最終アクセス日時の新しい順に表示するツリー
 */
public class BookHistoryTree extends AbstractBookTreeView {

	static Logger log = Logger.getLogger(BookHistoryTree.class.getName());

	private static BookHistoryTree instance;

	/**
	 * Registers itself as superInstance, which the click handlers hand to the history nodes.
	 */
	private BookHistoryTree() {
		superInstance = this;
		// The tree's current renderer is cast to DefaultTreeCellRenderer and handed to
		// TreeBookCellRenderer.getInstance, so any other renderer type installed by the base class
		// would throw ClassCastException here.
		tree.setCellRenderer(TreeBookCellRenderer.getInstance(((DefaultTreeCellRenderer) tree.getCellRenderer())));
		log.debug("BookHistoryTree の初期化が完了しました。");
	}

	public static BookHistoryTree getInstance() {
		if (instance == null) {
			synchronized (BookHistoryTree.class) {
				if (instance == null) {
					instance = new BookHistoryTree();
				}
			}
		}
		return instance;
	}

	/**
	 * 履歴を更新する。
	 * The list is rebuilt whatever the book, because a changed book can move anywhere in the
	 * access-date order; null only asks for that rebuild.
	 * @param book 変更された本、または null
	 */
	public void updateHistory(u672c book) {
		reconstructTree();
	}

	@Override
	protected void addMouseListener() {
		// Mouse handling comes from AbstractTreeMouseAdapter of the base class.
		tree.addMouseListener(new AbstractTreeMouseAdapter());
	}

	@Override
	protected DefaultMutableTreeNode getRootNode(File file) {
		// The file argument is not used: the history root depends on no folder and is always a
		// NotLeafNode.
		DefaultMutableTreeNode node = new NotLeafNode();
		node.setUserObject(new TreeBookHistoryRoot());
		return node;
	}

	/**
	 * 履歴ツリーのルート。履歴リストの本を新しい順に子として返す。
	 */
	private static class TreeBookHistoryRoot extends TreeString {

		TreeBookHistoryRoot() {
			super(IBooksResourceBundle.getInstance().getString("履歴"));
		}

		@Override
		public TreeUserObject[] listRoots() {
			// Listing the roots gives the same books as listing the children.
			return listFiles(false);
		}

		@Override
		public TreeUserObject[] listFiles(boolean force) {
			// The map's values are copied into a new list, so sorting leaves the map untouched;
			// the force flag has no effect.
			List<u672c> books = new ArrayList<u672c>(IBooksVO.getInstance().get履歴リスト().values());
			Collections.sort(books, IBooksFactory.getInstance().getComparatorFactory().getLastAccessDateComparator());
			// One TreeBookHistory per book, in sorted order; an empty history gives an empty
			// array.
			TreeUserObject[] list = new TreeUserObject[books.size()];
			for (int i = 0; i < list.length; i++) {
				list[i] = new TreeBookHistory(books.get(i));
			}
			return list;
		}

		@Override
		public boolean isDirectory() {
			// Always true, so the root counts as a folder.
			return true;
		}
	}
}
