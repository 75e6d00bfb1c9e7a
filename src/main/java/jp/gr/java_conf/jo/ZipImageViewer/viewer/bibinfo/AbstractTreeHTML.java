/*
 * Base class for tree nodes that stand for HTML documents, filling most TreeUserObject operations
 * with fixed answers so subclasses only add what such a node needs. File-style queries report a
 * readable object that is neither file nor archive and cannot be deleted or renamed, while the
 * drag, open, close, save, click and update actions all return null. Every instance shares one
 * static root and resource bundle, and each keeps its own task identifier and depth.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskIdentify;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeString;

/**
 * htmldocs に対する Abstract
 */
abstract public class AbstractTreeHTML implements TreeUserObject {

  protected static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();
  /**
   * Shared by all instances; listRoots hands back whatever it holds, null included if it has not
   * been set.
   */
  protected static TreeHTMLRoot root;
  protected TaskIdentify taskId;
  /**
   * Starts at 0 until setDepth is called.
   */
  protected int depth = 0;

  // 以下は、HTML ノードでは無効な操作

  /**
   * インスタンスのファイルシステムのルートを表す前提のファイルのリストを返すメソッド。
   * @return ファイルのリスト
    */
  public TreeUserObject[] listRoots() {
    // A fresh one-element array on each call, so callers may change the array without touching the
    // root.
    TreeUserObject[] roots = {root};
    return roots;
  }

  /**
   * このオブジェクトで指定されたファイルが読み込み可能か否かを判定
   */
  public boolean canRead() {
    return true;
  }

  public boolean isFile() {
    return false;
  }

  public boolean isArchive() {
    return false;
  }

  /**
   * このオブジェクトで表されるファイルを削除します。
   * @return 常に false
   */
  public boolean delete() {
    return false;
  }

  public boolean renameTo(TreeUserObject dest) {
    return false;
  }

  /**
   * ドロップの実行
   * @param files ドラッグされているデータファイル配列
   * @return 実行結果のフラグ
   */
  public List<Boolean> dragAndDropFrom(TreeUserObject[] files) {
    // Returns null here, not an empty list.
    return null;
  }

  /**
   * オブジェクト更新
   */
  public ClickResult updateObject(UpdateNodeForViewPage tree) {
    return null;
  }

  /**
   * 汎用のオブジェクトオープン。
   */
  public ClickResult openObj(DefaultMutableTreeNode parent, UpdateNodeForViewPage tree) {
    return null;
  }


  /**
   * 汎用のオブジェクトクローズ。
   *
   * @param node オブジェクトに対応するノードを含んだ親ノード
   */
  public ClickResult closeObj(DefaultMutableTreeNode node) {
    return null;
  }

  /**
   * 汎用のオブジェクトセーブ。オブジェクトの内容を実際のファイルに保存する。
   */
  public ClickResult saveObj(DefaultMutableTreeNode node) {
    return null;
  }

  /**
   * ［シングルクリック］時のオペレーション
   * @return クリック実行結果（オペレーション無の場合や、オペレーションの結果ファイルの展開の無い場合は、null
   */
  public ClickResult oneClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
    return null;
  }

  /**
   * ［ダブルクリック］時のオペレーション
   * @param node 選択されたノード
   * @return クリック実行結果（オペレーション無の場合や、オペレーションの結果ファイルの展開の無い場合は、null
   */
  public ClickResult doubleClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree) {
    return null;
  }

  /**
   * このファイルの入力ストリームを読み込むための入力ストリームを返します。
   * @return InputStream
   */
  public InputStream getInputStream() throws IOException {
    // No stream: callers get null rather than an exception.
    return null;
  }

  public String getPath() {
    // Always the empty string.
    return "";
  }

  /**
   * Placeholder child list holding a single TreeString whose text is the resource bundle's entry
   * for the (空) key.
   */
  protected TreeUserObject[] getNullLists() {
    TreeUserObject[] list = new TreeUserObject[1];
    list[0] = new TreeString(rBundle.getString("(空)"));
    return list;
  }

  /**
   * タスク識別子の設定
   */
  public void setTaskIdentify(TaskIdentify taskId) {
    this.taskId = taskId;
  }

  /**
   * 書庫の外側の要素ならば true
   */
  public boolean isOuterBookShelf() {
    return false;
  }

  /**
   * アーカイブＴｒｅｅの toString
   */
  public String toStringForArchive() {
    // Archive trees show the same text as toString, which subclasses define.
    return this.toString();
  }

  /**
   * フォルダの深さ
   */
  public int getDepth() {
    return this.depth;
  }

  /**
   * フォルダの深さ
   */
  public void setDepth(int depth) {
    this.depth = depth;
  }

}
