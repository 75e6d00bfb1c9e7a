/*
 * Shows the folder tree in a scroll pane as one shared instance, allows several nodes to be
 * selected at once, and adds archive and extract entries to the popup menu. On right click,
 * TreeMouseAdapter first makes the clicked row the selection if it is not already selected. It
 * then enables each entry only when every selected node allows it. The menu actions read the
 * selection, ask for a destination folder with a file chooser, and start a TreeArchiveTask or
 * TreeExtractTask. reconstructTree builds a new JTree for a new root and registers its listeners
 * again.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractFolderTreeView;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractFolderView;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchive;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeFSFolder;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.FolderTreeFactory;

import org.apache.log4j.Logger;

/**
 * ファイル/フォルダを選択する時のスクロールタブ表示部分
 * 
 * 
 *
 */
public class FolderTreeView extends AbstractFolderTreeView {

	static Logger log = Logger.getLogger(FolderTreeView.class.getName());

	// 唯一のオブジェクトを保持する静的フィールド
	static private FolderTreeView instance;

	/**
	 * Created in setupPopupMenu; TreeMouseAdapter enables or disables them before each popup is
	 * shown.
	 */
	private JMenuItem archiveMenu, extractMenu;

	protected FolderTreeView() {
		// Registers this object with the base view.
		superInstance = this;
	}

	/**
	 * static メソッドは親クラスをオーバーライドできないことに注意！<br>
	 * (このメソッドは、AbstractFolderTreeView#getInstance() のオーバーライドではない)<br>
	 * 唯一のインスタンスを取得するもので、唯一のインスタンスを判断するために使用しています。<br>
	 * 
	 * @return 唯一のインスタンス
	 */
	static public FolderTreeView getInstance() {
		// 唯一のオブジェクトを保持する静的フィールドが初期化されていなければ
        if (instance == null) {
        	// 同期化処理を行う
            synchronized (FolderTreeView.class) {
            	// 同期化ブロックに入る前に別スレッドが生成済みの可能性があるため再チェックする
                if (instance == null) {
                    instance = new FolderTreeView();
                }
            }
        }
        return instance;
	}

	@Override
    protected void initTree(JTree tree, DefaultMutableTreeNode rootNode) {
		// The base setup runs first, and then the renderer it left in place is wrapped; the cast
		// requires a DefaultTreeCellRenderer.
		super.initTree(tree, rootNode);
		FolderTreeFactory factory = IBooksFactory.getInstance().getViewerFactory().getFolderTreeFactory();
		tree.setCellRenderer(factory.getTreeFileCellRenderer( (DefaultTreeCellRenderer) tree.getCellRenderer() ));

		// TreeのLeafを複数選択するための設定
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	}


	/**
	 * Replaces both the root node and the JTree, so listeners, renderer and selection mode are set
	 * up again, and the old selection is lost.
	 */
	public void reconstructTree( TreeUserObject file ) {
		// 一度作成しなおします
		rootNode = new DefaultMutableTreeNode();
		rootNode.setUserObject(file);
		// ルートノードをFolderにする
		IBooksUtils.getInstance().setNode(rootNode, false, false);
		// Each direct child created for the new root gets the same setNode call.
		for (Enumeration enu = rootNode.children(); enu.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enu.nextElement();
			IBooksUtils.getInstance().setNode(node, false, false);
		}
		// The field is assigned before the calls below because addMouseListener and the other
		// setup methods work on tree.
		tree = new JTree(rootNode);
		tree.setName("folderTreeView");
		setViewportView(tree);
		addMouseListener();
		addTreeWillExpandListener();
		addTreeSelectionListener();
		initTree( tree, rootNode );
		openCurPagePath(tree, rootNode);
		instance.revalidate();
		instance.repaint();
	}

