/*
 * Renders the bibliographic table by row: the sort-type row and the password row have their own
 * renderers, and every other row goes to the renderer passed in when the single instance was first
 * created.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jp.gr.java_conf.jo.ZipImageViewer.model.BookFields;
import jp.gr.java_conf.jo.ZipImageViewer.util.table.PasswordCellRenderer;
import jp.gr.java_conf.jo.ZipImageViewer.util.table.SortTypeCellRenderer;

/**
 * 書誌情報テーブルの行ごとにレンダラを切り替える。
 */
public class BibInfoCellRenderer implements TableCellRenderer, BookFields {

  private static BibInfoCellRenderer instance;

  /**
   * 個別のレンダリングを持たない行は、
   * 指定されたレンダリングに渡す。
   */
  private final TableCellRenderer defulatRenderer;

  /**
   * フィールドのレンダリング
   */
  private final SortTypeCellRenderer sortTypeRenderer;
  private final PasswordCellRenderer passwordRenderer;

  /**
   * Both special renderers come from their own shared instances.
   */
  private BibInfoCellRenderer(TableCellRenderer renderer) {
    defulatRenderer = renderer;
    sortTypeRenderer = SortTypeCellRenderer.getInstance();
    passwordRenderer = PasswordCellRenderer.getInstance();
  }

  /**
   * Only the first call's renderer is kept; once the instance exists, later arguments are ignored.
   */
  public static BibInfoCellRenderer getInstance(TableCellRenderer renderer) {
    if (instance == null) {
      synchronized (BibInfoCellRenderer.class) {
        if (instance == null) {
          instance = new BibInfoCellRenderer(renderer);
        }
      }
    }
    return instance;
  }

  // TableCellRenderer Entrypoint
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    // The column is never consulted; only the row index picks the renderer.
    if (row == SORT_TYPE_INDEX) {
      return sortTypeRenderer.getTableCellRendererComponent(table, value,
          isSelected, hasFocus, row, column);
    } else if (row == PASSWORD_INDEX) {
        return passwordRenderer.getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);
      } else {
      return defulatRenderer.getTableCellRendererComponent(table, value,
          isSelected, hasFocus, row, column);
    }
  }

}
