/*
 * Shows one folder level at a time in a scrollable JTree and keeps the way back as two stacks: one
 * of earlier trees and one of their root nodes. Entering a folder, by double-click or through
 * openPath, pushes the current tree and root. It then builds a new root for the chosen folder with
 * a ".." ParentTreeFile child and swaps the new tree into the viewport. Double-clicking ".." pops
 * both stacks instead. Every change ends by asking FolderTreeView to rebuild its tree from the
 * current root's user object. The two stacks must be pushed and popped together, since their
 * entries match by position.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractFolderView;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.NotLeafNode;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.AbstractTreeFile;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchive;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.FolderTreeFactory;

import org.apache.log4j.Logger;

/**
 * フォルダー操作ビューです。
 * <p>
 * フォルダーツリー上でパスが更新される度に
 * {@link FolderTreeView}のツリーを再構築します。
 * </p>
 * 
 */
public class FolderView extends AbstractFolderView {

	static Logger log = Logger.getLogger(FolderView.class.getName());

	/**
	 * Lazily created singleton; the inner mouse adapter also uses it to swap the viewport.
	 */
	private static FolderView instance;

	/**
	 * Earlier trees, kept index-aligned with rootNodeStack so that one pop of each restores a tree
	 * and its own root.
	 */
	protected final Stack<JTree> treeStack;

	/**
	 * Root nodes of the earlier levels; the bottom element is the top level, which openPath
	 * rewinds to.
	 */
	protected final Stack<DefaultMutableTreeNode> rootNodeStack;

	/**
	 * シングルトンのオブジェクトを取得するメソッドです。
	 * 
	 * @return インスタンス
	 */
	public static FolderView getInstance() {
		if (instance == null) {
			synchronized (FolderView.class) {
				if (instance == null) {
					instance = new FolderView();
				}
			}
		}
		return instance;
	}

	protected FolderView() {
		super(new JTree());
		superInstance = this;
		rootNodeStack = new Stack<DefaultMutableTreeNode>();
		treeStack = new Stack<JTree>();
		// The first tree gets the same setup as every tree built later, so all levels share
		// renderer, transfer handler and mouse handling.
		initTree(tree, rootNode);
		log.debug("FolderView の初期化が完了しました。");
	}

	/**
	 * Applies the shared settings to a newly built tree: a hidden root so only its children show,
	 * the factory's renderer wrapped around the tree's default one, a DataTransferHandler and a
	 * TreeMouseAdapter.
	 */
	protected void initTree(JTree tree,
			DefaultMutableTreeNode rootNode) {
		tree.setRootVisible(false);
		final FolderTreeFactory factory = IBooksFactory.getInstance()
				.getViewerFactory().getFolderTreeFactory();
		tree.setCellRenderer(factory
				.getTreeFileCellRenderer((DefaultTreeCellRenderer) tree.getCellRenderer()));
		tree.setDragEnabled(false);
		tree.setTransferHandler(new DataTransferHandler());
		tree.expandPath(new TreePath(rootNode));
		tree.addMouseListener(new TreeMouseAdapter());
		// A toggle count of 0 stops double-clicks from expanding or collapsing nodes, leaving
		// double-click to mouseClicked for entering folders.
		tree.setToggleClickCount(0);
		addTreeSelectionListener();
	}

