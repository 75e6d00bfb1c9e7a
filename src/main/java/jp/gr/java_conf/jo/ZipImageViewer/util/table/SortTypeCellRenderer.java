package jp.gr.java_conf.jo.ZipImageViewer.util.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jp.gr.java_conf.jo.ZipImageViewer.util.SortTypeComboBox;

/**
 * Renderer for sort type. The table stores an index into SORT_TYPES, which is shown as the label
 * the editor's combo box offers for it.
 */
public class SortTypeCellRenderer extends DefaultTableCellRenderer {
	// ---------------------------------------------------------
	// [static]
	// ---------------------------------------------------------
	private static SortTypeCellRenderer instance;

	// ---------------------------------------------------------
	// [methods]
	// ---------------------------------------------------------

	// === コンストラクタ系 =======================================================
	/**
	 * コンストラクタ
	 */
	private SortTypeCellRenderer() {
		super();
	}

	/**
	 * インスタンスを戻します。
	 */
	public static SortTypeCellRenderer getInstance() {
		// Created on first request and then shared by every table that renders sort types.
		if (instance == null) {
			synchronized (SortTypeCellRenderer.class) {
				if (instance == null) {
					instance = new SortTypeCellRenderer();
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
		// セルの値はソート種別のインデックス。表の初期値（空文字）はそのまま表示する
		if (value instanceof Integer) {
			// The Integer is used directly as an index, so stored values must lie within the
			// bounds of SORT_TYPES.
			value = SortTypeComboBox.SORT_TYPES[(Integer) value];
		}
		// Any value that is not an Integer goes to the default renderer unchanged.
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
