/*
 * Drives the bibliographic-information table in the fourth left tab for a two-page book opened
 * from a zip named "[Author]Title.zip". Cells are edited through their real editors, started by a
 * synthetic double-click, and rendering is read back through the table's renderers. The edits stay
 * pending in the table until 確定 stores them in the book, and 取消 drops them. An out-of-range
 * current page is refused in the cell. A file name pointing at a missing file raises a message
 * dialog and leaves the name unchanged. The class implements BookFields to use its row index
 * constants unqualified.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.onSwing;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookFields;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.SortTypeComboBox;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.LeftTabbedPaneImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BibInfoTableTest implements BookFields {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void editedCellsAreStoredByCommitDroppedByCancelAndInvalidOnesRefused() throws Exception {
		ProgramFixture.startFresh();
		// With this name, the book's title before any commit is expected to be "Title".
		File zip = ProgramFixture.imageZip(new File(tmp.getRoot(), "[Author]Title.zip"), Color.RED, Color.GREEN);
		onSwing(() -> IBooksUtils.getInstance().openFile(zip));
		u672c book = onSwing(() -> IBooksVO.getInstance().get現在開いている本());
		onSwing(() -> LeftTabbedPaneImpl.getInstance().setSelectedIndex(3));
		JTable table = onSwing(() -> (JTable) BibInfoTable.getInstance().getViewport().getView());

		onSwing(() -> {
			edit(table, TITLE_INDEX, "New title");
			edit(table, AUTHOR_INDEX, "New author");
			edit(table, SORT_TYPE_INDEX, SortTypeComboBox.SORT_TYPES[3]);
			edit(table, PASSWORD_INDEX, "secret");
			// Before 確定, the sort-type cell must render the type's display name and the password
			// must render as six asterisks, while the book itself still holds the old title.
			assertEquals(SortTypeComboBox.SORT_TYPES[3], rendered(table, SORT_TYPE_INDEX));
			assertEquals("******", rendered(table, PASSWORD_INDEX));
			assertEquals("Title", book.getタイトル());
			button("確定").doClick();
		});
		assertEquals("New title", book.getタイトル());
		assertEquals("New author", book.get著者());
		assertEquals(3, book.getSortType());
		assertEquals("secret", book.getパスワード());

		onSwing(() -> {
			// a key typed on a text row after a number row's edit starts it; 1500 confirmed unchanged ends it
			edit(table, PRICE_INDEX, "1500");
			table.changeSelection(TITLE_INDEX, 0, false, false);
			assertTrue(table.editCellAt(TITLE_INDEX, 0, new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a')));
			table.getCellEditor().cancelCellEditing();
			table.editCellAt(PRICE_INDEX, 0);
			assertTrue(table.getCellEditor().stopCellEditing());
			edit(table, TITLE_INDEX, "Dropped");
			button("取消").doClick();
			// 取消 puts the table back to the values last committed, so the title cell shows "New
			// title" again.
			assertEquals("New title", table.getValueAt(TITLE_INDEX, 0));
			edit(table, CURRENT_PAGE_INDEX, "99");
			// The book has two pages, so 99 is refused and the cell keeps showing the book's
			// current page.
			assertEquals(book.get現在ページ(false), table.getValueAt(CURRENT_PAGE_INDEX, 0));
			edit(table, FILENAME_INDEX, "missing.zip");
		});
		// The click is queued rather than run through onSwing, because the missing-file message
		// dialog would block the Swing call. waitFor then finds the showing dialog whose content
		// is a JOptionPane and disposes it.
		SwingUtilities.invokeLater(button("確定")::doClick);
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					w.dispose();
					return true;
				}
			return false;
		});
		assertEquals("[Author]Title.zip", onSwing(() -> book.getファイル名()));
	}

	/**
	 * Looks up the ButtonPanel button whose text matches. The AssertionError carries the missing
	 * text.
	 */
	private static JButton button(String text) {
		for (Component c : ButtonPanel.getInstance().getComponents())
			if (c instanceof JButton && text.equals(((JButton) c).getText()))
				return (JButton) c;
		throw new AssertionError(text);
	}

	/** Double-clicks the saved-data cell of the row, enters the value and ends the edit. */
	private static void edit(JTable table, int row, String value) {
		Rectangle r = table.getCellRect(row, 0, true);
		// Sends a press with click count 2, 2 px inside the row's cell in column 0, so editing
		// starts as it would from a user's double-click.
		table.editCellAt(row, 0, new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false));
		Component editor = table.getEditorComponent();
		// The sort-type row edits through a combo box. The other rows used here edit through text
		// components.
		if (editor instanceof JComboBox)
			((JComboBox<?>) editor).setSelectedItem(value);
		else
			((JTextComponent) editor).setText(value);
		// Checked because the edit may already have ended. JTable.getCellEditor returns null once
		// it has.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	private static String rendered(JTable table, int row) {
		// Reads the text the renderer would display for the cell. This assumes the renderer
		// component is a JLabel.
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, 0), row, 0)).getText();
	}
}
