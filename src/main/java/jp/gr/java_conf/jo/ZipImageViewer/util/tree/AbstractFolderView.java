/*
 * Shows a Swing scroll pane around a JTree of file-system, archive and book nodes, with a context
 * menu, mouse click handling, in-place renaming and drag-and-drop moves. The constructor installs
 * the renderer, a custom cell editor and a transfer handler, builds a root node from an empty
 * File, and adds one child for each root that root's user object lists. Menu and click handlers
 * ask the clicked node's TreeUserObject to act; any ClickResult it returns goes to
 * submitAfterAction, which refreshes, expands and selects nodes and may call showPage. The shared
 * field path holds the last clicked, expanded or edited TreePath: the mouse adapter, the cell
 * editor, expandAndSelect and showPage write it, and the rename action and showPage read it.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EventObject;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.util.JumpScrollPaneBy2Click;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchive;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeFSBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeString;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FileSystemTreeFile;

import org.apache.log4j.Logger;

/**
 * 本ビューアのフォルダビューの基底クラスです。
 *
 */
public class AbstractFolderView extends JumpScrollPaneBy2Click implements UpdateNodeForViewPage {
	static Logger log = Logger.getLogger(AbstractFolderView.class.getName());
	/**
	 * 本ビューアのリソースバンドル
	 */
	protected final IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	/**
	 * サブクラスから参照させるためのインスタンス
	 */
	protected AbstractFolderView	superInstance;

	//----------------------------------------------------------------------------
	// *** フィールド変数 ***

	/**
	 * メイン表示をするJTree
	 */
	protected JTree					tree;
	/**
	 * ツリーのルートノード
	 */
	protected DefaultMutableTreeNode rootNode;
	/**
	 * コンテキストメニュー
	 */
	protected final JPopupMenu		popup;

	//-------------------------------------------------------
	// *** ポップアップするメニュー ***
	/**
	 * コンテキストメニュー：削除
	 */
	protected JMenuItem				deleteMenu;
	/**
	 * コンテキストメニュー：更新
	 */
	protected JMenuItem 			updateMenu;
	/**
	 * コンテキストメニュー：改名
	 */
	protected JMenuItem				renameMenu;
	/**
	 * コンテキストメニュー：開く
	 */
	protected JMenuItem				openMenu;
	/**
	 * コンテキストメニュー：閉じる
	 */
	protected JMenuItem 			closeMenu;
	/**
	 * コンテキストメニュー：保存
	 */
	protected JMenuItem				saveMenu;

	/**
	 * マウスが押下（リリース）されたTreePathを記録する変数
	 */
	protected TreePath	path;

	/**
	 * コンストラクタ
	 * @param tree
	 */
	public AbstractFolderView(JTree tree) {
		this.tree = tree;
		// setupPopupMenu also assigns the six menu item fields as a side effect, so it must run
		// before showPopup can enable or disable them.
		popup = setupPopupMenu(new JPopupMenu());
		this.setViewportView(tree);
		this.setAutoscrolls(true);
		this.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_AS_NEEDED);
		this.setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// tree を初期化
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		tree.setCellRenderer(renderer);
		// The editor gets the same renderer instance that was just installed, read back through
		// getCellRenderer.
		tree.setCellEditor(new IBooksTreeCellEditor(tree, (DefaultTreeCellRenderer)tree.getCellRenderer()));
		tree.setEditable(true);
		// Dragging is off, so the tree does not start drags on its own gestures even though a
		// transfer handler is installed below.
		tree.setDragEnabled(false);
		tree.setTransferHandler(new DataTransferHandler());
		// The root is built from an empty path, and its user object supplies the drive list
		// through listRoots.
		rootNode = getRootNode(new File(""));

		// ツリーモデルを作成
		tree.setModel(new DefaultTreeModel(rootNode));
		log.debug("getLeadSelectionRow(): "+tree.getLeadSelectionRow());

