/*
 * Table model for BibInfoTable that reports each column's class from the cell in row 0 and
 * decides, cell by cell, whether editing is allowed. Column 0 follows the Boolean flag in
 * NAMES[row][1] and the view-only state of the currently open book, while the two sort-character
 * rows are editable only when the sort type row holds 1 or 4. Column 1 (copy buttons) is always
 * editable, column 2 (online data) never is, and any other column throws.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import javax.swing.table.DefaultTableModel;

import jp.gr.java_conf.jo.ZipImageViewer.model.BookFields;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

public class BibInfoTableModel extends DefaultTableModel implements BookFields {
	public BibInfoTableModel(Object[] columnNames, int rowNum) {
		super(columnNames, rowNum);
	}

	public Class<?> getColumnClass(int columnIndex) {
		Object obj = getValueAt(0, columnIndex);
		return obj == null ? Object.class : obj.getClass();
	}

	public boolean isCellEditable(int row, int column) {
		if (column == 0) {
			final u672c book = IBooksVO.getInstance().get現在開いている本();
			if (row == SORT_SKIP_CHARS_INDEX || row == SORT_FORMAT_CHARS_INDEX) {
				// 行 22 の値が 1 か 4 のときのみ編集可能
				if (((Integer) getValueAt(SORT_TYPE_INDEX, 0)).intValue() == 1 || ((Integer) getValueAt(SORT_TYPE_INDEX, 0)).intValue() == 4) {
					return true;
				}
				return false;
			} else {
				if (book.isViewOnly() || !(Boolean) NAMES[row][1]) {
					return false;
				}
				return true;
			}
		} else if (column == 1) {
			return true;
		} else if (column == 2) {
			return false;
		} else {
			throw new ArrayIndexOutOfBoundsException("table[" + row + "][" + column + "] = " + getValueAt(row, column));
		}

	}
}
