/*
 * Stand-in for the outside library class jp.gr.java_conf.tame.swing.table.ColumnGroup, which no
 * package registry serves. Written from its callers in ZipImageViewer (viewer/bibinfo/BibInfoTable):
 * only the members they call, plus what GroupableTableHeader needs to draw the group.
 */
package jp.gr.java_conf.tame.swing.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * A caption spanning several table columns, drawn by GroupableTableHeader above them.
 */
public class ColumnGroup {

	private final String text;

	private final List<Object> columns = new ArrayList<Object>();

	public ColumnGroup(String text) {
		this.text = text;
	}

	/** Adds a TableColumn to the group. */
	public void add(Object column) {
		// A ColumnGroup may be added, but contains looks only at direct members, unlike the tame
		// library, where groups nest.
		columns.add(column);
	}

	/** Removes and returns the member at the index. */
	public Object remove(int index) {
		return columns.remove(index);
	}

	String getText() {
		return text;
	}

	boolean contains(TableColumn column) {
		return columns.contains(column);
	}
}
