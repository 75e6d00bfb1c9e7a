/*
 * Drives the auto-play panel against a three-page folder book that is opened once for the whole
 * class. Each test types an interval and clicks START through start, then watches the current page
 * with waitFor, or samples it in a loop, to see pages advance, wrap, follow bookmarks or stay
 * still. The canvas state read from SystemEnv shows whether auto play is running. The tests share
 * the book and the panel. The first two tests click START again to stop, and the second also turns
 * RANDOM off and selects 現在開いている本 again.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.onSwing;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AutoPlayPanelTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * getState reports AUTO_PLAY while playing and DEFAULT otherwise.
	 */
	private static final SystemEnv env = SystemEnv.getInstance();
	private static AutoPlayPanel panel;

	/** Starts the program, opens a book of three pages and shows the panel with オートプレイ (Ctrl+P). */
	@BeforeClass
	public static void openBookAndShowAutoPlay() throws Exception {
		ProgramFixture.startFresh();
		File book = ProgramFixture.imageFolder(new File(tmp.getRoot(), "book"), Color.RED, Color.GREEN, Color.BLUE);
		onSwing(() -> IBooksUtils.getInstance().openFile(book));
		onSwing(() -> IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getAutoPlayMenu().doClick());
		panel = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getAutoPlayPanel();
		assertTrue(onSwing(() -> panel.isShowing()));
	}

	@Test
	public void pagesOfTheCurrentBookAdvanceEverySecondAndWrapUntilStopped() throws Exception {
		u672c book = IBooksVO.getInstance().get現在開いている本();
		// Starting on page 2 of 3, the next pages must be 3 and then 1, which shows the wrap from
		// the last page to the first.
		onSwing(() -> book.set現在ページ(2, false));
		start("1");
		assertEquals(CanvasState.StateType.AUTO_PLAY, env.getState());
		waitFor(() -> book.get現在ページ(false) == 3);
		waitFor(() -> book.get現在ページ(false) == 1);

		// START is a toggle, so a second click stops play.
		onSwing(() -> button(IBooksConstants.START).doClick());
		assertEquals(CanvasState.StateType.DEFAULT, env.getState());
		int page = book.get現在ページ(false);
		// 1.5 s is longer than the 1 s interval, so a running timer would have turned the page in
		// that time.
		Thread.sleep(1500);
		assertEquals(page, book.get現在ページ(false));
	}

	@Test
	public void bookmarksArePlayedInTurnAndAtRandom() throws Exception {
		u672c book = IBooksVO.getInstance().get現在開いている本();
		MenuFactory menus = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		// Registers bookmarks on pages 1 and 3 through the menu and leaves page 2 unmarked.
		for (int page : new int[] { 1, 3 }) {
			onSwing(() -> {
				book.set現在ページ(page, false);
				menus.getRegisterBookmarkMenu().doClick();
			});
		}
		onSwing(() -> {
			book.set現在ページ(2, false);
			// Page 2 is not a bookmark, so the sequence 1, 3, 1 after start shows that only
			// bookmarked pages play, in turn and wrapping.
			button("しおり").doClick();
		});
		start("1");
		waitFor(() -> book.get現在ページ(false) == 1);
		waitFor(() -> book.get現在ページ(false) == 3);
		waitFor(() -> book.get現在ページ(false) == 1);

		onSwing(() -> button(IBooksConstants.RANDOM).doClick());
		Set<Integer> shown = new HashSet<Integer>();
		// Sampling for 3.5 s every 100 ms gives about 35 readings across at least three 1 s turns.
		long end = System.currentTimeMillis() + 3500;
		while (System.currentTimeMillis() < end) {
			shown.add(IBooksVO.getInstance().get現在開いている本().get現在ページ(false));
			Thread.sleep(100);
		}
		onSwing(() -> {
			button(IBooksConstants.START).doClick();
			button(IBooksConstants.RANDOM).doClick();
			button("現在開いている本").doClick();
		});
		// Random play over the bookmarks may show only pages 1 and 3; the failure message prints
		// the set that was seen.
		assertTrue(shown + "", Set.of(1, 3).containsAll(shown));
	}

	@Test
	public void anIntervalThatIsNotAPositiveNumberStartsNothing() throws Exception {
		// "0" is not positive and "x" is not a number; for either one START must not stay selected
		// and the state must stay DEFAULT.
		for (String interval : new String[] { "0", "x" }) {
			start(interval);
			assertFalse(onSwing(() -> button(IBooksConstants.START).isSelected()));
			assertEquals(CanvasState.StateType.DEFAULT, env.getState());
		}
	}

	private static void start(String seconds) throws Exception {
		// The interval field and START are both found by name among the panel's direct children.
		onSwing(() -> {
			((JTextField) find(panel, IBooksConstants.UPDATE_INTERVAL)).setText(seconds);
			button(IBooksConstants.START).doClick();
		});
	}

	private static AbstractButton button(String name) {
		return (AbstractButton) find(panel, name);
	}

	/**
	 * Searches only direct children, not nested containers.
	 */
	private static Component find(Container root, String name) {
		for (Component c : root.getComponents()) {
			if (name.equals(c.getName()))
				return c;
		}
		// A missing name fails the test with that name as the message.
		throw new AssertionError(name);
	}
}
