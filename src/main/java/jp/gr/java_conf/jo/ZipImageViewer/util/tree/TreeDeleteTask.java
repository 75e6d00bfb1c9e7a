/*
 * Background task that deletes each user object in mainProcess. In aftorWork it then refreshes and
 * expands and selects each node's parent in the folder view, or the node itself when it has no
 * parent.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.manager.task.AbstractTask;

public class TreeDeleteTask extends AbstractTask {

  private final TreeUserObject[] tuos;

  private final List<DefaultMutableTreeNode> execNodeList;

  private final AbstractFolderView tree;

  public TreeDeleteTask( TreeUserObject[] tuos, List<DefaultMutableTreeNode> execNodeList, AbstractFolderView tree ) {
    // The task's total is the number of objects, which matches the progress values set in
    // mainProcess.
    super( "Delete", tuos.length );
    this.tuos = tuos;
    this.execNodeList = execNodeList;
    this.tree = tree;
  }

  @Override
  public void aftorWork() {
    for ( int i = 0; i < execNodeList.size(); i++ ) {
      DefaultMutableTreeNode node = execNodeList.get( i );
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
      if ( parent != null ) {
        tree.updateNode( parent );
        tree.expandAndSelect( parent, true );
      }
      else {
        tree.updateNode( node );
        tree.expandAndSelect( node, true );
      }
    }
  }

  @Override
  public void mainProcess() {
    for ( int i = 0; i < tuos.length; i++ ) {
      boolean result = tuos[i].delete();
      if ( result ) {
        // Progress moves to i + 1 only when that deletion succeeds. A failed deletion leaves it at
        // the last success and the loop continues.
        taskId.setCurValue( i + 1 );
      }
    }
  }

}