	/**
	 * 指定されたパスを自動的に展開します。
	 * 
	 * @param trgtPath
	 *            ツリーを展開させたいパス
	 */
	@SuppressWarnings("unchecked")
	public void openPath(String trgtPath) {
		// パスをフォルダ区切りで分解する。
		final List<String> pathStack = IBooksUtils.getInstance().getPathStack(
				trgtPath);
		// windows以外では最初の要素のみ分解されていないから、
		// windows時のように統一させる。
		if (!IBooksConstants.isWindows()) {
			// With the separator first, the loop builds each path by plain joining; for example,
			// elements "/", "home", "user" make elemPath "/", then "/home", then "/home/user".
			pathStack.add(0, File.separator);
		}
		// ルートノードに戻す。
		if (!rootNodeStack.empty()) {
			// Rewinds to the bottom of the history before the stacks are cleared, so the walk
			// always starts from the list of roots.
			rootNode = rootNodeStack.firstElement();
			tree = treeStack.firstElement();
		}
		rootNodeStack.clear();
		treeStack.clear();
		// パスを順番に処理して該当するフォルダを展開する。
		final Iterator<String> itePath = pathStack.iterator();
		String elemPath = "";
		// If no listed child's path equals elemPath, node keeps its earlier value, so that step
		// enters the same folder again.
		DefaultMutableTreeNode node = rootNode;
		TreeUserObject[] tuos;
		for (int i = 0; itePath.hasNext(); i++) {
			// Windowsは最初の要素のみコロンがないから、恒常的にするため。
			if (i == 0) {
				elemPath = itePath.next();
			} else if (i == 1 && !IBooksConstants.isWindows()) {
				elemPath += itePath.next();
			} else {
				elemPath += File.separator + itePath.next();
			}
			// ルートノードならばルート一覧を、違うならば枝を取得する。
			if (i == 0) {
				// Step 0 lists the file-system roots from the top-level user object; each later
				// step lists the children of the folder entered in the step before.
				tuos = ((TreeUserObject) rootNode.getUserObject())
						.listRoots();
			} else {
				tuos = ((TreeUserObject) rootNode.getUserObject())
						.listFiles(true);
			}
			// ルートノードにそれらを挿入して、
			// 更に対象パスと一致するノードならばnodeに代入する。
			rootNode.removeAllChildren();
			for (TreeUserObject tuo : tuos) {
				DefaultMutableTreeNode childNode = new DefaultMutableTreeNode();
				childNode.setUserObject(tuo);
				IBooksUtils.getInstance().setNode(childNode, false, false);
				rootNode.add(childNode);
				if (elemPath.equals(tuo.getPath())) {
					node = childNode;
				}
			}
			// ツリーを再構築
			rootNodeStack.push(rootNode);
			treeStack.push(tree);
			rootNode = new DefaultMutableTreeNode();
			rootNode.setUserObject(node.getUserObject());
			tree = new JTree(rootNode);
			IBooksUtils.getInstance().setNode(rootNode, false, false);
			DefaultMutableTreeNode childNode = new NotLeafNode();
			TreeUserObject file = new ParentTreeFile((File) ((TreeUserObject) rootNode
					.getUserObject()).getObject(), IBooksFactory.getInstance()
					.getFilterFactory().getNormalFilter());
			childNode.setUserObject(file);
			rootNode.insert(childNode, 0);
			initTree(tree, rootNode);
		}
		// Only the last level built is shown; the levels before it sit on the stacks for later
		// ".." navigation.
		instance.setViewportView(tree);
		instance.revalidate();
		instance.repaint();
		FolderTreeView.getInstance().reconstructTree((TreeUserObject) rootNode.getUserObject());
	}

	/**
	 * 現在のパスを取得します。
	 * 
	 * @return 現在のパス
	 */
	public String getPath() {
		TreeUserObject tuo = (TreeUserObject) rootNode.getUserObject();
		return tuo.getPath();
	}

