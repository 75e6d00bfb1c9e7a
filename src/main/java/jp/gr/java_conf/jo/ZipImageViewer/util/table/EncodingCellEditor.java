/*
 * Table cell editor that picks an encoding name from an EncodingComboBox, shared as one instance.
 * getTableCellEditorComponent selects the cell's current string in the combo box and records the
 * cell. stopCellEditing copies the combo box's selection into the stored value, which
 * getCellEditorValue then returns. isCellEditable decides editability from NAMES column 1 in
 * BookFields, using the row in a vertical layout and the column otherwise.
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
import jp.gr.java_conf.jo.ZipImageViewer.util.EncodingComboBox;

/**
 * The vertical flag of the first getInstance call applies for the life of the program.
 */
public class EncodingCellEditor extends DefaultCellEditor implements BookFields {
	// ---------------------------------------------------------
	// [static]
	// ---------------------------------------------------------
	private static EncodingCellEditor instance;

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
	private EncodingCellEditor(JComboBox comboBox, boolean vertical) {
		super(comboBox);
		// The combo box is also kept in a field, so its selection can be set directly before each
		// edit.
		this.comboBox = comboBox;
		this.vertical = vertical;
	}

	/**
	 * インスタンスを戻します。
	 */
	public static EncodingCellEditor getInstance(boolean vertical) {
		if (instance == null) {
			synchronized (EncodingCellEditor.class) {
				if (instance == null) {
					// Built inside the lock, so only one combo box is created along with the
					// single instance.
					JComboBox comboBox = new EncodingComboBox();
					instance = new EncodingCellEditor(comboBox, vertical);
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
		// The original background is saved once so that it can be restored at the start of each
		// edit.
		if (!isInit) {
			this.defaultBGColor = ((JComponent) this.getComponent()).getBackground();
			this.isInit = true;
		}

		// For a non-editable combo box, a string that is not in its list leaves the current
		// selection unchanged.
		this.comboBox.setSelectedItem(value);
		// The cast requires the cell value to be a String or null.
		this.value = (String) value;
		this.row = row;
		this.column = column;

		((JComponent) this.getComponent()).setBackground(this.defaultBGColor);
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
			public boolean stopCellEditing() {
		// super.getCellEditorValue returns the combo box's selected item, which is cast to String.
		this.value = (String) super.getCellEditorValue();
		return super.stopCellEditing();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
			public boolean isCellEditable(EventObject anEvent) {

		// For a mouse event the cell is taken from the event position; otherwise the last edited
		// cell is used. The result of the component lookup is not used.
		int row = this.row;
		int column = this.column;
		// Keyboard events and a null event keep the row and column stored by the last
		// getTableCellEditorComponent call.
		if (anEvent instanceof MouseEvent && anEvent.getSource() instanceof JTable) {
			MouseEvent e = (MouseEvent) anEvent;
			JTable table = (JTable) anEvent.getSource();
			table.getComponentAt(e.getX(), e.getY());
			row = table.rowAtPoint(e.getPoint());
			column = table.columnAtPoint(e.getPoint());
		}

		if (this.vertical) {
			return (Boolean) NAMES[row][1];
		} else {
			return (Boolean) NAMES[column][1];
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
			public Object getCellEditorValue() {
		// The encoding name saved by the last stop, or the cell's starting value if editing has
		// not been stopped yet.
		return this.value;
	}
}
