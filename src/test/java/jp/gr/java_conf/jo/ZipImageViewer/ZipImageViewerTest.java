/*
 * Starts the program from a fresh state and checks the main window as it looks on a first start.
 * The window must be showing with a non-empty menu bar. The image canvas must be the lower half of
 * a split pane inside the frame, with the bookshelf as the upper half. The left tabs must carry
 * five titles in a fixed order. The default book must be the open book. Its first page's image
 * information is polled with waitFor before the original image is required.
 */
package jp.gr.java_conf.jo.ZipImageViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;

import org.junit.Test;

public class ZipImageViewerTest {

	@Test
	public void firstStartShowsTheWindowWithTheDefaultBook() throws Exception {
		JFrame frame = ProgramFixture.startFresh();
		ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();

		assertTrue(ProgramFixture.onSwing(() -> frame.isShowing()));
		assertTrue(ProgramFixture.onSwing(() -> frame.getJMenuBar().getMenuCount() > 0));
		// the bookshelf above the canvas
		Component canvas = (Component) factory.getCanvasFactory().getIBooksCanvas();
		// This cast holds only while the canvas is added directly to the split pane. Wrapping it
		// in another container makes this line throw ClassCastException.
		JSplitPane right = (JSplitPane) canvas.getParent();
		assertTrue(SwingUtilities.isDescendingFrom(right, frame));
		assertSame(IBooksFactory.getInstance().getManagerFactory().getIBooksBookShelf(), right.getTopComponent());
		assertSame(canvas, right.getBottomComponent());
		// the left tabs
		JTabbedPane tabs = (JTabbedPane) factory.getLeftTabbedPane();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++)
			titles.add(tabs.getTitleAt(i));
		assertEquals(Arrays.asList("本棚", "フォルダーツリー", "履歴", "書誌情報", "タスク"), titles);
		// the default book's image
		assertSame(DefaultBook.getInstance(), IBooksVO.getInstance().get現在開いている本());
		// waitFor keeps polling until the first image entry of page one is non-null, so the test
		// does not depend on how soon the page loads after the window appears.
		ProgramFixture.waitFor(() -> DefaultBook.getInstance().getPageEntries()[0].get画像情報()[0] != null);
		assertNotNull(DefaultBook.getInstance().getPageEntries()[0].get画像情報()[0].getOriginalImage());
	}
}