		// ルートノードに全てのドライブを設定
		TreeUserObject[] roots = ((TreeUserObject)rootNode.getUserObject()).listRoots();
		for(TreeUserObject root : roots) {
			DefaultMutableTreeNode drive = new DefaultMutableTreeNode();
			drive.setUserObject(root);
			// Each drive node is prepared with both setNode flags false, unlike updateNode, which
			// passes true, true.
			IBooksUtils.getInstance().setNode(drive, false, false);
			rootNode.add(drive);
		}

		log.debug("AbstractFolderView の初期化が完了しました。");
	}

	/**
	 * パネルのEnabled設定
	 */
	protected boolean enable = true;
	/**
     * パネルの有効/無効を設定し、その状態を記録します。
     * @param enabled true:有効, false:無効
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The flag is kept separately because mouseClicked ignores clicks and showPopup greys out
        // every menu item while it is false.
        super.setEnabled(enabled);
        this.enable = enabled;
    }

	//----------------------------------------------------------------------------
	// *** メソッド ***
	//----------------------------------------------------------------------------

	/**
	 * 選択したパスにスクロールするリスナーをセットします。
	 */
	protected void addTreeSelectionListener() {
		// The constructor does not call this method, so selection changes do not scroll the tree
		// until it is called.
		tree.addTreeSelectionListener(new TreeSelectionListener(){
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				JTree tree = (JTree)e.getSource();
				tree.scrollPathToVisible(e.getNewLeadSelectionPath());
			}
		});
	}

	/**
	 * コンテキストメニューをセットアップします
	 * @param popupMenu	既に生成されたPopupMenuを指定します。
	 * @return
	 */
    protected JPopupMenu setupPopupMenu(JPopupMenu popupMenu) {

    	// The menu order is update, separator, open, close, save, separator, rename, delete;
    	// showPopup recomputes every item's enabled state each time.
    	updateMenu = new JMenuItem(rBundle.getString("更新"));
        updateMenu.addActionListener(new UpdateAction());
        popupMenu.add(updateMenu);

        popupMenu.addSeparator();

    	openMenu = new JMenuItem(rBundle.getString("開く"));
    	openMenu.setName("popup開く");
    	openMenu.addActionListener(new OpenAction());
        popupMenu.add(openMenu);

        closeMenu = new JMenuItem(rBundle.getString("閉じる"));
    	closeMenu.addActionListener(new CloseAction());
        popupMenu.add(closeMenu);

        saveMenu = new JMenuItem(rBundle.getString("保存"));
    	saveMenu.addActionListener(new SaveAction());
        popupMenu.add(saveMenu);

        popupMenu.addSeparator();

        renameMenu = new JMenuItem(rBundle.getString("名称変更"));
        renameMenu.addActionListener(new MoveAction());
        popupMenu.add(renameMenu);

        deleteMenu = new JMenuItem(rBundle.getString("削除"));
        deleteMenu.addActionListener(new DeleteAction());
        popupMenu.add(deleteMenu);

    	return popupMenu;
    }

	/**
	 * 指定されたファイルからルートノードを生成して返します。
	 * @param file ルートノードを生成するためのファイル
	 */
	protected DefaultMutableTreeNode getRootNode(File file){
		// The node is created with no children; it only wraps the file in a FileSystemTreeFile
		// that uses the factory's normal filter.
		TreeUserObject tuo =
				new FileSystemTreeFile(
						file,IBooksFactory.getInstance().getFilterFactory().getNormalFilter());
		DefaultMutableTreeNode node =  new DefaultMutableTreeNode();
		node.setUserObject(tuo);

		return node;
	}

	/**
	 * 指定されたノード以下を更新します。
	 * （例えばzipをオープンした場合には、displayの設定とzipの中身が再設定されます。）
	 * @param node	更新を行うノードを指定します。
	 */
	public void updateNode(DefaultMutableTreeNode node){
		// Unlike the drive setup in the constructor, both flags are true here, which the Javadoc
		// ties to repopulating the node's contents.
		IBooksUtils.getInstance().setNode(node, true, true);

		// 再描画
		DefaultTreeModel model = ((DefaultTreeModel)tree.getModel());
		// reload makes the JTree drop its cached rows under the node; without it the view would
		// keep showing the old children.
		model.reload(node);
	}

	/**
	 * 指定したノードを表示し選択します。
	 * @param node
	 * @param select
	 */
	public void expandAndSelect(DefaultMutableTreeNode node, boolean select) {
		// A null node is a no-op, which lets expandAndSelectCurPage pass a failed search result
		// straight through.
		if(node == null) return;

		DefaultTreeModel model = ((DefaultTreeModel)tree.getModel());
		// The shared path field is overwritten, so the last node expanded here becomes the
		// starting point for showPage and the target for rename.
		path = new TreePath(model.getPathToRoot(node));
		tree.expandPath(path);
		if(select) {
			tree.setLeadSelectionPath(path);
			tree.setSelectionPath(path);
		}
	}

	/**
	 * 指定のノードから内部の頁を展開し現在の頁を表示し選択する
	 * @param tree 検索対象のツリー
	 * @param node 検索対象のツリーの最上位ノード
	 * @param pathFromSelNode ノードからたどる相対パス
	 * @return 現在のページが存在するノード。
	 * 		見つからない場合は、null。
	 */
	protected DefaultMutableTreeNode expandAndSelectCurPage(JTree tree, DefaultMutableTreeNode node, String pathFromSelNode) {

		// 現在指定されpathFromSelNodeからノードを検索するために、
		// 		パスを区切り文字でトークンに分割しArrayに入れる。
		TreeUserObject tuo = (TreeUserObject)node.getUserObject();
		// Nodes that are neither archives nor file-system books are returned as they are, without
		// any descent, expansion or selection.
		if(! ((tuo instanceof TreeArchive) || (tuo instanceof TreeFSBook))) {
			return node;
		}
		List<String> tokenList = new ArrayList<String>();
		// StringTokenizer treats each character of SEPARATOR as a delimiter and skips empty
		// tokens, so leading or doubled separators add no empty steps.
		StringTokenizer token = new StringTokenizer(pathFromSelNode, InnerTree.SEPARATOR);
		while(token.hasMoreElements()) {
			tokenList.add(token.nextToken());
		}

		// 比較用のコンパレータを取得する。
		Comparator<AbstractTreeData> comparator = IBooksFactory.getInstance().getComparatorFactory().getPageFileComparator();

		// 各トークンでの内部パス取得
		DefaultMutableTreeNode retNode = node;
		// tokenString grows by one token per step, prevTokenString is the prefix before the
		// current token, and prevArchiveToken is the latest prefix that isArchive accepted.
		String tokenString = "";
		String prevTokenString = "";
		String prevArchiveToken = "";
		for(int i = 0; i < tokenList.size(); i++) {

			if(i > 0) {
				prevTokenString = tokenString;
				tokenString = tokenString + InnerTree.SEPARATOR;
			}
			// Writing the separator as /, tokens a.zip, dir and p.jpg give tokenString a.zip, then
			// a.zip/dir, then a.zip/dir/p.jpg. If isArchive accepts a.zip, later steps use an
			// inner path of a.zip and a file name of /dir and then /dir/p.jpg.
			tokenString = tokenString + tokenList.get(i);
			// 前処理：現在のノードを展開する（選択はしない）
			expandAndSelect(retNode, false);
			// A node with no children after expansion cannot contain the next token, so the whole
			// search ends with null and nothing is selected.
			if(retNode == null || retNode.getChildCount() == 0) return null;
			PageInBook curPage = new PageInBook();
			if(IBooksUtils.getInstance().isArchive(prevTokenString)) prevArchiveToken = prevTokenString;
			curPage.setInterPath(prevArchiveToken);
			curPage.setファイル名(tokenString.replace(prevArchiveToken, ""));
			// Every token except the last is looked up as a folder positioned at the full prefix;
			// the last is the page itself, positioned at the prefix without its final element.
			if(i < tokenList.size()-1) {
				// フォルダモードのためフォルダを明記
				curPage.setFolder(true);
				curPage.setTreePosition(tokenString);
			} else {
				curPage.setTreePosition(IBooksUtils.getInstance().removeLastElement(tokenString, InnerTree.SEPARATOR));
			}

			// 子ノードを二分探索して条件一致を確認
			int index, value, min, max;
			// This binary search assumes the children are sorted in the order the page-file
			// comparator gives; otherwise an existing child can be missed. With 5 children it
			// probes index 2, then 0 if the page sorts lower, or 3 if it sorts higher.
			min = 0; max = retNode.getChildCount()-1;
			index = (int)Math.floor(max/2.0);
			while(true) {
				// When min passes max the token is absent, and retNode becomes null. A later step
				// then returns null at the child check, and after the last step expandAndSelect
				// ignores it.
				if(index < 0 || min > max) {
					retNode = null;
					break;
				}
				DefaultMutableTreeNode childNode;
				try {
					// The exception is only logged and rethrown, so a bad index still ends the
					// call.
					childNode = (DefaultMutableTreeNode)retNode.getChildAt(index);
				} catch(ArrayIndexOutOfBoundsException e) {
					log.error(e.getMessage());
					log.error("(index, |childNode|) = ("+index+", "+node.getChildCount()+")");
					throw e;
				}
				TreeUserObject childObj = (TreeUserObject)childNode.getUserObject();
				PageInBook aChildPage;
				try {
					// Every child visited must wrap a PageInBook; any other object is logged and
					// the ClassCastException propagates.
					aChildPage = (PageInBook)childObj.getObject();
				} catch(ClassCastException e) {
					log.error(e.getMessage());
					log.error("childObj is " + childObj.getClass());
					throw e;
				}
				// A negative value means the wanted page sorts before this child, so the search
				// continues in the lower half.
				value = comparator.compare(curPage, aChildPage);
				if(value == 0) {
					retNode = childNode;
					break;
				} else if(value < 0) {
					max = index-1;
				} else {
					min = index+1;
				}
				index =  (int)Math.floor((max+min)/2.0);
			}
		}
		// Only the final match is selected; nodes along the way were expanded without being
		// selected.
		expandAndSelect(retNode, true);
		return retNode;
	}

	/**
	 * （全画面表示にて）現在のページを表示します。
	 */
	private TreePath prevPath = null;
	/**
	 * These three fields remember the last request so that repeating the same path, target and
	 * type does nothing.
	 */
	private String prevTarget = null;
	private ShowType prevType = null;
	@Override
	public void showPage(String pathFromSelNode, ShowType type) {
		// With no current path there is no node to search from, so requests are ignored until a
		// click or expandAndSelect sets one.
		if(path == null) return;
		// pathFromSelNode and type must not be null, because equals is called on them.
		if(path.equals(prevPath)
				&& pathFromSelNode.equals(prevTarget)
				&& type.equals(prevType)) {
			return;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
		// Next and previous page moves only start from a leaf, and the search is restarted from
		// the book node above it.
		if(type == ShowType.NEXT_PAGE || type == ShowType.PREV_PAGE) {
			if(! node.isLeaf()) return;
			node = IBooksUtils.getInstance().getParentBookNode(path);
			// 親から書庫を抽出する。
			if(node == null) return;
		}
		// 選択して展開する。該当しなければ、nullを返す。
		DefaultMutableTreeNode destNode = expandAndSelectCurPage(tree, node, pathFromSelNode);
		// On a miss both path and the selection are cleared, so every later call returns early
		// until something sets path again.
		if(destNode == null) {
			path = null;
			tree.setSelectionPaths(new TreePath[0]);
		} else {
			log.debug("update & expand node: "+destNode.toString());
		}
		// 直前の選択先パスを記録する。
		prevPath = path;
		prevTarget = pathFromSelNode;
		prevType = type;
	}

	/**
	 * （イベント実行後）ノードの更新と、次のページの表示を行います。
	 * @param result
	 */
	private void submitAfterAction(ClickResult result) {
		// A null result, or a result with both fields null, changes nothing.
		if(result != null) {
			if(result.updateNode != null) {
				// Only childless nodes are repopulated, so a node that already has children is
				// just expanded and selected, not reloaded.
				if(result.updateNode.getChildCount() == 0) {
					updateNode(result.updateNode);
				}
				expandAndSelect(result.updateNode, true);
			}
			if(result.forwardPath != null) {
				// The forward path is resolved from path, which the expandAndSelect call above has
				// just moved to updateNode when one was given.
				showPage(result.forwardPath, ShowType.A_PAGE);
			}
		}
	}

	/**
	 * 更新ボタンが押下された時の処理
	 */
	public class UpdateAction implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){
			// This action reads the selection, not the shared path field.
			TreePath path = tree.getSelectionPath();
			if (path == null) {
				return;
			}

			TreeUserObject tuo = ((TreeUserObject)rootNode.getUserObject());
			// The folder view from the factory reopens the root object's path first, and only then
			// is the selected object's updateObject called with null.
			IBooksFactory.getInstance().getViewerFactory().getFolderTreeFactory().getFolderView().openPath(tuo.getPath());
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
			tuo = (TreeUserObject)node.getUserObject();
			tuo.updateObject(null);
		}
	}
	/**
	 * 「削除」が押下された時の処理
	 */
	public class DeleteAction implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){
			TreePath[] paths = tree.getSelectionPaths();
			if (paths == null || paths.length == 0 ) {
				return;
			}

			List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
			List<TreeUserObject> tuos = new ArrayList<TreeUserObject>();

			for(TreePath path : paths) {
				// Each selected path is collapsed before its node and user object are collected;
				// tuos and nodes stay in the same order, one entry per path.
				tree.collapsePath(path);
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
				nodes.add(node);
				tuos.add((TreeUserObject)node.getUserObject());
			}

			// The delete runs in a TreeDeleteTask that receives the objects, their nodes and
			// superInstance.
			TreeDeleteTask task = new TreeDeleteTask(tuos.toArray(new TreeUserObject[tuos.size()]), nodes, superInstance);
			task.startTask();
		}
	}

	/**
	 * 「名称変更」が押下された時の処理
	 */
	public class MoveAction implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){
			// Rename uses the shared path field, which showPopup set to the right-clicked row,
			// rather than the selection.
			if(path == null) {
				return;
			}
			// isCellEditable refuses mouse events, so editing only starts through a call like this
			// one.
			tree.startEditingAtPath(path);
		}
	}

	/**
	 * 「開く」が押下された時の処理
	 */
	public class OpenAction implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){
			TreePath[] paths = tree.getSelectionPaths();
			if (paths == null || paths.length == 0 ) {
				return;
			}
			// 選択された各パスのノードを開く。
			for(TreePath path : paths) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
				TreeUserObject tuo = (TreeUserObject)node.getUserObject();
				// Each selected object opens itself, and its result is applied straight away,
				// before the next path is handled.
				ClickResult result = tuo.openObj(node, superInstance);
				submitAfterAction(result);
			}
		}
	}

	/**
	 * 「閉じる」が押下された時の処理
	 */
	public class CloseAction implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){
			TreePath[] paths = tree.getSelectionPaths();
			if (paths == null || paths.length == 0 ) {
				return;
			}
			for(TreePath path : paths) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
				TreeUserObject tuo = (TreeUserObject)node.getUserObject();
				// The order is close the object, collapse its row, then reload the node's
				// children.
				tuo.closeObj(node);
				tree.collapseRow(tree.getRowForPath(path));
				updateNode(node);
			}
		}
	}

	/**
	 * 「保存」が押下された時の処理
	 */
	public class SaveAction implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){
			TreePath[] paths = tree.getSelectionPaths();
			if (paths == null || paths.length == 0 ) {
				return;
			}
			// pathsからノードを抽出してから処理する。
			for(TreePath path : paths) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
				TreeUserObject tuo = (TreeUserObject)node.getUserObject();
				// The saved node is refreshed and selected first; the result may then select a
				// different node or jump to a page.
				ClickResult result = tuo.saveObj(node);
				updateNode(node);
				expandAndSelect(node, true);
				submitAfterAction(result);
			}
		}
	}

	/**
	 * ツリー内マウス操作のアダプタです。
	 *
	 */
	public class AbstractTreeMouseAdapter implements MouseListener {
		/**
		 * マウスボタンがリリースされた時の処理を設定
		 * 右クリックの場合は、ポップアップを開く。
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			// The trigger is checked on both press and release because platforms differ in which
			// of the two events is the popup trigger.
			if (e.isPopupTrigger()) {
				showPopup(e, true);
			}
		}

		/**
		 * マウスボタンが押下された時の処理を設定
		 * 右クリックの場合は、ポップアップを開く。
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			if (e.isPopupTrigger()) {
				showPopup(e, true);
			}
		}

		/**
		 * 右クリックの場合は、ポップアップを開く。
		 * @param e
		 * @return マウスがクリックされたノード
		 */
		protected DefaultMutableTreeNode showPopup(MouseEvent e, boolean isShow){
			// Storing the hit path in the shared field lets the rename action edit exactly this
			// row.
			path = tree.getPathForLocation(e.getX(), e.getY());
			if (path == null) {
				return null;
			}

			// クリックされたパスが選択に含まれない場合は、クリックされたパスを選択する。
			TreePath[] paths = tree.getSelectionPaths();
			// A right click outside the selection selects the clicked row, so paths is never empty
			// in the loop below.
			if (!tree.isPathSelected(path)) {
				tree.setSelectionPath(path);
				paths = tree.getSelectionPaths();
			}

			// Every item starts from the panel's enabled flag, so a disabled panel shows all items
			// disabled.
			boolean uMenu = enable;
			boolean rMenu = enable;
			boolean dMenu = enable;
			boolean oMenu = enable;
			boolean cMenu = enable;
			boolean sMenu = enable;

			// 選択している全てのノードが
			// 各ボタンに該当する作業ができるかを判別し、
			// ボタンの表示を制御する。
			for (TreePath path : paths) {
				// An item stays enabled only if every selected node passes its isAble check; a
				// single failing node disables it for the whole selection.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
				TreeUserObject obj = (TreeUserObject)node.getUserObject();
				if(! obj.isAble(1)) {
					uMenu = false;
				}
				if(obj.isAble(4)) {
				} else {
					rMenu = false;
				}
				if(obj.isAble(2)) {
				} else {
					dMenu = false;
				}
				if(obj.isAble(256)) {
				} else {
					oMenu = false;
				}
				if(obj.isAble(512)) {
				} else {
					cMenu = false;
				}
				if(obj.isAble(128)) {
				} else {
					sMenu = false;
				}
			}

			updateMenu.setEnabled(uMenu);
			openMenu.setEnabled(oMenu);
			closeMenu.setEnabled(cMenu);
			// Rename also needs exactly one selected path.
			renameMenu.setEnabled(rMenu && (paths.length == 1));
			deleteMenu.setEnabled(dMenu);
			saveMenu.setEnabled(sMenu);

			// With isShow false the menu state is still computed and the node returned, but
			// nothing is shown.
			if(isShow) popup.show(e.getComponent(), e.getX(), e.getY());
			return (DefaultMutableTreeNode)path.getLastPathComponent();
		}

		/**
		 * 前回のクリックノードの情報を持っておく。
		 */
		private DefaultMutableTreeNode prevNode;
		private int prevClickNums;
		private long prevWhen;

		/**
		 * マウスがクリックされた時の処理を設定
		 * シングルクリックの場合は、
		 * 　展開/畳み込み/次ページへ移動が行われる。
		 * ダブルクリックの場合は、
		 * 　次ダブルクリックは、開く/閉じるを行う。
		 */
		@Override
		public synchronized void mouseClicked(MouseEvent e){

			// ツリーがenableなときのみ抽出
			if(! enable) return;

			// クリックされたマウス座標からパスを生成
			path = tree.getPathForLocation(e.getX(), e.getY());
			// Clicks outside any row return at once, and path is left null.
			if (path == null) {
				return;
			}
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
			TreeUserObject obj = (TreeUserObject)node.getUserObject();

			// The method is synchronized on the adapter and the block also locks the clicked node.
			synchronized(node) {
				// すぐ選択し直すと、２回クリックと判別されてしまう可能性があるため
				// チェックする
				if(!checkEvent(node, e.getClickCount())) return;

				ClickResult result = null;
				// Click counts other than 1 or 2 leave the result null, so nothing happens.
				if(e.getClickCount() == 1) {
					// シングルクリック時の実行
					result = obj.oneClickAction(node, superInstance);
				} else if(e.getClickCount() == 2) {
					// ダブルクリック時の実行
					result = obj.doubleClickAction(node, superInstance);
				}
				submitAfterAction(result);
			}
		}

		/**
		 * 連続したイベントを判定して、
		 * 不要な操作を排除する。
		 * （すぐ選択し直すと、２回クリックと判別されてしまう可能性があるため）
		 * @param node チェック対象のノード
		 * @param clickNums 直前のクリック回数
		 * @return true:連続したイベントではないため処理実行, false:連続したイベントのため処理中断
		 */
		protected boolean checkEvent(DefaultMutableTreeNode node, int clickNums) {
			// すぐ選択し直すと、２回クリックと判別されてしまう可能性があるため
			long when = EventQueue.getMostRecentEventTime();
			// A click is a duplicate only when node, click count and EventQueue's most recent
			// event time all match the previous call; the first click always passes.
			if(prevNode != null && prevNode.equals(node) && prevClickNums == clickNums && prevWhen == when) {
				return false;
			}
			prevClickNums = clickNums;
			prevNode = node;
			prevWhen = when;
			return true;
		}
		/**
		 * 未使用
		 */
		@Override
		public void mouseEntered(MouseEvent e){}
		/**
		 * 未使用
		 */
		@Override
		public void mouseExited(MouseEvent e){}
	}

	/**
	 * ツリーの編集リスナーです。
	 */
	protected class IBooksTreeCellEditor extends DefaultTreeCellEditor
	implements CellEditorListener {
		/**
		 * The node and user object of the cell being edited are captured in
		 * getTreeCellEditorComponent and used when editing stops.
		 */
		private DefaultMutableTreeNode node;
		private TreeUserObject tuo;

		/**
		 * コンストラクタ
		 * @param tree
		 * @param renderer
		 */
		public IBooksTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer){
			super(tree, renderer);
			// The editor listens to itself, so editingStopped runs when an edit is committed.
			addCellEditorListener(this);
		}

		/**
		 * TreeCellEditorの実装
		 * @param tree
		 * @param value
		 * @param isSelected
		 * @param expanded
		 * @param leaf
		 * @param row
		 * @return
		 */
		@Override
		public Component getTreeCellEditorComponent(
				JTree tree, Object value, boolean isSelected,
				boolean expanded, boolean leaf, int row) {
			node = (DefaultMutableTreeNode)value;
			tuo = (TreeUserObject)node.getUserObject();
			return super.getTreeCellEditorComponent(
					tree, value, isSelected, expanded, leaf, row);
		}

		/**
		 * DefaultTreeCellEditorの実装
		 * @param e
		 * @return
		 */
		@Override
		public boolean isCellEditable(EventObject e) {
			// 名前変更はシングルクリックでダイアログを表示させない。
			if(e instanceof MouseEvent) {
				MouseEvent evt = (MouseEvent)e;
				// For mouse events the shared path is recomputed from the pointer location; other
				// events reuse the current path.
				path = tree.getPathForLocation(evt.getX(), evt.getY());
			}
			if(path == null) return false;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
			TreeUserObject tuo = (TreeUserObject)node.getUserObject();
			// Only objects that pass isAble(4), the check that also enables Rename, can be edited,
			// and even then never through a mouse event.
			if(tuo.isAble(4)) {
				// 一応マウスイベントではないことをチェック
				if(e instanceof MouseEvent) {
					return false;
				} else {
					return true;
				}
			}
			return false;
		}

		/**
		 * DefaultTreeCellEditorの実装
		 * @return
		 */
		@Override
		public Object getCellEditorValue() {
			// Returning the user object instead of the typed text means the tree model keeps the
			// TreeUserObject when it stores the edited value.
			return tuo;
		}

		/**
		 * DefaultTreeCellEditorの実装
		 * @param e
		 */
		@Override
		public void editingStopped(ChangeEvent e) {
			// The superclass value is the typed text; the rename happens before the parent is
			// refreshed, so the reload shows the new name.
			tuo.renameTo(new TreeString((String)super.getCellEditorValue()));
			// path moves to the parent so that later actions target the parent node.
			path = path.getParentPath();
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
			// 親ノードを更新する。
			updateNode(parent);
			// The parent is reloaded and then selected, which also resets path through
			// expandAndSelect.
			expandAndSelect(parent, true);
		}

		/**
		 * DefaultTreeCellEditorの実装
		 * @param e
		 */
		@Override
		public void editingCanceled(ChangeEvent e) {}
	}

	/**
	 * ツリー内ドラック＆ドロップのアダプタです。
	 *
	 */
	public class DataTransferHandler extends TransferHandler{
		@Override
		public int getSourceActions(JComponent c){
			// Only move transfers are offered.
			return MOVE;
		}

		@Override
		protected Transferable createTransferable(JComponent c) {
			JTree tree = (JTree) c;
			TreePath[] paths = tree.getSelectionPaths();
			if (paths != null && paths.length > 0) {
				List<DefaultMutableTreeNode> list = new ArrayList<DefaultMutableTreeNode>();
				for (TreePath path : paths) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					list.add(node);
				}
				// The selected nodes are wrapped as one array in a BookSelection; with nothing
				// selected no transferable is created.
				return new BookSelection<DefaultMutableTreeNode[]>(list.toArray(new DefaultMutableTreeNode[list.size()]));
			}
			return null;
		}

		@Override
		public boolean canImport(JComponent comp, DataFlavor[] transferFlavors){
			// Import is accepted only if every flavor is named IBooks Tree; an empty flavor array
			// is accepted.
			boolean retVal = true;
			for (DataFlavor df : transferFlavors){
				if (! df.getHumanPresentableName().equals("IBooks Tree"))
					retVal = false;
			}
			return retVal;
		}

		@Override
		public boolean importData(JComponent comp, Transferable t){
			DataFlavor[] dataFlavors = t.getTransferDataFlavors();
			try {
				for (DataFlavor flavor : dataFlavors){
					// Each flavor's data is fetched, and only node arrays start a move.
					Object obj = t.getTransferData(flavor);
					log.debug("取得したオブジェクト: "+obj.toString());
					if (obj instanceof DefaultMutableTreeNode[]){
						DefaultMutableTreeNode destNode =
							(DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
						DefaultMutableTreeNode[] list = (DefaultMutableTreeNode[])obj;

						List<TreeUserObject> tuoList = new ArrayList<TreeUserObject>();
						List<DefaultMutableTreeNode> execNodeList = new ArrayList<DefaultMutableTreeNode>();
						for (DefaultMutableTreeNode srcNode : list) {

							TreeUserObject tuo = (TreeUserObject)srcNode.getUserObject();
							// Only sources passing isAble(2), the check that also enables Delete,
							// are moved; the rest are skipped without notice.
							if(tuo.isAble(2)) {
								tuoList.add(tuo);
								execNodeList.add(srcNode);
								log.debug("(ドロップ元, ドロップ先) = ("+srcNode+", "+destNode+")");
							}
						}
						// The objects and their nodes are passed in matching order, together with
						// the destination and superInstance.
						TreeDragAndDropTask task = new TreeDragAndDropTask(
								tuoList.toArray(new TreeUserObject[tuoList.size()]), execNodeList, destNode, superInstance);
						task.startTask();
					}
				}
				// true is returned once every flavor has been read, even if none held a node
				// array.
				return true;
			} catch (UnsupportedFlavorException e) {
				log.error(e.getMessage());
			} catch (IOException e) {
				log.error(e.getMessage());
			}
			return false;
		}

		@Override
		protected void exportDone(JComponent source, Transferable data, int action){
			// exportDone adds nothing to the superclass behaviour.
			super.exportDone(source, data, action);
		}
	}
}
