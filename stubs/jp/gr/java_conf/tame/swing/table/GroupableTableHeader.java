/*
 * Stand-in for the outside library class jp.gr.java_conf.tame.swing.table.GroupableTableHeader,
 * which no package registry serves. Written from its callers in ZipImageViewer
 * (viewer/bibinfo/BibInfoTable): only the members they call.
 */
package jp.gr.java_conf.tame.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header that draws each registered ColumnGroup as one cell spanning its columns, in a
 * row above their own header cells. Columns in no group take the full header height. Columns
 * can't be dragged to another place, as that would split a group.
 */
public class GroupableTableHeader extends JTableHeader {

	private final List<ColumnGroup> columnGroups = new ArrayList<ColumnGroup>();

	public GroupableTableHeader(TableColumnModel model) {
		super(model);
		setReorderingAllowed(false);
	}

	@Override
	public void updateUI() {
		setUI(new GroupableTableHeaderUI());
	}

	public void addColumnGroup(ColumnGroup group) {
		columnGroups.add(group);
		resizeAndRepaint();
	}

	public void removeColumnGroup(ColumnGroup group) {
		columnGroups.remove(group);
		resizeAndRepaint();
	}

	private ColumnGroup getColumnGroup(TableColumn column) {
		for (ColumnGroup group : columnGroups) {
			if (group.contains(column)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Paints the header in two rows while any group is registered: the group captions on top and
	 * the grouped columns' own captions below them.
	 */
	private static class GroupableTableHeaderUI extends BasicTableHeaderUI {

		@Override
		public Dimension getPreferredSize(JComponent c) {
			Dimension size = super.getPreferredSize(c);
			if (!((GroupableTableHeader) c).columnGroups.isEmpty()) {
				size.height *= 2;
			}
			return size;
		}

		@Override
		public void paint(Graphics g, JComponent c) {
			GroupableTableHeader gHeader = (GroupableTableHeader) c;
			TableColumnModel model = gHeader.getColumnModel();
			int groupHeight = gHeader.columnGroups.isEmpty() ? 0 : gHeader.getHeight() / 2;

			for (int i = 0; i < model.getColumnCount(); i++) {
				TableColumn column = model.getColumn(i);
				Rectangle rect = gHeader.getHeaderRect(i);
				if (gHeader.getColumnGroup(column) != null) {
					rect.y += groupHeight;
					rect.height -= groupHeight;
				}
				TableCellRenderer renderer = column.getHeaderRenderer();
				if (renderer == null) {
					renderer = gHeader.getDefaultRenderer();
				}
				paintCell(g, gHeader, renderer, column.getHeaderValue(), i, rect);
			}

			// Only one level of groups is drawn, unlike the tame library, which draws a row for
			// each level of nested groups.
			for (ColumnGroup group : gHeader.columnGroups) {
				// The group cell spans from the first to the last of its columns shown.
				Rectangle rect = null;
				for (int i = 0; i < model.getColumnCount(); i++) {
					if (group.contains(model.getColumn(i))) {
						Rectangle colRect = gHeader.getHeaderRect(i);
						rect = rect == null ? colRect : rect.union(colRect);
					}
				}
				if (rect != null) {
					rect.y = 0;
					rect.height = groupHeight;
					paintCell(g, gHeader, gHeader.getDefaultRenderer(), group.getText(), -1, rect);
				}
			}
			rendererPane.removeAll();
		}

		private void paintCell(Graphics g, GroupableTableHeader gHeader, TableCellRenderer renderer,
				Object value, int columnIndex, Rectangle rect) {
			Component comp = renderer.getTableCellRendererComponent(gHeader.getTable(), value, false, false, -1,
					columnIndex);
			rendererPane.paintComponent(g, comp, gHeader, rect.x, rect.y, rect.width, rect.height, true);
		}
	}
}
