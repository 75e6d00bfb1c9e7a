/*
 * Gives the bibliographic table one editor that hands each call to a per-row delegate: encoding,
 * three date rows, sort type, three numeric rows, current page and password have dedicated
 * editors, and any other row uses a plain text-field editor. getTableCellEditorComponent records
 * the row being edited, and the value, select, stop, cancel and listener methods dispatch on that
 * recorded row, so they follow the delegate chosen last. isCellEditable instead works out the row
 * from the event, because a JTable asks it before requesting the editor component. One shared
 * instance holds all delegates.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import jp.gr.java_conf.jo.ZipImageViewer.model.BookFields;
import jp.gr.java_conf.jo.ZipImageViewer.util.table.DateCellEditor;
import jp.gr.java_conf.jo.ZipImageViewer.util.table.EncodingCellEditor;
import jp.gr.java_conf.jo.ZipImageViewer.util.table.NumberCellEditor;
import jp.gr.java_conf.jo.ZipImageViewer.util.table.PageNumberCellEditor;
import jp.gr.java_conf.jo.ZipImageViewer.util.table.PasswordCellEditor;
import jp.gr.java_conf.jo.ZipImageViewer.util.table.SortTypeCellEditor;

/**
 * 書誌情報テーブルの行ごとにエディタを切り替える。
 */
public class BibInfoCellEditor implements TableCellEditor, BookFields {

  /**
   * Created lazily by getInstance; the constructor is private.
   */
  private static BibInfoCellEditor instance;

  /**
   * Fallback for rows without a dedicated editor; it edits the value as text.
   */
  private final TableCellEditor genericEditor = new DefaultCellEditor(new JTextField());

  private final EncodingCellEditor encodingEditor = EncodingCellEditor.getInstance(true);

  private final DateCellEditor      dateEditor     = DateCellEditor.getInstance(true);

  private final SortTypeCellEditor  sortTypeEditor = SortTypeCellEditor.getInstance(true);

  private final NumberCellEditor     numberEditor = NumberCellEditor.getInstance(true);

  private final PageNumberCellEditor pageNumberEditor = PageNumberCellEditor.getInstance(true);

  private final PasswordCellEditor   passwordEditor = PasswordCellEditor.getInstance(true);

  // 現在の行
  private int row;

  private BibInfoCellEditor() {
  }

  public static BibInfoCellEditor getInstance() {
    if (instance == null) {
      synchronized (BibInfoCellEditor.class) {
        if (instance == null) {
          instance = new BibInfoCellEditor();
        }
      }
    }
    return instance;
  }

  // TableCellEditor Default Method
  @Override
  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {
    // Must be stored first, since every later dispatch and the fallback in rowOf read it; e.g.
    // editing PRICE_INDEX stores it, so the following getCellEditorValue returns numberEditor's
    // value.
    this.row = row;
    if (row == ENCODING_INDEX) {
      return encodingEditor.getTableCellEditorComponent(table, value,
          isSelected, row, column);
    } else if (row == PUBLISH_DATE_INDEX ||
        row == DATE_ADD_INDEX     ||
        row == DATE_LAST_ACCESS_INDEX
        ) {
      return dateEditor.getTableCellEditorComponent(table, value,
          isSelected, row, column);
    } else if (row == SORT_TYPE_INDEX) {
      return sortTypeEditor.getTableCellEditorComponent(table, value,
          isSelected, row, column);
    } else if (row == PRICE_INDEX  ||
               row == SORT_SKIP_CHARS_INDEX ||
               row == SORT_FORMAT_CHARS_INDEX
      ) {
      return numberEditor.getTableCellEditorComponent(table, value,
          isSelected, row, column);
    } else if (row == CURRENT_PAGE_INDEX) {
      return pageNumberEditor.getTableCellEditorComponent(table, value,
          isSelected, row, column);
    } else if (row == PASSWORD_INDEX) {
        return passwordEditor.getTableCellEditorComponent(table, value,
            isSelected, row, column);
      } else {
      // Every row not matched above gets the generic text editor.
      return genericEditor.getTableCellEditorComponent(table, value,
          isSelected, row, column);
    }
  }

