/*
 * Specializes the folder tree for the bookshelf, where rows can be dragged and several
 * non-adjacent rows selected together. reconstructTree rebuilds the top level from the roots
 * listed by the root node's user object.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;

/**
 * 本棚で使うツリーの抽象クラスです。
 */
public abstract class AbstractBookTreeView extends AbstractFolderTreeView {

  /**
   * ツリーを生成します。
   * @param tree ツリー
   * @param rootNode ルートのノード
   */
  @Override
  protected void initTree( JTree tree, DefaultMutableTreeNode rootNode ) {
    // The base setup turns dragging off, so the two settings below must come after this call to
    // take effect.
    super.initTree( tree, rootNode );
    tree.setDragEnabled( true );
    tree.getSelectionModel().setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
  }

  /**
   * ツリーを再構成します。
   */
  protected void reconstructTree() {
    rootNode.removeAllChildren();
    TreeUserObject[] roots = ( (TreeUserObject)rootNode.getUserObject() ).listRoots();
    for ( TreeUserObject root : roots ) {
      DefaultMutableTreeNode node = new DefaultMutableTreeNode();
      node.setUserObject( root );
      // Each new top-level node goes through setNode before it is attached, and the model reload
      // below makes the tree redraw the new level.
      IBooksUtils.getInstance().setNode( node, true, false );
      rootNode.add( node );
    }
    ( (DefaultTreeModel)tree.getModel() ).reload();
  }

}
