package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * 書誌情報テーブルの行ヘッダ。
 * Each item of the list model names one table row; the items take the table's row height and are
 * drawn like the table's column header.
 */
public class BookInfoRowHeaderList extends JList {

	public BookInfoRowHeaderList(ListModel model, JTable table) {
		super(model);
		// The height is read from the table once, so each item stays level with its row only while
		// the table's row height is unchanged.
		setFixedCellHeight(table.getRowHeight());
		setCellRenderer(new RowHeaderRenderer(table.getTableHeader()));
		setBackground(table.getTableHeader().getBackground());
	}

	/**
	 * 行ヘッダのセルをテーブルの列ヘッダと同じ見た目で描画する。
	 */
	private static class RowHeaderRenderer extends JLabel implements ListCellRenderer {

		RowHeaderRenderer(JTableHeader header) {
			// A JLabel is not opaque by default; without this the header background set below
			// would not be painted.
			setOpaque(true);
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			// A null item shows as an empty cell instead of throwing on toString.
			setText(value == null ? "" : value.toString());
			return this;
		}
	}
}
