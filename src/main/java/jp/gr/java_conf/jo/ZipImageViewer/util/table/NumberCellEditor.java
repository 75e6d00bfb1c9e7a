/*
 * Table cell editor for non-negative integers, using a JFormattedTextField with the project's
 * NumberFormatterFactory. getTableCellEditorComponent loads the cell's Integer into the field and
 * records it as the current value. stopCellEditing reads the field back and replaces the value
 * only when the result is zero or more. isCellEditable looks up NAMES column 1 for the target
 * cell, and getCellEditorValue returns the stored Integer. A single shared instance is handed out
 * through getInstance.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import jp.gr.java_conf.jo.ZipImageViewer.model.BookFields;
import jp.gr.java_conf.jo.ZipImageViewer.util.NumberFormatterFactory;

/**
 * The constructor is protected, so a subclass can pass its own JFormattedTextField and vertical
 * flag.
 */
public class NumberCellEditor extends DefaultCellEditor implements BookFields {
	// ---------------------------------------------------------
	// [static]
	// ---------------------------------------------------------
	private static NumberCellEditor instance;

	// ---------------------------------------------------------
	// [fields]
	// ---------------------------------------------------------

	/** 背景色バックアップ */
	private Color defaultBGColor;

	/** テキストフィールド */
	private final JFormattedTextField textField;

	/** 値 */
	private Integer value;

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
	protected NumberCellEditor(JFormattedTextField textField, boolean vertical) {
		super(textField);
		this.textField = textField;
		this.vertical = vertical;

		// 999 columns gives a very wide preferred width; the table cell bounds decide the size
		// actually shown.
		this.textField.setColumns(999);
		// Numbers are shown without grouping separators, so stopCellEditing can parse the text.
		this.textField.setFormatterFactory(new NumberFormatterFactory());
	}

	/**
	 * インスタンスを戻します。
	 */
	public static NumberCellEditor getInstance(boolean vertical) {
		if (instance == null) {
			synchronized (NumberCellEditor.class) {
				if (instance == null) {
					// The vertical flag of the first call is kept for every later call.
					instance = new NumberCellEditor(new JFormattedTextField(), vertical);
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
		// The original background is captured once and restored on each new edit.
		if (!isInit) {
			this.defaultBGColor = ((JComponent) this.getComponent()).getBackground();
			this.isInit = true;
		}
		// setValue lets the formatter display the Integer; the cast below requires the cell to
		// hold an Integer or null.
		this.textField.setValue(value);
		this.value = (Integer) value;
		this.row = row;
		this.column = column;

		((JComponent) this.getComponent()).setBackground(this.defaultBGColor);
		// Returning the field directly skips super.getTableCellEditorComponent, which would
		// otherwise set the field's text through the delegate.
		return this.textField;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
			public boolean stopCellEditing() {
		Integer tmpVal = null;
		try {
			// Integer.parseInt rejects grouping separators, spaces and empty text; for example
			// "1,200" or "" throws, and the edit stays open.
			if (super.getCellEditorValue() instanceof String) {
				tmpVal = Integer.parseInt((String) super.getCellEditorValue());
			} else if (super.getCellEditorValue() instanceof Integer) {
				tmpVal = (Integer) super.getCellEditorValue();
			}
		} catch (NumberFormatException e) {
			// A parse failure returns false, so the editor stays open; no error background is set
			// here.
			return false;
		}
		// Negative numbers are dropped without an error. For example, -5 keeps the previous value
		// and editing still ends, while 0 or more replaces it.
		if (tmpVal >= 0) {
			this.value = tmpVal;
		}
		return super.stopCellEditing();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
			public boolean isCellEditable(EventObject anEvent) {

		// Editability follows NAMES column 1 for the cell about to be edited.
		int row;
		int column;
		// For mouse events the cell under the pointer is the one checked; the result of
		// getComponentAt is not used.
		if (anEvent instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) anEvent;
			JTable table = (JTable) anEvent.getSource();
			table.getComponentAt(e.getX(), e.getY());
			row = table.rowAtPoint(e.getPoint());
			column = table.columnAtPoint(e.getPoint());
		} else if (anEvent != null && anEvent.getSource() instanceof JTable) {
			JTable table = (JTable) anEvent.getSource();
			row = table.getSelectionModel().getLeadSelectionIndex();
			column = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
		} else {
			// With a null event, or one that does not come from a JTable, editing is allowed
			// without checking NAMES.
			return true;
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
		return this.value;
	}
}
