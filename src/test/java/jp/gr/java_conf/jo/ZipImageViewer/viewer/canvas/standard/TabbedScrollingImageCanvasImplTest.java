/*
 * Opens a folder book, turns on tab view, adds a second tab and opens a zip there, then switches
 * tabs and deletes one. At each step it checks the tab count, the selected tab's book and the
 * globally current book. The current book follows the selected tab.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;

import javax.swing.JMenuItem;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TabbedScrollingImageCanvasImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static u672c current() {
		return IBooksVO.getInstance().get現在開いている本();
	}

	private static void click(JMenuItem item) throws Exception {
		ProgramFixture.onSwing(() -> {
			assertTrue(item.getText(), item.isEnabled());
			item.doClick();
		});
	}

	@Test
	public void eachTabShowsItsOwnBook() throws Exception {
		ProgramFixture.startFresh();
		File a = ProgramFixture.imageFolder(tmp.newFolder("a"), Color.RED, Color.GREEN);
		File b = ProgramFixture.imageZip(new File(tmp.getRoot(), "b.zip"), Color.BLUE, Color.YELLOW, Color.CYAN);
		MenuFactory menus = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		TabbedScrollingImageCanvasImpl tabs = TabbedScrollingImageCanvasImpl.getInstance();

		ProgramFixture.onSwing(() -> IBooksUtils.getInstance().openFile(a));
		u672c bookA = current();
		// Turning on tab view wraps the open book in a single tab.
		click(menus.getViewTabMenu());
		ProgramFixture.onSwing(() -> {
			assertTrue(tabs.isShowing());
			assertEquals(1, tabs.getTabCount());
			assertSame(bookA, tabs.get本());
		});

		// A new tab becomes selected at index 1, and its current book is the DefaultBook
		// placeholder until a file is opened.
		click(menus.getAddTabMenu());
		ProgramFixture.onSwing(() -> {
			assertEquals(2, tabs.getTabCount());
			assertEquals(1, tabs.getSelectedIndex());
			assertSame(DefaultBook.getInstance(), current());
		});

		// Opening a file fills only the selected tab, which takes the file name as its title; tab
		// 0 keeps book A.
		ProgramFixture.onSwing(() -> IBooksUtils.getInstance().openFile(b));
		u672c bookB = current();
		ProgramFixture.onSwing(() -> {
			assertEquals("b.zip", tabs.getTitleAt(1));
			assertSame(bookA, ((ScrolledImageCanvasImpl) tabs.getComponentAt(0)).get本());
			assertSame(bookB, tabs.get本());
			// Selecting tab 0 makes book A current again.
			tabs.setSelectedIndex(0);
		});
		assertSame(bookA, current());

		// Deleting the selected tab leaves B's tab selected and current, and with one tab left the
		// delete item is disabled.
		click(menus.getDeleteTabMenu());
		ProgramFixture.onSwing(() -> {
			assertEquals(1, tabs.getTabCount());
			assertSame(bookB, tabs.get本());
			assertSame(bookB, current());
			assertTrue(!menus.getDeleteTabMenu().isEnabled());
		});
	}
}