	@Override
	protected JPopupMenu setupPopupMenu(JPopupMenu popup) {
		super.setupPopupMenu( popup );

		popup.addSeparator();

		archiveMenu = new JMenuItem(rBundle.getString("Archive作成"));
		archiveMenu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// The selection is read when the action starts, before any dialog opens.
				List<TreeUserObject> list = getProcessingNodes();
				File destDir = getTargetDir();
				// A null folder, from cancel or from a chooser error, ends the action.
				if (destDir == null) {
					return;
				}
				String mesg = String.format(rBundle.getString("%1$sを入力してください。"), rBundle.getString("ファイル名"));
				String filename = IBooksFactory.getInstance().getViewerFactory().getInformationFactory()
						.getInformationPanel().showInputDialog(mesg, "");
				// A cancelled dialog (null) or an empty name stops before anything is created.
				if (filename == null || filename.isEmpty()) {
					return;
				}
				
				// The name is used as typed and joined with the platform separator; for example,
				// folder /tmp and name a.zip give /tmp/a.zip.
				File dest = new File(destDir + File.separator + filename);
				TreeUserObject tuo = new TreeArchive(dest, IBooksFactory.getInstance().getFilterFactory().getNormalFilter());
				TreeArchiveTask task = new TreeArchiveTask(tuo, list.toArray(new TreeUserObject[list.size()]));
				task.startTask();
			}
		});
		popup.add(archiveMenu);

		extractMenu = new JMenuItem(rBundle.getString("解凍"));
		extractMenu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<TreeUserObject> list = getProcessingNodes();
				File destDir = getTargetDir();
				if (destDir == null) {
					return;
				}
				// The destination is wrapped as a tree folder with the normal filter and passed to
				// the extract task along with the selected objects.
				TreeUserObject destTuo = new TreeFSFolder(destDir, IBooksFactory.getInstance().getFilterFactory().getNormalFilter());
				TreeExtractTask task = new TreeExtractTask(destTuo, list.toArray(new TreeUserObject[list.size()]));
				task.startTask();
			}
		});
		popup.add(extractMenu);

		return popup;
	}

	private File getTargetDir() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int selected;
		File destDir = null;

		// A null parent shows the dialog with no owner window.
		selected = chooser.showOpenDialog(null);
		if (selected == JFileChooser.APPROVE_OPTION) {
			destDir = chooser.getSelectedFile();
		} else if (JFileChooser.CANCEL_OPTION == selected) {
			// Do Nothing
			return null;
		} else if (JFileChooser.ERROR_OPTION == selected) {
			// After an error destDir stays null, so callers stop as they do on cancel.
			log.warn("JFileChooser で何かトラブル発生!");
		}
		return destDir;
	}

	private List<TreeUserObject> getProcessingNodes() {
		List<TreeUserObject> list = new ArrayList<>();
		// getSelectionPaths returns null when nothing is selected; both null and an empty array
		// give an empty list.
		TreePath[] paths = tree.getSelectionPaths();
		if ((paths == null) || (paths.length == 0)) {
			return list;
		}
		for (TreePath path : paths) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			// Each user object must be a TreeUserObject, or the cast throws ClassCastException.
			list.add((TreeUserObject) node.getUserObject());
		}
		return list;
	}

	@Override
	protected void addMouseListener(){
		tree.addMouseListener( new TreeMouseAdapter() );
		// One click expands or collapses a node here, unlike the two clicks of the credit tree.
		tree.setToggleClickCount(1);
	}

	/**
	 * Right-click handler that sets the menu states before the base adapter shows the popup.
	 */
	protected class TreeMouseAdapter extends AbstractFolderView.AbstractTreeMouseAdapter {

		protected TreeMouseAdapter() {}

		@Override
		protected DefaultMutableTreeNode showPopup(MouseEvent e, boolean isShow ) {

			// Stored in the adapter's path field; a click outside any row gives null and no popup.
			path = tree.getPathForLocation(e.getX(), e.getY());
			if (path == null) {
				return null;
			}

			// Unless the clicked row is already part of the selection, it becomes the selection, so
			// the menus judge and act on it.
			TreePath[] paths = tree.getSelectionPaths();
			if (!tree.isPathSelected(path)) {
				paths = new TreePath[1];
				paths[0] = path;
				tree.setSelectionPaths(paths);
			}

			// Both entries start from the adapter's enable flag, and any selected node lacking the
			// right turns an entry off; for example, with two nodes where one fails isAble(64),
			// archive is disabled.
			boolean aMenu = enable;
			boolean eMenu = enable;
			for ( TreePath path : paths) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				TreeUserObject obj = (TreeUserObject) node.getUserObject();
				
				// 64: アーカイブ作成, 16/32: 解凍
				if ( !obj.isAble( 64 ) ) {
					aMenu = false;
				}
				// Extract stays on only if every node allows 16 or 32; a node that allows only 32
				// still passes.
				if ( !obj.isAble( 16 ) &&
						!obj.isAble( 32 ) ) {
					eMenu = false;
				}
			}
			archiveMenu.setEnabled(aMenu);
			extractMenu.setEnabled(eMenu);

			// ここでポップアップメニューを開く（基底クラスのポップアップメニュー設定処理　を枝分かれの目的に応じて編集後に）
			super.showPopup(e, true);

			// Returns the clicked node even when other rows are also selected.
			return (DefaultMutableTreeNode) path.getLastPathComponent();
		}
	}
}
