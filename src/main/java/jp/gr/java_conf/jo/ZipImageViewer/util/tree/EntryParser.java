/*
 * Builds an InnerTree of a book's page entries and answers child file and folder queries against
 * it. parse opens the book through IBooksVO and files each page under its parent directory with a
 * leading /. It then sets initDone, and until that point the child queries return empty arrays.
 * The add, delete and rename methods edit the tree under a lock on root, which parse creates.
 * getChildFolders turns folder names into folder pages. When the queried path passes through an
 * archive, it splits the path into the archive part and the remainder.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree;

import java.io.File;
import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

import org.apache.log4j.Logger;

/**
 * パースをして木構造を生成するクラスです。
 */
public class EntryParser {
  static Logger log = Logger.getLogger( EntryParser.class.getName() );

  /** INNER_TREE データです。 */
  private InnerTree root;

  /** 初期化ずみかの判定フラグです。 */
  private boolean initDone = false;

  /** 対象のファイルです。 */
  private final File path;

  /** ルートです /固定です*/
  public static final String ROOT = "/";

  /** ディレクトリのセパレータです。 */
  public static final String SEPARATOR = "/";

  /**
   * コンストラクタです。
   */
  public EntryParser( String path ) {
    // A null path, or one that isNULL_STRING accepts, is refused with a RuntimeException.
    if ( path == null || IBooksConstants.isNULL_STRING( path ) ) {
      throw new RuntimeException( "path is null!");
    }
    this.path = new File( path );
  }

  /**
   * パースを実行します。
   */
  public void parse( boolean force ) {
    // A finished parse is not repeated, and reparse clears initDone first to force a new one.
    if ( ! isInitDone() ) {
      IBooksVO vo = IBooksVO.getInstance();
      // With force set, this waits one second per try until pages show up, and an interrupt ends
      // the wait with initDone still false. Without force it returns with initDone still false, so
      // the getters return empty arrays.
      u672c book = vo.openBook( path, false, false );
      PageInBook[] pages = book.getPageEntries();
      if ( pages == null ||  pages.length == 0  ) {
        if ( force ) {
          while ( pages == null ||  pages.length == 0  ) {
            try {
              Thread.sleep( 1000 );
              pages = book.getPageEntries();
            } catch ( InterruptedException e ) {
              Thread.currentThread().interrupt();
              return;
            }
          }
        }
        else {
          return;
        }
      }
      // A fresh root replaces any earlier tree, and the whole build happens while holding its
      // lock.
      root = new InnerTree( ROOT );
      synchronized (root) {
        IBooksUtils utils = IBooksUtils.getInstance();
        for ( int i = 0; i < pages.length; i++ ) {
          // Each page is placed under ROOT plus its forward path with the last element removed. A
          // trailing / is then trimmed unless the result is ROOT itself, so /a/b/ becomes /a/b
          // while a top-level page stays at /.
          String treePosition = ROOT + utils.removeLastElement( pages[i].getForwardPath(), SEPARATOR );
          if ( treePosition.endsWith( ROOT ) && ROOT.equals( treePosition ) == false )
            treePosition = treePosition.substring( 0, treePosition.length() - 1 );
          pages[i].setTreePosition( treePosition );
          root.add( pages[i] );
        }
        // The flag is set last, inside the lock, so it turns true only once every page is in the
        // tree.
        initDone = true;
      }
    }
  }

  /**
   * 再パースを実行します。
   *
   */
  public void reparse() {
    // Clears the flag and parses without waiting. If the book has no pages yet, initDone stays
    // false and the queries keep returning empty arrays.
    synchronized ( this ) {
      initDone = false;
      parse( false );
    }
  }

  /**
   * パースが終了しているかの判定フラグです。
   *
   */
  public boolean isInitDone() {
    return initDone;
  }

  /**
   * 子要素に存在する ファイル要素を返します。
   *
   * @param dir ディレクトリパス 「/」はじまりで指定してください。
   * ※ Windows の場合 、 C:/user/book　というふうに指定してみてください。
   * @return 子要素に存在するノードの木構造です。
   */
  public AbstractTreeData[] getChildFiles( String dir ) {
    // An empty array, not null, comes back before parse has finished or for a dir that is not in
    // the tree.
    if ( ! initDone ) {
      return new AbstractTreeData[0];
    }
    InnerTree tree = root.get( dir );
    if ( tree == null )
      return new AbstractTreeData[0];
    AbstractTreeData[] trees = InnerTree.getChildFiles( tree );
    return trees;
  }

