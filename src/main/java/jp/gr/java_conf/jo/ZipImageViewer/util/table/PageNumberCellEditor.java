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
 * Cell editor for a page number, which must lie between 1 and the total page count shown in the
 * table.
 */
public class PageNumberCellEditor extends DefaultCellEditor implements BookFields {
	// ---------------------------------------------------------
	// [static]
	// ---------------------------------------------------------
	private static PageNumberCellEditor instance;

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

	/** 編集中のテーブル (ページ数の上限確認用) */
	private JTable table;

	// ---------------------------------------------------------
	// [methods]
	// ---------------------------------------------------------

	// === コンストラクタ系 =======================================================
	/**
	 * コンストラクタ
	 */
	private PageNumberCellEditor(JFormattedTextField textField, boolean vertical) {
		super(textField);
		this.textField = textField;
		this.vertical = vertical;

		this.textField.setColumns(999);
		// Numbers are shown without grouping separators, so stopCellEditing can parse the text.
		this.textField.setFormatterFactory(new NumberFormatterFactory());
	}

	/**
	 * インスタンスを戻します。
	 */
	public static PageNumberCellEditor getInstance(boolean vertical) {
		if (instance == null) {
			synchronized (PageNumberCellEditor.class) {
				if (instance == null) {
					instance = new PageNumberCellEditor(new JFormattedTextField(), vertical);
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
		// The table is stored so that stopCellEditing can read the page count cell.
		this.table = table;
		this.textField.setValue(value);
		this.value = (Integer) value;
		this.row = row;
		this.column = column;

		((JComponent) this.getComponent()).setBackground(this.defaultBGColor);
		return this.textField;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
		public boolean stopCellEditing() {
		Integer tmpVal = null;
		try {
			if (super.getCellEditorValue() instanceof String) {
				tmpVal = Integer.parseInt((String) super.getCellEditorValue());
			} else if (super.getCellEditorValue() instanceof Integer) {
				tmpVal = (Integer) super.getCellEditorValue();
			}
		} catch (NumberFormatException e) {
			// Non-numeric text keeps the editor open.
			return false;
		}
		// The upper bound is read from the page count field of the edited book. For example,
		// with 120 in that cell, 0 or 121 is dropped and the old value is kept, while 1 to 120 is
		// accepted. Editing ends either way.
		Object maxPage = this.vertical ? table.getValueAt(PAGE_NUMS_INDEX, this.column) : table.getValueAt(this.row, PAGE_NUMS_INDEX);
		if (maxPage instanceof Integer && tmpVal >= 1 && tmpVal <= (Integer) maxPage) {
			this.value = tmpVal;
		}
		return super.stopCellEditing();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
			public boolean isCellEditable(EventObject anEvent) {

		// A mouse event coming from a JTable decides the cell being edited.
		if (anEvent instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) anEvent;
			JTable table = (JTable) anEvent.getSource();
			table.getComponentAt(e.getX(), e.getY());
			this.row = table.rowAtPoint(e.getPoint());
			this.column = table.columnAtPoint(e.getPoint());
		}

		if (this.vertical) {
			return (Boolean) NAMES[this.row][1];
		} else {
			return (Boolean) NAMES[this.column][1];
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
