/*
 * Renderer for the copy-button column: a single shared image button is drawn when column 0 of the
 * row is editable and column 2 holds a value other than null, an empty string or 0, and a new
 * empty JLabel is drawn otherwise. Because CopyButtonCellEditor applies the same test, buttons are
 * drawn on exactly the rows where they can be pressed.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ImageButton;

public class CopyButtonCellRenderer extends ImageButton implements TableCellRenderer {
	private static CopyButtonCellRenderer instance;

	private CopyButtonCellRenderer() {
		super("img/copy.png", CopyButtonCellRenderer.class);
	}

	public static CopyButtonCellRenderer getInstance() {
		if (instance == null) {
			synchronized (CopyButtonCellRenderer.class) {
				if (instance == null) {
					instance = new CopyButtonCellRenderer();
				}
			}
		}
		return instance;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		final TableModel model = table.getModel();
		if (model.isCellEditable(row, 0)) {
			Object obj = model.getValueAt(row, 2);
			if (obj != null && !obj.equals("") && !obj.equals(0)) {
				return this;
			} else {
				return new JLabel();
			}
		} else {
			return new JLabel();
		}
	}
}
