/*
 * Starts the program once and opens a folder of three 2000×2000 JPEG pages, in red, green and
 * blue. It then moves to page 3. The factory and the book are static, so both tests work on the
 * same program and book. Each test enters full screen through the view menu and ends back in the
 * normal window, so either may run first. The first test checks that the full-screen frame shows
 * the same book and page, reads the real screen colour with Robot, and comes back. The second test
 * presses tool-bar buttons picked by position.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.ScrolledImageCanvasImpl;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FullScreenViewerImplTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static ViewerFactory factory;

	private static u672c book;

	/**
	 * Searches depth first for the first component of the type that is showing, and returns null
	 * if there is none. Hidden matches are passed over, so a component in a hidden frame is not
	 * returned.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && k.isShowing())
				return type.cast(k);
			if (k instanceof Container && find((Container) k, type) != null)
				return find((Container) k, type);
		}
		return null;
	}

	/**
	 * Loose thresholds are used because JPEG compression and screen colour handling shift pure
	 * blue slightly. A pixel counts as blue when blue is above 200 and red and green are both
	 * below 50.
	 */
	private static boolean isBlue(Color c) {
		return c.getBlue() > 200 && c.getRed() < 50 && c.getGreen() < 50;
	}

	private static void click(AbstractButton button) throws Exception {
		ProgramFixture.onSwing(() -> {
			// A menu item sits in a closed menu, so it is not showing when clicked from code.
			// Every other button must be visible on screen for the click to count.
			assertTrue(button.isShowing() || button instanceof JMenuItem);
			button.doClick();
		});
	}

	/** Starts the program on the third page of a book whose pages are larger than the window. */
	@BeforeClass
	public static void startOnPage3() throws Exception {
		ProgramFixture.startFresh();
		factory = IBooksFactory.getInstance().getViewerFactory();
		File dir = tmp.newFolder("book");
		Color[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < colors.length; i++)
			ImageIO.write(ProgramFixture.image(2000, 2000, colors[i]), "jpg", new File(dir, i + ".jpg"));
		ProgramFixture.onSwing(() -> IBooksUtils.getInstance().openFile(dir));
		book = IBooksVO.getInstance().get現在開いている本();
		// Page numbers start at 1. Page 3 of this three-page book is file 2.jpg, the blue one that
		// the screen check looks for.
		ProgramFixture.onSwing(() -> book.set現在ページ(3, false));
	}

	@Test
	public void fullScreenShowsTheSameBookAndPageAndComesBack() throws Exception {
		click(factory.getMenuFactory().getViewFullScreenMenu());
		// While in full screen, the factory's viewer is expected to be the full-screen frame
		// singleton.
		JFrame full = ProgramFixture.onSwing(() -> (JFrame) factory.getViewer());
		assertSame(FullScreenViewerImpl.getInstance(), full);
		ScrolledImageCanvasImpl pane = ProgramFixture.onSwing(() -> find(full, ScrolledImageCanvasImpl.class));
		assertSame(book, pane.get本());
		assertEquals(3, book.get現在ページ(false));
		// the page is seen, not hidden under the layer above it
		Point at = ProgramFixture.onSwing(() -> pane.getLocationOnScreen());
		Robot robot = new Robot();
		long end = System.currentTimeMillis() + 10000;
		Color seen;
		// Robot polls the real screen pixel 20 px inside the pane's top-left corner for up to 10
		// s. The page is larger than the pane, so that pixel is page content unless something is
		// drawn over it.
		while (!isBlue(seen = robot.getPixelColor(at.x + 20, at.y + 20)) && System.currentTimeMillis() < end)
			Thread.sleep(100);
		assertTrue(seen.toString(), isBlue(seen));

		click(factory.getMenuFactory().getViewFullScreenMenu());
		ProgramFixture.onSwing(() -> {
			JFrame frame = (JFrame) factory.getViewer();
			assertSame(ViewerImpl.getInstance(), frame);
			assertTrue(frame.isShowing() && !full.isShowing());
			assertSame(book, find(frame, ScrolledImageCanvasImpl.class).get本());
			assertSame(book, IBooksVO.getInstance().get現在開いている本());
		});
		assertEquals(3, book.get現在ページ(false));
	}

	@Test
	public void theToolBarButtonsWork() throws Exception {
		click(factory.getMenuFactory().getViewFullScreenMenu());
		JComponent bar = (JComponent) factory.getIBooksToolBar();
		ProgramFixture.onSwing(() -> assertTrue(bar.isShowing()));
		// The buttons are picked by their position in the tool bar. Adding, removing or moving a
		// tool-bar component shifts these indexes and makes the test press the wrong buttons.
		AbstractButton bookmark = (AbstractButton) bar.getComponent(3);
		AbstractButton restore = (AbstractButton) bar.getComponent(4);
		AbstractButton horizontalFix = (AbstractButton) bar.getComponent(8);
		AbstractButton verticalFix = (AbstractButton) bar.getComponent(9);

		click(bookmark);
		// The first bookmark stored for the book must point at page 3, the page shown when the
		// button was pressed.
		Bookmark mark = IBooksVO.getInstance().getしおりリスト().get(book).getBookmarks().iterator().next();
		assertEquals(3, mark.getしおり位置());

		ScrolledImageCanvasImpl pane = ProgramFixture.onSwing(() -> find(FullScreenViewerImpl.getInstance(), ScrolledImageCanvasImpl.class));
		click(horizontalFix);
		click(verticalFix);
		assertTrue(SystemEnv.getInstance().isHorizontalScrollFix() && SystemEnv.getInstance().isVerticalScrollFix());
		ProgramFixture.onSwing(() -> {
			for (JScrollBar scrollBar : new JScrollBar[] { pane.getHorizontalScrollBar(), pane.getVerticalScrollBar() }) {
				int before = scrollBar.getValue();
				// With a scroll fix on, setting the bar 50 further must leave its value where it
				// was. This is checked for both bars.
				scrollBar.setValue(before + 50);
				assertEquals(before, scrollBar.getValue());
			}
		});
		click(horizontalFix);
		assertTrue(!SystemEnv.getInstance().isHorizontalScrollFix());
		ProgramFixture.onSwing(() -> {
			// Only the horizontal fix has been released, so the horizontal bar now accepts value
			// 50. The vertical fix stays on.
			pane.getHorizontalScrollBar().setValue(50);
			assertEquals(50, pane.getHorizontalScrollBar().getValue());
		});

		// The restore button must leave full screen completely: the setting is off, the normal
		// window shows instead of the full-screen one, and the menu check item is cleared.
		click(restore);
		ProgramFixture.onSwing(() -> {
			assertTrue(!SystemEnv.getInstance().isフルスクリーン());
			assertTrue(ViewerImpl.getInstance().isShowing() && !FullScreenViewerImpl.getInstance().isShowing());
			assertTrue(!factory.getMenuFactory().getViewFullScreenMenu().isSelected());
		});
	}
}
