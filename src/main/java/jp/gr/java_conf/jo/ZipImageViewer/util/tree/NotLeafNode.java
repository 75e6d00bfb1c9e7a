/*
 * Node that never reports itself a leaf, so it shows as expandable even without children.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/** リーフにならないノードです。 */
public class NotLeafNode extends DefaultMutableTreeNode {

  /** 常にfalseが返ります。 */
  @Override
  public boolean isLeaf() {
    return false;
  }
}
