/*
 * Renders book tree rows by letting the wrapped DefaultTreeCellRenderer build the label and then
 * setting icon, text and tooltip from the row's user object. Book rows keep one label per book in
 * cacheBookLabels. When cover icons are on in SystemEnv, each book also keeps one cover thumbnail
 * in cacheBookIcons. A CoverPropertyChangeListener attached to the book drops the cached icon when
 * the cover page or position changes, so the next paint rebuilds it.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanel;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.AbstractTreeBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchiveFolder;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeBook;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeBookmark;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeBookmarkRoot;

/**
 * Book.
 */
public abstract class AbstractTreeBookCellRenderer extends AbstractTreeCellRenderer {
  /** レンダラ。 */
  protected final DefaultTreeCellRenderer renderer;

  /** 書籍のアイコンです。 */
  protected final ImageIcon bookIcon;

  /** ブックマークのアイコンです。 */
  protected final ImageIcon bookmarkIcon;

  /** 表紙画像のキャッシュです。 */
  protected final Map<u672c, ImageIcon> cacheBookIcons;

  /** JLabel のキャッシュです。 */
  protected final Map<u672c, JLabel> cacheBookLabels;

  /** 構築します。 */
  public AbstractTreeBookCellRenderer( DefaultTreeCellRenderer renderer ) {
    super();
    IBooksUtils utils = IBooksUtils.getInstance();
    bookIcon = new ImageIcon( utils.getIcon( AbstractTreeBookCellRenderer.class, "img/bookIcon.png" ) );
    bookmarkIcon = new ImageIcon( utils.getIcon( AbstractTreeBookCellRenderer.class, "img/bookmarkIcon.png" ) );
    cacheBookIcons = new HashMap<u672c, ImageIcon>();
    cacheBookLabels = new HashMap<u672c, JLabel>();
    this.renderer = renderer;
  }

  @Override
  public Component getTreeCellRendererComponent( JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus ) {
    // DefaultTreeCellRenderer is itself a JLabel and returns itself, so the cast holds and the
    // label is adjusted in place.
    JLabel c = (JLabel)renderer.getTreeCellRendererComponent( tree, value, isSelected, expanded, leaf, row, hasFocus );
    if ( value instanceof DefaultMutableTreeNode ) {

      DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
      Object obj = node.getUserObject();

      if ( obj instanceof AbstractTreeBook ) {

        AbstractTreeBook tb = (AbstractTreeBook)obj;
        if ( obj instanceof TreeBook  ) {
          u672c bk = (u672c)tb.getObject();
          // The first time a book is seen, its label is stored and, with cover icons on, a
          // listener is attached. Because this map only grows here, each book gets at most one
          // listener from this method.
          if ( cacheBookLabels.containsKey( bk ) ) {
            c = cacheBookLabels.get( bk ); // キャッシュから取得する
          }
          else {
            if ( SystemEnv.getInstance().isUseCoverIcon() ) {
              bk.addPropertyChangeListener( new CoverPropertyChangeListener() );
            }
            cacheBookLabels.put( bk, c );
          }
          // A cover is drawn only when cover icons are on and the cover page is above zero.
          // Otherwise the plain book icon is used.
          if ( SystemEnv.getInstance().isUseCoverIcon() && bk.get表紙ページ() > 0 ) {
            if ( cacheBookIcons.containsKey( bk  ) == false  ) {
              // run() builds the thumbnail on the painting thread, so the first paint of each book
              // waits for its cover image, and later paints take it from cacheBookIcons.
              ThumbnailPanel thumbnail = new ThumbnailPanel( bk.getPageInBook( bk.get表紙ページ() ), -1, 24.0, null, bk.get表紙位置() );
              thumbnail.run();
              ImageIcon icon = new ImageIcon( thumbnail.getImage() );
              c.setIcon( icon );
              cacheBookIcons.put( bk, icon );
            } else {
              c.setIcon( cacheBookIcons.get( bk ) );
            }
          }
          else {
            c.setIcon( bookIcon );
          }
        }
        else {
          // Bookmark roots get the bookmark icon and other bookmarks have their icon cleared.
          // Other non-TreeBook kinds keep the icon the wrapped renderer set.
          if ( tb instanceof TreeBookmark ) {
            if ( tb instanceof TreeBookmarkRoot ) {
              c.setIcon( bookmarkIcon );
             } else {
               c.setIcon( null );
             }
          }
        }

        c.setText( tb.toString() );
        c.setToolTipText( tb.getPath() );
      }
      else if ( obj instanceof TreeArchiveFolder ) {
        c.setIcon( folderIcon );
      }
    }
    // Selected rows are made transparent and given the non-selection colours, so selection does
    // not change how this label looks.
    if ( isSelected ) {
      c.setOpaque( false );
      c.setForeground( renderer.getTextNonSelectionColor() );
      c.setBackground( renderer.getBackgroundNonSelectionColor() );
    }

    return c;
  }

  /**
   * 指定した本のキャッシュをクリアします。
   * @param book 本
   */
  public void clearCache( u672c book ) {
    // Only the icon cache is cleared, and the cached label stays, so the next paint of this book
    // builds a new thumbnail.
    if ( cacheBookIcons.containsKey( book) ) {
      cacheBookIcons.remove( book );
    }
  }

  /**
   * プロパティ変更リスナです。
   *
   */
  public class CoverPropertyChangeListener implements PropertyChangeListener{
    public void propertyChange( PropertyChangeEvent evt ) {
      String trgt = evt.getPropertyName();
      // Only these two property names trigger a clear, and the event source is cast to the book
      // whose cover icon is dropped.
      if ( "表紙ページ".equals( trgt ) || "表紙位置".equals( trgt)) {
        clearCache( (u672c)evt.getSource() );
      }
    }
  }

}
