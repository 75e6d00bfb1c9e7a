/*
 * Table cell editor for the sort order: the table holds an index into SortTypeComboBox.SORT_TYPES,
 * but the user picks a label. getTableCellEditorComponent turns the cell's index into its label
 * and selects it. stopCellEditing stores the selected label, and getCellEditorValue turns that
 * label back into an index for the table. isCellEditable reads NAMES column 1 for the target cell,
 * and one shared instance is built on a non-editable SortTypeComboBox.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;

import jp.gr.java_conf.jo.ZipImageViewer.model.BookFields;
import jp.gr.java_conf.jo.ZipImageViewer.util.SortTypeComboBox;

public class SortTypeCellEditor extends DefaultCellEditor implements BookFields {
	// ---------------------------------------------------------
	// [static]
	// ---------------------------------------------------------
	private static SortTypeCellEditor instance;

	// ---------------------------------------------------------
	// [fields]
	// ---------------------------------------------------------
	/** 背景色バックアップ */
	private Color defaultBGColor;

	/** コンボボックス */
	private final JComboBox comboBox;

	/** 値 */
	private String value;

	/** 行 */
	private int row;

	/** 列 */
	private int column;

	/** 縦方向 */
	private final boolean vertical;

	/** 初回フラグ */
	private boolean isInit = false;

	// ---------------------------------------------------------
	// [methods]
	// ---------------------------------------------------------

	// === コンストラクタ系 =======================================================
	/**
	 * コンストラクタ
	 */
	private SortTypeCellEditor(JComboBox comboBox, boolean vertical) {
		super(comboBox);
		this.comboBox = comboBox;
		this.vertical = vertical;
	}

	/**
	 * インスタンスを戻します。
	 */
	public static SortTypeCellEditor getInstance(boolean vertical) {
		if (instance == null) {
			synchronized (SortTypeCellEditor.class) {
				if (instance == null) {
					JComboBox comboBox = new SortTypeComboBox();
					// Non-editable, so the user can only choose one of the listed labels, which
					// getCellEditorValue can map back to an index.
					comboBox.setEditable(false);
					instance = new SortTypeCellEditor(comboBox, vertical);
				}
			}
		}
		return instance;
	}

	// === オーバーライド系 =====================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		if (!isInit) {
			this.defaultBGColor = ((JComponent) this.getComponent()).getBackground();
			this.isInit = true;
		}

		// セルの値はソート種別のインデックス
		this.comboBox.setSelectedItem(SortTypeComboBox.SORT_TYPES[(Integer) value]);
		// For example, a cell value of 4 gives SORT_TYPES[4], the label read for the 変則ソート(降順)
		// key. A value outside 0 to 5 throws ArrayIndexOutOfBoundsException, and null throws on
		// unboxing.
		this.value = SortTypeComboBox.SORT_TYPES[(Integer) value];
		this.row = row;
		this.column = column;

		((JComponent) this.getComponent()).setBackground(this.defaultBGColor);
		// Returning the combo box directly skips super.getTableCellEditorComponent, whose delegate
		// would try to select the raw Integer instead of its label.
		return this.comboBox;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
			public boolean stopCellEditing() {
		// The combo box delegate returns the selected item, which here is a label string.
		this.value = (String) super.getCellEditorValue();
		return super.stopCellEditing();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
			public boolean isCellEditable(EventObject anEvent) {

		int r = this.row;
		int c = this.column;
		// Mouse events use the cell under the pointer, other table events use the lead selection,
		// and a null event keeps the last edited cell.
		if (anEvent instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) anEvent;
			JTable table = (JTable) anEvent.getSource();
			table.getComponentAt(e.getX(), e.getY());
			r = table.rowAtPoint(e.getPoint());
			c = table.columnAtPoint(e.getPoint());
		} else if (anEvent != null && anEvent.getSource() instanceof JTable) {
			JTable table = (JTable) anEvent.getSource();
			r = table.getSelectionModel().getLeadSelectionIndex();
			c = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
		}

		// NAMES column 1 holds the editable flag, indexed by row in a vertical layout and by
		// column otherwise.
		if (this.vertical) {
			return (Boolean) NAMES[r][1];
		} else {
			return (Boolean) NAMES[c][1];
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
			public Object getCellEditorValue() {
		// Linear search from index 0: a label at position 2 returns 2. If value matches no label,
		// including null, the loop ends with index equal to SORT_TYPES.length, which is 6.
		int index = 0;
		for (String sortType : SortTypeComboBox.SORT_TYPES) {
			if (sortType.equals(this.value)) {
				break;
			} else {
				index++;
			}
		}

		return index;
	}
}
