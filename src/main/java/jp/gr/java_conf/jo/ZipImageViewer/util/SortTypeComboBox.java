/*
 * Combo box offering six sort orders, whose labels are read from the resource bundle when the
 * class loads. The index constants give each label's position in SORT_TYPES: three orders
 * ascending at 0 to 2, then the same three descending at 3 to 5, so each descending index is its
 * ascending index plus 3.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class SortTypeComboBox extends JComboBox {

	// ---------------------------------------------------------
	// [static]
	// ---------------------------------------------------------

	private static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	/**
	 * The order here must match the index constants below, because the cell editors convert
	 * between a stored index and its label through this array.
	 */
	public static final String[] SORT_TYPES = { rBundle.getString("デフォルト(昇順)"), rBundle.getString("変則ソート(昇順)"),
					rBundle.getString("更新日時(昇順)"), rBundle.getString("デフォルト(降順)"), rBundle.getString("変則ソート(降順)"),
					rBundle.getString("更新日時(降順)") };

	public static final int DEFAULT_INDEX = 0;
	public static final int IRREGULAR_INDEX = 1;
	public static final int UPDATE_TIME_INDEX = 2;

	public static final int DEFAULT_REV_INDEX = 3;
	public static final int IRREGULAR_REV_INDEX = 4;
	public static final int UPDATE_TIME_REV_INDEX = 5;

	// ---------------------------------------------------------
	// [methods]
	// ---------------------------------------------------------

	// === コンストラクタ系 =======================================================
	public SortTypeComboBox() {
		super(SORT_TYPES);
		this.setName("表示順序");
		this.setPreferredSize(new Dimension(200, 20));
	}
}
