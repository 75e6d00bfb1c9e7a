/*
 * Table renderer, shared as one lazily created instance, that turns each character of a cell value
 * into '*' before the default renderer draws it. The length of the value stays visible but its
 * text does not.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for password strings. Each character is shown as '*', as the editor masks its input.
 */
public class PasswordCellRenderer extends DefaultTableCellRenderer {
	// ---------------------------------------------------------
	// [static]
	// ---------------------------------------------------------
	private static PasswordCellRenderer instance;

	// ---------------------------------------------------------
	// [methods]
	// ---------------------------------------------------------

	// === コンストラクタ系 =======================================================
	/**
	 * コンストラクタ
	 */
	private PasswordCellRenderer() {
		super();
	}

	/**
	 * インスタンスを戻します。
	 */
	public static PasswordCellRenderer getInstance() {
		// The lock is taken only while instance is still null, and the second check inside it
		// stops two threads from each creating an instance.
		if (instance == null) {
			synchronized (PasswordCellRenderer.class) {
				if (instance == null) {
					instance = new PasswordCellRenderer();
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
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// パスワードは文字数分の '*' で表示する
		String mask = "";
		// A null value is shown as an empty cell.
		if (value != null) {
			// "." matches any character except a line terminator, so "abc" becomes "***" while a
			// line break in the value stays as it is.
			mask = value.toString().replaceAll(".", "*");
		}
		// The masked string, not the original value, goes to the default renderer, which also
		// applies the selection and focus styling.
		return super.getTableCellRendererComponent(table, mask, isSelected, hasFocus, row, column);
	}
}