  /**
   * 子要素に存在するフォルダ要素を返します。
   *
   * @param dir ディレクトリパス 「/」はじまりで指定してください。
   * @return 子要素に存在するノードの木構造です。
   */
  public AbstractTreeData[] getChildFolders( String dir ) {
    if ( ! initDone ) {
      return new AbstractTreeData[0];
    }
    InnerTree tree = root.get( dir );
    if ( tree == null )
      return new AbstractTreeData[0];
    IBooksUtils util = IBooksUtils.getInstance();
    // Walks the path from its end. The archive element nearest the end and every element before it
    // are joined with / into interPath, with no leading /. For a stack of books, set.zip and ch1,
    // where set.zip is an archive, this gives books/set.zip.
    List<String> dirStack = util.getPathStack( dir );
    boolean found = false;
    StringBuilder builder = new StringBuilder();
    for ( int i = dirStack.size() - 1; i >= 0; i-- ) {
      if ( found == true ) {
        builder.insert( 0, ROOT );
        builder.insert( 0, dirStack.get( i ) );
      }
      else if ( util.isArchive( dirStack.get( i )) ) {
        found = true;
        builder.append( dirStack.get( i ) );
      }
    }
    // パス中の書庫までのパスを取得する
    String interPath = builder.toString();
    // realDir is whatever remains of dir once the interPath text is removed.
    String realDir = dir.replace( interPath, "" );

    String[] folders = InnerTree.getChildFolders( tree );
    AbstractTreeData[] trees = new AbstractTreeData[ folders.length ];

    for ( int i = 0; i < folders.length; i++ ) {
      PageInBook page = new PageInBook();
      // Without an archive in the path, the folder name is used as it is. Otherwise the page
      // records interPath and gets a name built from realDir and the folder name with dir
      // stripped.
      if ( IBooksConstants.isNULL_STRING( interPath ) ) {
        page.setファイル名( folders[i] );
      }
      else {
        page.setInterPath( interPath );
        page.setファイル名( realDir + ROOT + folders[i].replace( dir, "" ) );
      }
      page.setFolder( true );
      trees[i] = page;
    }
    return trees;
  }

  /**
   * 子要素に存在する ファイル要素を返します。
   *
   * @param dir ディレクトリパス 「/」はじまりで指定してください。
   * @return 子要素に存在するノードの木構造です。
   */
  public  AbstractTreeData[] getAllChildFiles( String dir ) {
    return InnerTree.getAllChildFiles( root, dir );
  }

  /**
   * ノードを追加します。
   *
   * @param position 追加するPATH。
   * @return 追加に成功したかの結果が返ります。
   */
  public boolean add( String position ) {
    // Adds a folder page at position and removes that page again within one lock, returning the
    // result of root.add. renameFolder calls this before moving into newPosition.
    PageInBook page = new PageInBook();
    page.setTreePosition( position );
    page.setFolder( true );
    boolean retVal;
    synchronized ( root ) {
      retVal = root.add( page );
      root.remove( page );
    }
    return retVal;
  }

  /**
   * ファイルを削除します。
   *
   * @param pageinBook 削除する インナーファイル
   */
  public void deleteFile( PageInBook pageinBook ) {
    synchronized ( root ) {
      root.remove( pageinBook );
    }
  }

  /**
   * ディレクトリを削除します。
   *
   * @param dir 削除する　ディレクトリ
   */
  public void deleteFolder( String dir ) {
    synchronized ( root ) {
      root.remove( dir );
    }
  }

  /**
   * ファイルをリネームします。
   *
   * @param pageInBook リネームされる インナーファイル
   */
  public void renameFile( PageInBook pageInBook, String newName ) {
    // The page is removed under its old name and added back under the new one, all within one
    // lock.
    synchronized ( root ) {
      root.remove( pageInBook );
      // Swaps the last name element for the new name, then puts the page back under its new name.
      String lastElement = IBooksUtils.getInstance().getLastElements( pageInBook.getファイル名(),
                                                                      InnerTree.SEPARATOR );
      // Keeps everything before the last element. With a last element of old.jpg, a/b/old.jpg
      // keeps its first 4 characters, a/b/, and becomes a/b/new.jpg.
      String newCompName = pageInBook.getファイル名().substring( 0, pageInBook.getファイル名().length() - lastElement.length() ) + newName;
      pageInBook.setファイル名( newCompName );
      root.add( pageInBook );
    }
  }

  /**
   * フォルダをリネームします。
   *
   * @param oldPosition リネーム前
   * @param newPosition リネーム後
   */
  public void renameFolder( String oldPosition, String newPosition ) {
    // The root cannot be renamed, so the call returns without change.
    if ( InnerTree.ROOT.equals( oldPosition ) )
      return;
    // A position without a leading ROOT gets one, so ch2 becomes /ch2.
    if ( newPosition.startsWith( InnerTree.ROOT ) == false ) {
      newPosition = InnerTree.ROOT + newPosition;
    }
    // add takes the root lock itself, so it runs before the lock for the move is taken.
    add( newPosition );
    synchronized ( root ) {
      InnerTree.move( root, oldPosition, newPosition );
    }
  }
}
