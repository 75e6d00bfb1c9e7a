/*
 * Immutable pair returned after a click, made of the node whose path changed last and the path
 * moved to.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * クリック結果です。
 * アクセサを定義するだけのクラスです。
 */
public class ClickResult {
  /** 最後に pathを変更したノードです。 */
  final public DefaultMutableTreeNode updateNode;
  /** 移動したPATHです。 */
  final public String forwardPath;

  /**
   * 移動しない場合に利用します。
   */
  public ClickResult( DefaultMutableTreeNode node ) {
    // A null forwardPath marks a click that did not move anywhere.
    this( node, null );
  }

  /** コンストラクタ。 */
  public ClickResult( DefaultMutableTreeNode node, String forwardPath ) {
    updateNode = node;
    this.forwardPath = forwardPath;
  }

  /** 移動したPATHを返します。 */
  public String getForwardPath() {
    return forwardPath;
  }

  /** 最後に pathを変更したノードをアクセサします。 */
  public DefaultMutableTreeNode getUpdateNode() {
    return updateNode;
  }
}
