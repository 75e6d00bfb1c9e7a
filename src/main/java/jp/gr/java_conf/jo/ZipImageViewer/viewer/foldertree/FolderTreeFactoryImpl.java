/*
 * Gives one lazily created factory through which the viewer reaches the folder tree, the folder
 * tree view, the folder view and the tree cell renderer. Each getter forwards to that class's
 * static getInstance. The renderer getter passes the existing default renderer on so that it can
 * be wrapped.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree;

import javax.swing.tree.DefaultTreeCellRenderer;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.FolderTreeFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksFolderTree;

/**
 * フォルダーツリーへアクセスするための専用ファクトリークラスです。<br>
 * 
 * 
 *
 */
public class FolderTreeFactoryImpl implements FolderTreeFactory {

	// 唯一のオブジェクトを保持する静的フィールド
	static private FolderTreeFactoryImpl instance;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private FolderTreeFactoryImpl() {}

    static public FolderTreeFactoryImpl getInstance() {
		// 唯一のオブジェクトを保持する静的フィールドが初期化されていなければ
        if (instance == null) {
        	// 同期化処理を行う
            synchronized (FolderTreeFactoryImpl.class) {
            	// 同期化ブロックに入る前に別スレッドが生成済みの可能性があるため再チェックする
                if (instance == null) {
                    instance = new FolderTreeFactoryImpl();
                }
            }
        }
        return instance;
    }

    @Override
	public IBooksFolderTree getFolderTree() {
		return StandardFolderTreeImpl.getInstance();
	}

    @Override
    public FolderTreeView getFolderTreeView() {
    	return FolderTreeView.getInstance();
    }

    @Override
    public FolderView getFolderView() {
    	return FolderView.getInstance();
    }

    @Override
    public TreeFileCellRenderer getTreeFileCellRenderer(DefaultTreeCellRenderer defaultTreeRenderer){
    	// The given renderer is handed on to be wrapped rather than replaced.
    	return TreeFileCellRenderer.getInstance(defaultTreeRenderer);
    }
}
