/*
 * Lays out the folder-level view above the folder tree in a vertical split pane, both taken from
 * the folder-tree factory. The divider position is kept in SystemEnv and read back when the pane
 * is built.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree;

import javax.swing.JSplitPane;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.FolderTreeFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksFolderTree;

import org.apache.log4j.Logger;

/**
 * 標準のフォルダーツリーです。
 * <p>
 * {@link FolderView}と{@link FolderTreeView}がsplitされるようにshowします。
 * </p>
 * 
 */
public class StandardFolderTreeImpl extends JSplitPane
		implements IBooksFolderTree {

	static Logger log = Logger.getLogger(StandardFolderTreeImpl.class.getName());

	/**
	 * Lazily created singleton holding the one split pane.
	 */
	private static StandardFolderTreeImpl instance;

	private final FolderTreeFactory factory;

	private FolderView folderView;

	private FolderTreeView folderTreeView;

	/**
	 * シングルトンのオブジェクトを取得するメソッドです。
	 * 
	 * @return インスタンス
	 */
	public static StandardFolderTreeImpl getInstance() {
		if (instance == null) {
			synchronized (StandardFolderTreeImpl.class) {
				if (instance == null) {
					instance = new StandardFolderTreeImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * フォルダーツリークラスのコンストラクタです。
	 * <p>
	 * 上下に分割してコンポーネントを設定後、区切り位置をセットします。
	 * </p>
	 */
	private StandardFolderTreeImpl() {
		super();
		factory = IBooksFactory.getInstance().getViewerFactory().getFolderTreeFactory();
		// The factory supplies both halves, so their type depends on which factory IBooksFactory
		// is set up with.
		folderView = factory.getFolderView();
		folderTreeView = factory.getFolderTreeView();
		setOrientation(JSplitPane.VERTICAL_SPLIT);
		setTopComponent(folderView);
		setBottomComponent(folderTreeView);
		setDividerSize(10);
		setOneTouchExpandable(true);
		// The starting location comes from SystemEnv and, through the override below, is written
		// straight back there.
		setDividerLocation(SystemEnv.getInstance().getDividerFolderTree());
		log.debug("フォルダーツリー初期化完了。");
	}

	/**
	 * 上のフォルダービューと下のフォルダーツリーの区切り位置を変更します。
	 * <p>
	 * super用と{@link SystemEnv}設定用。後者は変更があるたびに設定されます。
	 * </p>
	 */
	@Override
	public void setDividerLocation(int location) {
		// Each call also stores the location in SystemEnv, so the saved value always equals the
		// last location set on this pane.
		super.setDividerLocation(location);
		SystemEnv.getInstance().setDividerFolderTree(location);
	}
}
