/*
 * Cell editor for the copy-button column that shows itself as an image button; pressing it copies
 * the row's online value in column 2 into the saved-data column 0. It returns the button only when
 * column 0 of the row is editable and column 2 holds something other than null, an empty string or
 * 0, and an empty JLabel otherwise, using the same test as CopyButtonCellRenderer. Selection,
 * stop, cancel and listener calls are passed on to the editor given when the instance was first
 * created.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ImageButton;

public class CopyButtonCellEditor extends ImageButton implements TableCellEditor {
	// 編集操作はすべてこのエディタに委譲する
	private final TableCellEditor editor;
	/**
	 * A single shared instance, so the editor argument counts only on the first getInstance call.
	 */
	private static CopyButtonCellEditor instance;

	private CopyButtonCellEditor(TableCellEditor editor) {
		super("img/copy.png", CopyButtonCellEditor.class);
		this.editor = editor; // cannot be null!
		addActionListener(new CopyButtonAction());
	}

	public static CopyButtonCellEditor getInstance(TableCellEditor editor) {
		if (instance == null) {
			synchronized (CopyButtonCellEditor.class) {
				if (instance == null) {
					instance = new CopyButtonCellEditor(editor);
				}
			}
		}
		return instance;
	}

	/**
	 * getTableCellEditorComponent records the table and row, and the button action reads them, so
	 * a press copies within the row most recently given to the editor.
	 */
	private JTable table;

	private int row;

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.table = table;
		this.row = row;
		final TableModel model = table.getModel();
		if (model.isCellEditable(row, 0)) {
			Object obj = model.getValueAt(row, 2);
			// For example, a row whose column 2 holds "" or Integer 0 gets a plain label and no
			// copy button.
			if (obj != null && !obj.equals("") && !obj.equals(0)) {
				// ここでフォーカスをうばう
				IBooksFactory.getInstance().getViewerFactory().getBibInfoFactory().getButtonPanel().requestFocus();
				return this;
			} else {
				return new JLabel();
			}
		} else {
			return new JLabel();
		}
	}

	public Object getCellEditorValue() {
		// JTable stores this value in column 1 when editing stops; the copy itself is done by the
		// action.
		return this;
	}

	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return editor.shouldSelectCell(anEvent);
	}

	public boolean stopCellEditing() {
		return editor.stopCellEditing();
	}

	public void cancelCellEditing() {
		editor.cancelCellEditing();
	}

	public void addCellEditorListener(CellEditorListener l) {
		editor.addCellEditorListener(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		editor.removeCellEditorListener(l);
	}

	class CopyButtonAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Stopping first ends the table's edit session through the listeners registered on the
			// wrapped editor.
			stopCellEditing();

			if (table != null) {
				// 取り急ぎ　「保存データ」「ネット」の　2 つだけの場合
				BibInfoTableModel model = (BibInfoTableModel) table.getModel();
				// The online value is read as a String and written unchanged into column 0 of the
				// same row.
				String src = (String) model.getValueAt(row, 2);
				model.setValueAt(src, row, 0);
			}
		}
	}
}
