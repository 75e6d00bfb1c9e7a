/*
 * Declares accessors for the folder-browsing parts: the folder tree interface, the tree view, the
 * folder view, and a cell renderer built around a given DefaultTreeCellRenderer.
 * LeftTabbedPaneImpl casts getFolderTree() to JSplitPane and enables or disables the two views as
 * JScrollPanes.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import javax.swing.tree.DefaultTreeCellRenderer;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FolderTreeView;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.FolderView;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.TreeFileCellRenderer;

public interface FolderTreeFactory {

    /**
     * フォルダツリーIF取得
     * 
     * @return IBooksFolderTree
     */
    public IBooksFolderTree getFolderTree();

    /**
     * フォルダツリー取得
     * 
     * @return FolderTreeView
     */
    public FolderTreeView getFolderTreeView();

    /**
     * フォルダビュー取得
     * 
     * @return FolderView
     */
    public FolderView getFolderView();

    /**
     * ツリーセルレンダラー取得
     * @param renderer デフォルトツリーセルレンダラー
     * @return TreeFileCellRenderer
     */
    public TreeFileCellRenderer getTreeFileCellRenderer(DefaultTreeCellRenderer renderer);

}
