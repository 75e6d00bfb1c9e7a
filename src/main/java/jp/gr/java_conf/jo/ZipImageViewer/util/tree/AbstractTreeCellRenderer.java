/*
 * Gives tree renderers the look and feel's standard folder and file icons, read from UIManager
 * when each renderer is constructed.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public abstract class AbstractTreeCellRenderer implements TreeCellRenderer {

  /** フォルダアイコンです。 */
  protected final Icon folderIcon = UIManager.getIcon( "FileView.directoryIcon" );

  /** ファイルアイコンです。 */
  protected final Icon fileIcon = UIManager.getIcon( "FileView.fileIcon" );

}
