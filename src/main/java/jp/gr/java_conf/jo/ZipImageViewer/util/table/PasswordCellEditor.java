/*
 * Table cell editor that edits a string in a JPasswordField, so typed characters show as
 * asterisks. getTableCellEditorComponent puts the cell's string into the field and records the
 * cell. stopCellEditing takes the field's text as the new value, which getCellEditorValue then
 * returns, and isCellEditable reads NAMES column 1 for the target cell. One instance is shared,
 * and the vertical flag of the first getInstance call fixes whether NAMES is indexed by row or by
 * column.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTable;

import jp.gr.java_conf.jo.ZipImageViewer.model.BookFields;

public class PasswordCellEditor extends DefaultCellEditor implements BookFields {
	// ---------------------------------------------------------
	// [static]
	// ---------------------------------------------------------
	private static PasswordCellEditor instance;

	// ---------------------------------------------------------
	// [fields]
	// ---------------------------------------------------------

	/** 背景色バックアップ */
	private Color defaultBGColor;

	/** パスワードフィールド */
	private final JPasswordField passwordField;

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
	private PasswordCellEditor(JPasswordField passwordField, boolean vertical) {
		super(passwordField);
		this.passwordField = passwordField;
		this.vertical = vertical;

		// 999 columns gives a very wide preferred width; the table cell bounds decide the size
		// actually shown.
		this.passwordField.setColumns(999);
	}

	/**
	 * インスタンスを戻します。
	 */
	public static PasswordCellEditor getInstance(boolean vertical) {
		if (instance == null) {
			synchronized (PasswordCellEditor.class) {
				if (instance == null) {
					instance = new PasswordCellEditor(new JPasswordField(), vertical);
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
		// The cast requires the cell to hold a String or null; setText(null) leaves the field
		// empty.
		this.passwordField.setText((String) value);
		// Set on every edit: '*' replaces each character on screen, while the stored text stays
		// unmasked.
		this.passwordField.setEchoChar('*');
		this.value = (String) value;
		this.row = row;
		this.column = column;

		((JComponent) this.getComponent()).setBackground(this.defaultBGColor);
		// Returning the field directly skips super.getTableCellEditorComponent and its delegate.
		return this.passwordField;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
			public boolean stopCellEditing() {
		// The delegate reads the field with getText, so the stored value is the plain, unmasked
		// string.
		this.value = (String) super.getCellEditorValue();
		return super.stopCellEditing();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
			public boolean isCellEditable(EventObject anEvent) {

		// The target cell is taken from the event when it comes from a JTable. Editability comes
		// from NAMES column 1, by row or by column.
		int r = this.row;
		int c = this.column;
		// A null event, or one that does not come from a JTable, keeps the last edited row and
		// column.
		if (anEvent != null && anEvent.getSource() instanceof JTable) {
			JTable table = (JTable) anEvent.getSource();
			if (anEvent instanceof MouseEvent) {
				MouseEvent e = (MouseEvent) anEvent;
				r = table.rowAtPoint(e.getPoint());
				c = table.columnAtPoint(e.getPoint());
			} else {
				r = table.getSelectionModel().getLeadSelectionIndex();
				c = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
			}
		}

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
		// The string saved by the last stop, or the cell's starting string if editing has not been
		// stopped yet.
		return this.value;
	}
}