  @Override
  public Object getCellEditorValue() {
    // Reads from the delegate chosen by the last getTableCellEditorComponent; before any edit the
    // field holds 0, so whichever branch row 0 falls into is used.
    if (row == ENCODING_INDEX) {
      return encodingEditor.getCellEditorValue();
    } else if (row == PUBLISH_DATE_INDEX ||
                row == DATE_ADD_INDEX     ||
                row == DATE_LAST_ACCESS_INDEX
        ) {
        return dateEditor.getCellEditorValue();
    } else if (row == SORT_TYPE_INDEX) {
      return sortTypeEditor.getCellEditorValue();
    } else if (row == PRICE_INDEX  ||
                row == SORT_SKIP_CHARS_INDEX ||
                row == SORT_FORMAT_CHARS_INDEX
             ) {
      return numberEditor.getCellEditorValue();
    } else if (row == CURRENT_PAGE_INDEX) {
      return pageNumberEditor.getCellEditorValue();
    } else if (row == PASSWORD_INDEX) {
        return passwordEditor.getCellEditorValue();
    } else {
      return genericEditor.getCellEditorValue();
    }
  }

  @Override
  public boolean isCellEditable(EventObject anEvent) {
    // The row comes from the event where possible, because the stored row may still belong to the
    // previous edit when the table asks this.
    int row = rowOf(anEvent);
    if (row == ENCODING_INDEX) {
      return encodingEditor.isCellEditable(anEvent);
    } else if (row == PUBLISH_DATE_INDEX ||
                row == DATE_ADD_INDEX     ||
                row == DATE_LAST_ACCESS_INDEX
        ) {
        return dateEditor.isCellEditable(anEvent);
    } else if (row == SORT_TYPE_INDEX) {
      return sortTypeEditor.isCellEditable(anEvent);
    } else if (row == PRICE_INDEX  ||
               row == SORT_SKIP_CHARS_INDEX ||
               row == SORT_FORMAT_CHARS_INDEX
      ) {
      return numberEditor.isCellEditable(anEvent);
    } else if (row == CURRENT_PAGE_INDEX) {
      return pageNumberEditor.isCellEditable(anEvent);
    } else if (row == PASSWORD_INDEX) {
        return passwordEditor.isCellEditable(anEvent);
   } else {
      // Rows without a dedicated editor take editability from the second column of their NAMES
      // entry, cast to Boolean, instead of asking genericEditor.
      return (Boolean) NAMES[row][1];
    }
  }

  // イベントから対象の行を求める。求められなければ現在の行
  private int rowOf(EventObject anEvent) {
    // Only events whose source is a JTable are used; for any other event, or a null one, the
    // stored row is returned.
    if (anEvent != null && anEvent.getSource() instanceof JTable) {
      JTable table = (JTable) anEvent.getSource();
      // A mouse event maps its point to a row; any other event uses the selection's lead row.
      int r = anEvent instanceof MouseEvent
          ? table.rowAtPoint(((MouseEvent) anEvent).getPoint())
          : table.getSelectionModel().getLeadSelectionIndex();
      // Both lookups give -1 when there is no row, e.g. a click below the last row, which falls
      // back to the stored row.
      if (r >= 0) {
        return r;
      }
    }
    return row;
  }

  @Override
  public boolean shouldSelectCell(EventObject anEvent) {
    // Dispatches on the stored row, so it assumes getTableCellEditorComponent has already run for
    // the current edit.
    if (row == ENCODING_INDEX) {
      return encodingEditor.shouldSelectCell(anEvent);
    } else if (row == PUBLISH_DATE_INDEX ||
               row == DATE_ADD_INDEX     ||
               row == DATE_LAST_ACCESS_INDEX
      ) {
      return dateEditor.shouldSelectCell(anEvent);
    } else if (row == SORT_TYPE_INDEX) {
      return sortTypeEditor.shouldSelectCell(anEvent);
    } else if (row == PRICE_INDEX  ||
               row == SORT_SKIP_CHARS_INDEX ||
               row == SORT_FORMAT_CHARS_INDEX
        ) {
      return numberEditor.shouldSelectCell(anEvent);
    } else if (row == CURRENT_PAGE_INDEX) {
      return pageNumberEditor.shouldSelectCell(anEvent);
    } else if (row == PASSWORD_INDEX) {
        return passwordEditor.shouldSelectCell(anEvent);
    } else {
      return genericEditor.shouldSelectCell(anEvent);
    }
  }

