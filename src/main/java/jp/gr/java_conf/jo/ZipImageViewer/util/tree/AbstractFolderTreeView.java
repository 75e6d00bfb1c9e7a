/*
 * Abstract base for the file trees, built on a new JTree passed to the superclass and worked
 * through the inherited tree and rootNode fields. The constructor runs initTree and then adds the
 * expand, mouse and selection listeners, in that order. openCurPagePath walks down from a given
 * node to the currently open book. For an archive or folder book it goes on down to the book's
 * current page, selects it, registers the book with the left tabbed pane and shows the page.
 * TreeWillExpandAdapter passes each child of a node to setNode just before that node opens.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree;

import java.io.File;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.AbstractTreeFile;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchiveFolder;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeInnerArchive;

import org.apache.log4j.Logger;

public abstract class AbstractFolderTreeView extends AbstractFolderView {
  static Logger log = Logger.getLogger( AbstractFolderTreeView.class.getName() );

  final TreeWillExpandAdapter treeWillExpander = new TreeWillExpandAdapter();

  /**
   * ツリーを作成します。
   */
  protected AbstractFolderTreeView() {
    super( new JTree() );
    // initTree is overridable and runs inside this constructor, so an override executes before the
    // subclass's own field initializers.
    initTree( tree, rootNode );
    addTreeWillExpandListener();
    addMouseListener();
    addTreeSelectionListener();
    log.debug( "AbstractFolderTreeView の初期化が完了しました。" );
  }

  /**
   * ツリー展開のリスナを追加します。
   */
  protected void addTreeWillExpandListener() {
    tree.addTreeWillExpandListener( treeWillExpander );
  }

  /** マウスリスナを追加します。 */
  protected abstract void addMouseListener();

  /**
   * デフォルトのツリーを作成します。
   * @param tree ツリー
   * @param rootNode ルートのノード
   */
  protected void initTree( JTree tree, DefaultMutableTreeNode rootNode ) {
    // The editor wraps the tree's current renderer, so the cast needs getCellRenderer to still be
    // a DefaultTreeCellRenderer here.
    tree.setCellEditor( new IBooksTreeCellEditor( tree, (DefaultTreeCellRenderer)tree.getCellRenderer() ) );
    tree.setEditable( true );
    // Dragging is off by default, and AbstractBookTreeView turns it back on after calling this
    // method.
    tree.setDragEnabled( false );
    tree.setTransferHandler( new DataTransferHandler() );
    ( (DefaultTreeModel)tree.getModel() ).reload();
    tree.expandPath( new TreePath( rootNode ) );
  }

  /**
   * 現在のページのパスを開きます。
   */
  protected void openCurPagePath( JTree tree, DefaultMutableTreeNode node ) {
    u672c book = IBooksVO.getInstance().get現在開いている本();
    if ( book == null )
      return;
    List<String> srcList = book.getパスStack();
    // destPath starts empty on Windows and as the separator elsewhere, so on other systems the
    // path built below is absolute.
    String destPath = "";
    if ( IBooksConstants.isWindows() == false )
      destPath = File.separator;

    TreeUserObject tuo = (TreeUserObject)node.getUserObject();
    String targetPath = tuo.getPath();

    int index;
    // まずは検索対象のパスを組み立て
    for (index = 0; targetPath.contains( destPath ) && srcList.size() > index ; index++) {
      // When destPath is only the separator, the element is appended without another separator to
      // avoid a doubled slash.
      if ( File.separator.equals( destPath ) && IBooksConstants.isWindows() == false )
        destPath += srcList.get( index );
      else
        destPath += File.separator + srcList.get( index );
    }

    // 検索開始
    int cumulativeIndex = 0;
    // The bound runs one past the stack size, so the final pass appends the book's file name as
    // well. Nodes are expanded by their tree paths, so rows expanded elsewhere do not matter.
    for (int i = index - 1; i < srcList.size() + 1; i++) {
      DefaultMutableTreeNode childNode = null;
      int j = 0;
      for (; j < node.getChildCount(); j++) {
        childNode = (DefaultMutableTreeNode)node.getChildAt( j );
        tuo = (TreeUserObject)childNode.getUserObject();
        // On a match the walk descends, because node becomes that child, which is passed to
        // setNode and expanded. A pass with no match leaves node where it is and only lengthens
        // destPath.
        if ( destPath.equals( tuo.getPath() ) ) {
          node = childNode;
          IBooksUtils.getInstance().setNode( node, true, true );
          tree.expandPath( new TreePath( node.getPath() ) );
          cumulativeIndex += j + 1;
          break;
        }
      }
      if ( i + 1 < srcList.size() ) {
        destPath += File.separator + srcList.get( i + 1 );
      }
      else
        destPath += File.separator + book.getファイル名();
    }

    if ( book instanceof DefaultBook ) {
      // 本棚の場合はここまで
      return;
    }
    // 書庫、フォルダ系
    PageInBook page = book.getCurrentPageInBook();
    if ( page == null )
      return;
    String pagePath = page.getForwardPath();
    // The page's forward path is split into elements, and destPath restarts from the first one and
    // gains one element per pass.
    srcList = IBooksUtils.getInstance().getPathStack( pagePath );
    destPath = srcList.get( 0 ); // まずはリセット
    for (int i = 0; i < srcList.size(); i++) {
      DefaultMutableTreeNode childNode = null;
      int j = 0;
      for (; j < node.getChildCount(); j++) {
        childNode = (DefaultMutableTreeNode)node.getChildAt( j );
        tuo = (TreeUserObject)childNode.getUserObject();
        // An archive folder or inner archive is descended into when its name matches the path.
        if ( ( tuo instanceof TreeArchiveFolder || tuo instanceof TreeInnerArchive )
            && srcList.get( i ).equals( ( (AbstractTreeFile)tuo ).toFile().getName() ) ) {
          node = childNode;
          IBooksUtils.getInstance().setNode( node, true, false );
          tree.expandPath( new TreePath( node.getPath() ) );
          cumulativeIndex += j + 1;
          break;
        }
        // A child whose path ends destPath is selected and its tree path is kept in the inherited
        // path field, which stops the search among this level's children.
        if ( destPath.endsWith( tuo.getPath() ) ) {
          tree.setSelectionPath( new TreePath( childNode.getPath() ) );
          path = tree.getSelectionPath();
          break;
        }
      }
      if ( i + 1 < srcList.size() ) {
        destPath += File.separator + srcList.get( i + 1 );
      }
    }
    IBooksFactory.getInstance().getViewerFactory().getLeftTabbedPane().registBook( this, book );
    showPage( pagePath, UpdateNodeForViewPage.ShowType.A_PAGE );
  }

  /**
   * ツリー展開のリスナの実装クラスです。
   */
  protected class TreeWillExpandAdapter implements TreeWillExpandListener {

    public void treeWillCollapse( TreeExpansionEvent event ) throws ExpandVetoException {
      // 何もしない
    }

    /** 前回のノード。 */
    private DefaultMutableTreeNode prevNode = null;

    public void treeWillExpand( TreeExpansionEvent event ) throws ExpandVetoException {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)event.getPath().getLastPathComponent();
      // Returning without throwing lets the expansion proceed, and this listener never vetoes.
      if ( node == null || node.equals( prevNode ) )
        return;
      log.debug( "treeWillExpand: node = " + node.getUserObject().toString() );
      // The root's children are skipped here. For any other node, every child is passed to setNode
      // with true, true before the node opens.
      if ( node.isRoot() == false ) {
        int n = node.getChildCount();
        for (int i = 0; i < n; i++) {
          IBooksUtils.getInstance().setNode( (DefaultMutableTreeNode)node.getChildAt( i ), true, true );
        }
      }
      tree.revalidate();
    }
  }

}
