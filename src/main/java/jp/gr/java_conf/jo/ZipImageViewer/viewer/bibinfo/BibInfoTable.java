/*
 * Shows a book's bibliographic fields in a scrollable JTable with one row per NAMES entry, and
 * labels each row with NAMES[i][0] in a row header. set本 fills column 0 from a u672c and listens
 * to that book, so that page changes refresh a single row. setVisibleForAdditionalColumn adds or
 * removes a grouped copy-button column and an online-data column (indexes 1 and 2), and
 * setBooktoTable fills column 2 when given ONLINE_DATA. saveBookFromTable writes column 0 back
 * into a book through BookHelper. The object is a lazily created singleton, and every method works
 * on the table field, which initTable may replace.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookFields;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookHelper;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.JumpScrollPaneBy2Click;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksBibInfo;
import jp.gr.java_conf.tame.swing.table.ColumnGroup;
import jp.gr.java_conf.tame.swing.table.GroupableTableHeader;

import org.apache.log4j.Logger;

public class BibInfoTable extends JumpScrollPaneBy2Click implements IBooksBibInfo, BookFields, PropertyChangeListener {
	static Logger log = Logger.getLogger(BibInfoTable.class.getName());

	private static BibInfoTable instance;

	/**
	 * Replaced on each initTable call, so other methods must always read the table through this
	 * field rather than keep their own reference.
	 */
	private JTable table;

	/**
	 * Holds the column group while the extra columns are shown and is null otherwise.
	 */
	private ColumnGroup group;

	/**
	 * Preferred width in pixels for column 0 and for the online column; it is also added to the
	 * table's preferred width when the extra columns appear.
	 */
	private final int columnWidth = 400;

	/**
	 * True while columns 1 and 2 exist, so that repeated show or hide requests do nothing.
	 */
	private boolean isViewedOptionalColumn = false;

	/**
	 * Book whose property changes this table listens to; it stays null until set本 is first called.
	 */
	private u672c book;

	private BibInfoTable() {
		initTable();
		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_AS_NEEDED);
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_AS_NEEDED);

		// The header labels are built from NAMES in the same order as the table rows, so header
		// row i lines up with table row i.
		DefaultListModel listModel = new DefaultListModel();
		for (int i = 0; i < NAMES.length; i++) {
			listModel.add(i, NAMES[i][0]);
		}
		final BookInfoRowHeaderList rowHeader = new BookInfoRowHeaderList(listModel, table);
		setRowHeaderView(rowHeader);
	}

	private void initTable() {
		String nullString = "";
		// Template for every row; DefaultTableModel trims each added row to the column count, so
		// the one column gets only the empty string.
		final Object[] data = new Object[] { nullString, nullString, false };
		// Overriding createDefaultTableHeader makes JTable build a GroupableTableHeader, which
		// setVisibleForAdditionalColumn casts the header to when it registers or removes the
		// group.
		table = new JTable() {
			protected JTableHeader createDefaultTableHeader() {
				return new GroupableTableHeader(columnModel);
			}
		};
		table.setName("書誌情報");
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		final Object[] colNames = new Object[] { rBundle.getString("保存データ") };

		final BibInfoTableModel tableModel = new BibInfoTableModel(colNames, 0);

		table.setModel(tableModel);
		int i = 0;
		// One row per NAMES entry; the rows are indexed by the same field numbers that are passed
		// to BookHelper.
		for (i = 0; i < NAMES.length; i++) {
			tableModel.addRow(data);
		}
		table.setCellSelectionEnabled(true);
		final DefaultTableColumnModel columnModel = (DefaultTableColumnModel) table.getColumnModel();
		for (i = 0; i < colNames.length; i++) {
			columnModel.getColumn(i).setPreferredWidth(columnWidth);
		}
		// getDefaultRenderer receives TableColumn's class, for which JTable falls back to its
		// Object renderer, and BibInfoCellRenderer then wraps that renderer.
		TableCellRenderer renderer = table.getDefaultRenderer(columnModel.getColumn(0).getClass());
		renderer = BibInfoCellRenderer.getInstance(renderer);
		columnModel.getColumn(0).setCellRenderer(renderer);
		TableCellEditor ce = BibInfoCellEditor.getInstance();
		columnModel.getColumn(0).setCellEditor(ce);
		setViewportView(table);

		// On the first call book is still null; a later call from setVisibleForAdditionalColumn
		// rebuilds a fresh one-column table and reloads the saved data of the listened book.
		if (book != null) {
			setBooktoTable(book, DATA_TYPE.SAVE_DATA);
		}
	}

	public synchronized void setVisibleForAdditionalColumn(boolean isVisible) {
		if (isVisible) {
			if (!isViewedOptionalColumn) {
				// Column 1 holds empty strings; the copy-button renderer and editor set below draw
				// and handle its cells.
				final Vector dummyButton = new Vector();
				for (int i = 0; i < NAMES.length; i++) {
					dummyButton.add("");
				}
				BibInfoTableModel model = (BibInfoTableModel) table.getModel();
				// addColumn appends the column to the model, and the two new columns are then read
				// as indexes 1 and 2 of the column model.
				model.addColumn("", dummyButton);

				Vector nullStringList = new Vector();
				for (int i = 0; i < NAMES.length; i++) {
					nullStringList.add("");
				}
				model.addColumn("", nullStringList);

				// The group puts columns 1 and 2 under one header label; the removal below takes
				// index 1 before index 0.
				group = new ColumnGroup(rBundle.getString("オンライン"));

				final TableColumnModel cModel = table.getColumnModel();

				group.add(cModel.getColumn(1));
				group.add(cModel.getColumn(2));

				// Register the group for the header.
				GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
				header.addColumnGroup(group);

				// CopyButtonCellEditor is a singleton, so the wrapped checkbox editor matters only
				// on the very first call and later calls return the same button.
				final TableCellEditor ce = CopyButtonCellEditor.getInstance(new DefaultCellEditor(new JCheckBox()));
				cModel.getColumn(1).setCellEditor(ce);
				cModel.getColumn(1).setCellRenderer(CopyButtonCellRenderer.getInstance());
				// The editor is a button, so its preferred width is used as the preferred, minimum
				// and maximum width, which pins column 1 to exactly the button's size.
				final int colWidth = ((JButton) ce).getPreferredSize().width;

				cModel.getColumn(1).setPreferredWidth(colWidth);
				cModel.getColumn(1).setMinWidth(colWidth);
				cModel.getColumn(1).setMaxWidth(colWidth);

				cModel.getColumn(2).setPreferredWidth(columnWidth);

				// The size is cloned before it is widened by the button width plus columnWidth;
				// for example, a 400-pixel table and a 24-pixel button give 824. The result is
				// also set as the minimum size.
				final Dimension dim = (Dimension) table.getPreferredSize().clone();
				dim.width = dim.width + ((JButton) ce).getPreferredSize().width + columnWidth;
				table.setPreferredSize(dim);
				table.setMinimumSize(dim);
				this.validate();
				isViewedOptionalColumn = true;
			}
		} else {
			if (isViewedOptionalColumn) {
				GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
				header.removeColumnGroup(group);

				final TableColumnModel cModel = table.getColumnModel();

				// Removing index 1 before index 0 keeps the second index valid while the group
				// shrinks.
				cModel.removeColumn((TableColumn) group.remove(1));
				cModel.removeColumn((TableColumn) group.remove(0));
				// initTable builds a new JTable and model in the viewport, which drops columns 1
				// and 2 along with any unsaved edits in column 0.
				initTable();
				group = null;
				isViewedOptionalColumn = false;
			}
		}
	}

	/**
	 * Creates the single table on the first call while holding the class lock.
	 */
	public static BibInfoTable getInstance() {
		if (instance == null) {
			synchronized (BibInfoTable.class) {
				if (instance == null) {
					instance = new BibInfoTable();
				}
			}
		}
		return instance;
	}

	/**
	 * Selects the target column in setBooktoTable: SAVE_DATA writes column 0 and ONLINE_DATA
	 * writes column 2.
	 */
	public static enum DATA_TYPE {
		/** 保存されたデータ */
		SAVE_DATA,
		/** オンラインから取得したデータ */
		ONLINE_DATA

	}

	/**
	 * Moves the listener from the previous book to the new one, so that only one book's changes
	 * reach propertyChange; book must not be null.
	 */
	public void set本(u672c book) {
		if (this.book != null) {
			this.book.removePropertyChangeListener(this);
		}
		this.book = book;
		this.book.addPropertyChangeListener(this);
		setBooktoTable(book, DATA_TYPE.SAVE_DATA);
	}

	public void setBooktoTable(u672c book, DATA_TYPE type) {
		// Calling equals on the constants means a null type also reaches the throw instead of
		// failing with a NullPointerException.
		if (!DATA_TYPE.SAVE_DATA.equals(type) && !DATA_TYPE.ONLINE_DATA.equals(type)) {
			throw new RuntimeException("エラー発生！");
		}
		int column = 0;
		if (DATA_TYPE.ONLINE_DATA.equals(type)) {
			// Column 2 exists only after setVisibleForAdditionalColumn(true) has run.
			column = 2;
		}
		final BookHelper helper = BookHelper.getInstance();
		final DefaultTableModel model = (DefaultTableModel) table.getModel();
		for (int i = 0; i < NAMES.length; i++) {
			// Row i is filled from field i through BookHelper, which matches the order of the row
			// header.
			model.setValueAt(helper.getBookField(book, i), i, column);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Only the page property is handled, and it refreshes just the CURRENT_PAGE_INDEX row of
		// column 0 from the listened book.
		if ("ページ".equals(e.getPropertyName())) {
			final BookHelper helper = BookHelper.getInstance();
			final DefaultTableModel model = (DefaultTableModel) table.getModel();
			model.setValueAt(helper.getBookField(book, CURRENT_PAGE_INDEX), CURRENT_PAGE_INDEX, 0);
		}
	}

	/*
	 * テーブルのデータをbookに反映
	 */
	public void saveBookFromTable(u672c book) {
		// A null argument targets the book set by set本; otherwise the given book receives the
		// values.
		u672c trgtBook = null;
		if (book == null) {
			trgtBook = this.book;
		} else {
			trgtBook = book;
		}
		final BookHelper helper = BookHelper.getInstance();
		final DefaultTableModel model = (DefaultTableModel) table.getModel();
		// Every row's column 0 value is written back, walking from the last row to the first.
		for (int i = NAMES.length - 1; i >= 0; i--) {
			helper.setBookField(trgtBook, model.getValueAt(i, 0), i);
		}
		((JFrame) IBooksFactory.getInstance().getViewerFactory().getViewer()).repaint();
	}

}