	/**
	 * フォルダ表示のマウス操作に関するクラスです。
	 * <p>
	 * 右クリックでポップアップをだしたり、ダブルクリックで選択したフォルダの中へ入ったりできます。
	 * </p>
	 * 
	 */
	protected class TreeMouseAdapter extends
			AbstractFolderView.AbstractTreeMouseAdapter {

		/**
		 * Tree that handled the last navigation; a double-click on a different tree is acted on
		 * even when checkEvent rejects it.
		 */
		private JTree prevTree = null;

		protected TreeMouseAdapter() {
			super();
		}

		/**
		 * ダブルクリックだったら、選択したフォルダの中に入ります。
		 */
		@Override
		public synchronized void mouseClicked(MouseEvent e) {
			// Clicks are ignored while the inherited enable flag is off.
			if (!enable) {
				return;
			}
			// ダブルクリックで実行
			if (e.getClickCount() == 2) {
				log.debug("e.getSource(): " + e.getSource().getClass().getName());
				final TreePath path = ((JTree) e.getSource())
						.getSelectionPath();
				// 普通にそんなことは発生しないけど
				if (path == null) {
					return;
				}
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				// 2回クリック対象ならば実行。
				// または、プレーンタブを開いて（同じツリービューが)
				// 同じノードをダブルクリックする機会があるかもしれないから。
				if (checkEvent(node, e.getClickCount())
						|| tree != prevTree) {
					// 終端ならば処理しない。
					if (node.isLeaf()) {
						return;
					}
					TreeUserObject nodeObj = (TreeUserObject) node
							.getUserObject();
					// ".." pops both stacks. A directory that is not a TreeArchive pushes the
					// current level and builds a new one holding only ".". Archives fall through
					// and just redisplay the current tree.
					if (nodeObj instanceof ParentTreeFile) {
						// スタックから親のツリーを取り出して表示する。
						rootNode = rootNodeStack.pop();
						tree = treeStack.pop();
					} else if (nodeObj.isDirectory() && !(nodeObj instanceof TreeArchive)) {
						// フォルダであり、アーカイブじゃないのなら実行。
						rootNodeStack.push(rootNode);
						// ノードオブジェクトと同じオブジェクトを持ったルートノードを作る。
						rootNode = new DefaultMutableTreeNode();
						rootNode.setUserObject(nodeObj);
						// 親フォルダを作成して挿入
						DefaultMutableTreeNode child = new NotLeafNode();
						TreeUserObject file = new ParentTreeFile(
								((AbstractTreeFile) nodeObj).toFile(),
								IBooksFactory.getInstance().getFilterFactory()
										.getNormalFilter());
						child.setUserObject(file);
						rootNode.add(child);
						IBooksUtils.getInstance().setNode(rootNode, false, false);
						treeStack.push(tree);
						tree = new JTree(rootNode);
						initTree(tree, rootNode);
					}
					instance.setViewportView(tree);
					// Remembering the shown tree means the next double-click on that same tree
					// must pass checkEvent.
					prevTree = tree;
					log.debug("RootNode: " + rootNode + "(" + rootNode.getUserObject().getClass().getName() + ")");
					FolderTreeView.getInstance().reconstructTree((TreeUserObject) rootNode.getUserObject());
				}
			}
		}

		/**
		 * A right-click on an unselected row makes that row the only selection. The update item is
		 * disabled when any selected node is a direct child of the root, and otherwise keeps its
		 * earlier state. The popup shows only when isShow is set. Returns the clicked node, or
		 * null when the click misses every row.
		 */
		@Override
		protected DefaultMutableTreeNode showPopup(final MouseEvent e,
				boolean isShow) {
			super.showPopup(e, false);
			path = tree.getPathForLocation(e.getX(), e.getY());
			if (path == null) {
				return null;
			}
			TreePath[] paths = tree.getSelectionPaths();
			if (!tree.isPathSelected(path)) {
				tree.setSelectionPath(path);
				paths = new TreePath[] { path };
			}
			// ルート直下のノードが選択に含まれる場合は更新メニューを無効にする。
			boolean uMenu = true;
			for (final TreePath path1 : paths) {
				DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) path1
						.getLastPathComponent();
				if (((DefaultMutableTreeNode) node1.getParent()).isRoot()) {
					uMenu = false;
				}
			}
			updateMenu.setEnabled(updateMenu.isEnabled() && uMenu);
			if (isShow) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
			return (DefaultMutableTreeNode) path
					.getLastPathComponent();
		}
	}
}
