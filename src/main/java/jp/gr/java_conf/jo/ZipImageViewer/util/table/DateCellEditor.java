/*
 * Table cell editor for dates: one shared instance edits the date as text in a JTextField,
 * formatted and parsed with the default locale's non-lenient date format.
 * getTableCellEditorComponent clears the stored value, remembers the cell and gives the formatted
 * string to the text field. stopCellEditing parses the text back into a Date and keeps editing
 * open with an error background when it does not parse. isCellEditable asks NAMES column 1 from
 * BookFields whether the target cell may be edited, and getCellEditorValue returns the parsed Date
 * rather than the text.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Date;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookFields;

/**
 * Only one instance exists; the vertical flag passed on the first getInstance call is kept, and
 * later calls return that instance whatever they pass.
 */
public class DateCellEditor extends DefaultCellEditor implements BookFields {
	// ---------------------------------------------------------
	// [static]
	// ---------------------------------------------------------
	private static DateCellEditor instance;

	// ---------------------------------------------------------
	// [fields]
	// ---------------------------------------------------------

	/** DateFormat */
	private DateFormat formatter;

	/** 値 */
	protected Date value;

	/** 背景色バックアップ */
	private Color defaultBGColor;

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
	private DateCellEditor(boolean vertical) {
		// DefaultCellEditor wraps the text field, so super.getCellEditorValue returns its text and
		// super.stopCellEditing ends the edit.
		super(new JTextField());
		this.vertical = vertical;
	}

	/**
	 * インスタンスを戻します。
	 */
	public static DateCellEditor getInstance(boolean vertical) {
		if (instance == null) {
			synchronized (DateCellEditor.class) {
				if (instance == null) {
					instance = new DateCellEditor(vertical);
				}
			}
		}
		return instance;
	}

	/**
	 * 初回のみDateFormatを作成します。
	 */
	protected DateFormat getFormatter() {
		// Created on first use and then reused for both formatting and parsing.
		if (formatter == null) {
			formatter = DateFormat.getDateInstance();
			// Non-lenient parsing rejects out-of-range fields, such as a thirteenth month, instead
			// of rolling them over into the next year.
			formatter.setLenient(false);
		}
		return formatter;
	}

	// === オーバーライド系 =====================================================

	/**
	 * {@inheritDoc} JTextFieldを使って書式付きのColumn Objectを編集できるようにします。
	 */
	@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column)

	{
		// The first call captures the component's original background so that later calls can undo
		// the error color set by stopCellEditing.
		if (!isInit) {
			this.defaultBGColor = ((JComponent) this.getComponent()).getBackground();
			this.isInit = true;
		}
		// Only stopCellEditing sets value again, so until a successful stop getCellEditorValue
		// returns null.
		this.value = null;
		this.row = row;
		this.column = column;

		((JComponent) this.getComponent()).setBackground(this.defaultBGColor);

		DateFormat f = this.getFormatter();
		// A null cell becomes an empty field; any other value is passed to DateFormat.format,
		// which expects a Date or a Number.
		String str = (value == null) ? "" : f.format(value);
		return super.getTableCellEditorComponent(table, str, isSelected, row, column);
	}

	/**
	 * {@inheritDoc} {@link #getTableCellEditorComponent getTableCellEditorComponent}
	 * で文字列が作成されたと仮定してDateに解析して戻します。
	 * 解析できない場合--例えばスペルミスがある場合は、自動的に編集状態が維持されます。
	 */
	@Override
			public boolean stopCellEditing() {
		Date d = null;
		String str = (String) super.getCellEditorValue();
		// Empty or null text leaves d null, so the cell is cleared rather than rejected.
		if (null == str || (str.length() <= 0)) {
			// 空文字が入力された場合
		} else {
			DateFormat f = this.getFormatter();
			ParsePosition pos = new ParsePosition(0);
			// Parsing with a ParsePosition returns null and sets the error index instead of
			// throwing. Only the error index is checked, so characters after a complete date leave
			// it at -1 and the date is accepted.
			d = f.parse(str, pos);
			if (pos.getErrorIndex() >= 0) {
				// 入力エラーです。
				((JComponent) this.getComponent()).setBackground(IBooksConstants.ERROR_BG_COLOR);
				// Returning false keeps the editor open with the error background until the next
				// getTableCellEditorComponent call restores the saved color.
				return false;
			}
		}
		// Stored before super.stopCellEditing, because JTable reads getCellEditorValue while
		// handling the edit-stopped event.
		this.value = d;
		return super.stopCellEditing();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
			public boolean isCellEditable(EventObject anEvent) {
		// Defaults to the last edited cell, which is used when the event is null or does not come
		// from a JTable.
		int r = this.row;
		int c = this.column;
		if (anEvent != null && anEvent.getSource() instanceof JTable) {
			JTable table = (JTable) anEvent.getSource();
			if (anEvent instanceof MouseEvent) {
				r = table.rowAtPoint(((MouseEvent) anEvent).getPoint());
				c = table.columnAtPoint(((MouseEvent) anEvent).getPoint());
			} else {
				// For keyboard and other table events, the lead selection of the row and column
				// selection models picks the cell.
				r = table.getSelectionModel().getLeadSelectionIndex();
				c = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
			}
		}
		if (this.vertical) {
			// The editable flag comes from column 1 of NAMES. It is indexed by the row in a
			// vertical layout and by the column otherwise, using the cell the event refers to.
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
		// The parsed Date, or null for an empty field or before any successful stop.
		return this.value;
	}
}
