/*
 * Checks two orderings: the pages inside one book for each sort type, and the books in the
 * collection. The program is started once before the class, so both tests run against the same
 * live program and share its books. The first test builds a folder of three small JPEGs and opens
 * it. It sets two book settings and reads the page names after each sort type. It then drives the
 * 開く dialog twice: the menu click is queued on the Swing thread, and ProgramFixture.answer handles
 * each dialog in turn. The second test opens three zips and reads the order of the book map's
 * keys.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator;

import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.onSwing;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.DetailOnOffButton;
import jp.gr.java_conf.jo.ZipImageViewer.util.SortTypeComboBox;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.FileOpenMenu;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SortOrderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		ProgramFixture.startFresh();
	}

	@Test
	public void pagesFollowEachSortTypeOfTheBook() throws Exception {
		File dir = tmp.newFolder("pages");
		String[] names = { "a10.jpg", "a2.jpg", "a1.jpg" };
		for (int i = 0; i < names.length; i++) {
			File page = new File(dir, names[i]);
			ImageIO.write(ProgramFixture.image(8, 8, Color.RED), "jpg", page);
			// Modification times are one minute apart in list order: a10.jpg gets the base time,
			// a2.jpg one minute later and a1.jpg two minutes later. Time order is therefore a10,
			// a2, a1.
			page.setLastModified(1000000000000L + i * 60000L);
		}
		onSwing(() -> IBooksUtils.getInstance().openFile(dir));
		u672c book = onSwing(() -> IBooksVO.getInstance().get現在開いている本());
		// The skip count of 1 is also the value the second dialog must keep when its field is
		// emptied.
		book.setSkipChars(1);
		book.set整形桁数(3);

		// Entry t is the page-name order expected for sort type t. Plain text order puts a10.jpg
		// between a1 and a2, as in entry 0, and entry 3 reverses it. The remaining entries list
		// the pages either as 1, 2, 10 or as 10, 2, 1, which is also the order of the file times
		// set above.
		String[] expected = { "[a1.jpg, a10.jpg, a2.jpg]", "[a1.jpg, a2.jpg, a10.jpg]", "[a10.jpg, a2.jpg, a1.jpg]",
				"[a2.jpg, a10.jpg, a1.jpg]", "[a10.jpg, a2.jpg, a1.jpg]", "[a1.jpg, a2.jpg, a10.jpg]" };
		// The types are visited out of numeric order, so each check follows a change from a type
		// other than the one before it. Type 5 comes last, so it is the book's type when the
		// dialogs open.
		for (int type : new int[] { 3, 0, 1, 4, 2, 5 }) {
			onSwing(() -> book.setSortType(type, true));
			List<String> order = new ArrayList<String>();
			for (PageInBook page : book.getPageEntries())
				order.add(page.getファイル名());
			assertEquals("sort type " + type, expected[type], order.toString());
		}

		// the first 開く after the start offers the book's own 表示順序, so OK keeps it, with 詳細 opened and closed
		SwingUtilities.invokeLater(() -> FileOpenMenu.getInstance().doClick());
		// The click is queued with invokeLater rather than run through onSwing. This leaves the
		// test thread free to answer the file chooser first and then the sort dialog.
		ProgramFixture.answer(c -> ProgramFixture.choose(c, dir));
		ProgramFixture.answer(c -> {
			DetailOnOffButton detail = ProgramFixture.find(c, DetailOnOffButton.class);
			detail.doClick();
			detail.doClick();
			ProgramFixture.find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
		});
		// An empty task run on the Swing thread returns only after the events queued before it.
		// This means the dialog's OK has been applied before the sort type is read.
		onSwing(() -> {});
		assertEquals(5, book.getSortType());
		// the next 開く offers the dialog again; an emptied スキップ文字数 keeps the count it showed
		SwingUtilities.invokeLater(() -> FileOpenMenu.getInstance().doClick());
		ProgramFixture.answer(c -> ProgramFixture.choose(c, dir));
		ProgramFixture.answer(c -> {
			ProgramFixture.find(c, DetailOnOffButton.class).doClick();
			ProgramFixture.find(c, SortTypeComboBox.class).setSelectedIndex(4);
			ProgramFixture.find(c, JFormattedTextField.class).setText("");
			ProgramFixture.find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
		});
		onSwing(() -> {});
		// Combo index 4 becomes sort type 4, so the combo's item order must match the sort type
		// numbers.
		assertEquals(4, book.getSortType());
		assertEquals(1, book.getSkipChars());
	}

	@Test
	public void booksAreOrderedByFolderThenFileName() throws Exception {
		// The zips are created and opened in the order sub/a, b, a. The expected order therefore
		// cannot come from the order in which they were opened.
		File sub = ProgramFixture.imageZip(new File(tmp.getRoot(), "sub/a.zip"), Color.RED);
		File b = ProgramFixture.imageZip(new File(tmp.getRoot(), "b.zip"), Color.RED);
		File a = ProgramFixture.imageZip(new File(tmp.getRoot(), "a.zip"), Color.RED);
		for (File f : new File[] { sub, b, a })
			onSwing(() -> IBooksUtils.getInstance().openFile(f));
		List<String> order = new ArrayList<String>();
		// Only books under this test's temporary folder are kept, because the shared book map also
		// holds books from the other test and from the start.
		for (u672c book : IBooksVO.getInstance().getAllBooks().keySet())
			if (book.getファイルパス().startsWith(tmp.getRoot().getPath()))
				order.add(tmp.getRoot().toPath().relativize(new File(book.getファイルパス()).toPath()).toString());
		assertEquals("[a.zip, b.zip, sub/a.zip]", order.toString());
	}
}