  @Override
  public boolean stopCellEditing() {
    // Stops editing in the current row's delegate; its result tells the table whether the edited
    // value was accepted.
    if (row == ENCODING_INDEX) {
      return encodingEditor.stopCellEditing();
    } else if (row == PUBLISH_DATE_INDEX ||
                row == DATE_ADD_INDEX     ||
                row == DATE_LAST_ACCESS_INDEX
        ) {
        return dateEditor.stopCellEditing();
    } else if (row == SORT_TYPE_INDEX) {
      return sortTypeEditor.stopCellEditing();
    } else if (row == PRICE_INDEX  ||
                row == SORT_SKIP_CHARS_INDEX ||
                row == SORT_FORMAT_CHARS_INDEX
             ) {
      return numberEditor.stopCellEditing();
    } else if (row == CURRENT_PAGE_INDEX) {
      return pageNumberEditor.stopCellEditing();
    } else if (row == PASSWORD_INDEX) {
        return passwordEditor.stopCellEditing();
   } else {
      return genericEditor.stopCellEditing();
    }
  }

  @Override
  public void cancelCellEditing() {
    if (row == ENCODING_INDEX) {
      encodingEditor.cancelCellEditing();
    } else if (row == PUBLISH_DATE_INDEX ||
                row == DATE_ADD_INDEX     ||
                row == DATE_LAST_ACCESS_INDEX
        ) {
        dateEditor.cancelCellEditing();
    } else if (row == SORT_TYPE_INDEX) {
      sortTypeEditor.cancelCellEditing();
    } else if (row == PRICE_INDEX  ||
                row == SORT_SKIP_CHARS_INDEX ||
                row == SORT_FORMAT_CHARS_INDEX
             ) {
      numberEditor.cancelCellEditing();
    } else if (row == CURRENT_PAGE_INDEX) {
      pageNumberEditor.cancelCellEditing();
    } else if (row == PASSWORD_INDEX) {
        passwordEditor.cancelCellEditing();
    } else {
      genericEditor.cancelCellEditing();
    }
  }

  @Override
  public void addCellEditorListener(CellEditorListener l) {
    // The listener goes only to the current row's delegate; a JTable adds it after asking for the
    // editor component, so the row is already set by then.
    if (row == ENCODING_INDEX) {
      encodingEditor.addCellEditorListener(l);
    } else if (row == PUBLISH_DATE_INDEX ||
                row == DATE_ADD_INDEX     ||
                row == DATE_LAST_ACCESS_INDEX
        ) {
        dateEditor.addCellEditorListener(l);
    } else if (row == SORT_TYPE_INDEX) {
      sortTypeEditor.addCellEditorListener(l);
    } else if (row == PRICE_INDEX  ||
                row == SORT_SKIP_CHARS_INDEX ||
                row == SORT_FORMAT_CHARS_INDEX
             ) {
      numberEditor.addCellEditorListener(l);
    } else if (row == CURRENT_PAGE_INDEX) {
      pageNumberEditor.addCellEditorListener(l);
    } else if (row == PASSWORD_INDEX) {
        passwordEditor.addCellEditorListener(l);
   } else {
      genericEditor.addCellEditorListener(l);
    }
  }

  @Override
  public void removeCellEditorListener(CellEditorListener l) {
    // Removal also uses the stored row, so it reaches the delegate the listener was added to only
    // while the row is unchanged since then.
    if (row == ENCODING_INDEX) {
      encodingEditor.removeCellEditorListener(l);
    } else if (row == PUBLISH_DATE_INDEX ||
                row == DATE_ADD_INDEX     ||
                row == DATE_LAST_ACCESS_INDEX
        ) {
        dateEditor.removeCellEditorListener(l);
    } else if (row == SORT_TYPE_INDEX) {
      sortTypeEditor.removeCellEditorListener(l);
    } else if (row == PRICE_INDEX  ||
                row == SORT_SKIP_CHARS_INDEX ||
                row == SORT_FORMAT_CHARS_INDEX
             ) {
      numberEditor.removeCellEditorListener(l);
    } else if (row == CURRENT_PAGE_INDEX) {
      pageNumberEditor.removeCellEditorListener(l);
    } else if (row == PASSWORD_INDEX) {
        passwordEditor.removeCellEditorListener(l);
    } else {
      genericEditor.removeCellEditorListener(l);
    }
  }

}
