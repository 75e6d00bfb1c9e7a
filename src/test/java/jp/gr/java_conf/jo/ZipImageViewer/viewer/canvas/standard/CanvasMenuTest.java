/*
 * Opens one two-page book for the whole class and finds the showing scrolled canvas. Each test
 * clicks menu items, then checks SystemEnv, ImageInfo and the canvas's preferred size after a
 * repaint. All tests share the same book, canvas and global settings, and their order is not
 * fixed. So each test puts back what it changed: the loupe range, the rotation (which ends at 0)
 * and the scale (reset to 1.0).
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.image.IBooksImageUtils.InterPollation;
import jp.gr.java_conf.jo.ZipImageViewer.model.ImageInfo;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The 表示 and スケールモード menu items that change how the page is drawn. */
public class CanvasMenuTest {

	/**
	 * A class rule, because the folder has to outlive every test that shares the book opened in
	 * openABook.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * This field and the two below are set once in openABook and read by every test.
	 */
	private static MenuFactory menus;

	private static ScrolledImageCanvasImpl pane;

	private static ImageCanvasImpl canvas;

	@BeforeClass
	public static void openABook() throws Exception {
		JFrame frame = ProgramFixture.startFresh();
		// pages large enough for the loupe, which refuses pages smaller than its window
		File dir = tmp.newFolder("book");
		// Two 400×600 pages named 1.jpg and 2.jpg.
		for (int i = 1; i <= 2; i++)
			ImageIO.write(ProgramFixture.image(400, 600, Color.RED), "jpg", new File(dir, i + ".jpg"));
		ProgramFixture.onSwing(() -> IBooksUtils.getInstance().openFile(dir));
		menus = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		// Walking the component tree touches Swing state, so the search runs on the event thread.
		pane = ProgramFixture.onSwing(() -> find(frame));
		canvas = (ImageCanvasImpl) pane.getImageCanvas();
	}

	/**
	 * Depth-first search for the first showing ScrolledImageCanvasImpl; returns null if there is
	 * none. When a child subtree holds a match, that subtree is searched a second time to return
	 * it.
	 */
	private static ScrolledImageCanvasImpl find(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof ScrolledImageCanvasImpl && k.isShowing())
				return (ScrolledImageCanvasImpl) k;
			if (k instanceof Container && find((Container) k) != null)
				return find((Container) k);
		}
		return null;
	}

	/**
	 * Fails with the item's text as the message if the item is disabled; otherwise clicks it on
	 * the event thread.
	 */
	private static void click(JMenuItem item) throws Exception {
		ProgramFixture.onSwing(() -> {
			assertTrue(item.getText(), item.isEnabled());
			item.doClick();
		});
	}

	/** The size the canvas asks for once the page has been drawn again. */
	private static Dimension painted() throws Exception {
		// Repaints the visible area synchronously until the current page has image info, meaning
		// it has been drawn at least once with the current settings.
		ProgramFixture.waitFor(() -> {
			pane.paintImmediately(pane.getVisibleRect());
			return canvas.book.getCurrentPageInBook().get画像情報() != null;
		});
		return ProgramFixture.onSwing(() -> canvas.getPreferredSize());
	}

	@Test
	public void loupeTurnsOnAndOff() throws Exception {
		// Each click on the loupe item toggles it: the first turns it on, the second turns it off.
		click(menus.getViewRoupeMenu());
		assertTrue(SystemEnv.getInstance().isルーペ表示());
		assertEquals(CanvasState.StateType.DRAW_LOUPE, SystemEnv.getInstance().getState());
		assertTrue(canvas.canvasState.equals(CanvasState.StateType.DRAW_LOUPE));

		click(menus.getViewRoupeMenu());
		assertEquals(CanvasState.StateType.DEFAULT, SystemEnv.getInstance().getState());
		assertTrue(canvas.canvasState.equals(CanvasState.StateType.DEFAULT));
		// the menu still answers after a round trip
		click(menus.getViewRoupeMenu());
		assertTrue(canvas.canvasState.equals(CanvasState.StateType.DRAW_LOUPE));
		click(menus.getViewRoupeMenu());

		// a loupe wider than the page: the loupe goes off, and the warning opens after the paint, not inside it
		painted();
		// The range is saved so it can be put back. 2000 is wider than the 400-pixel page, so the
		// loupe cannot be shown.
		int range = SystemEnv.getInstance().getルーペ拡大範囲();
		SystemEnv.getInstance().setルーペ拡大範囲(2000);
		click(menus.getViewRoupeMenu());
		// A synthetic mouse move to (5,5) on the canvas; the answer below handles the warning
		// dialog that follows.
		ProgramFixture.onSwing(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false)));
		// A one-element array, so the lambda can write the result.
		boolean[] inPaint = new boolean[1];
		// The stack of the thread handling the dialog shows whether the dialog was opened from
		// inside paintComponent.
		ProgramFixture.answer(c -> {
			inPaint[0] = Arrays.stream(Thread.currentThread().getStackTrace())
					.anyMatch(frame -> "paintComponent".equals(frame.getMethodName()));
			ProgramFixture.find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
		});
		// Restored before the asserts, so a failing assert does not leave the huge range for the
		// other tests.
		SystemEnv.getInstance().setルーペ拡大範囲(range);
		assertFalse(inPaint[0]);
		assertFalse(SystemEnv.getInstance().isルーペ表示());
	}

	@Test
	public void rotationTurnsThePage() throws Exception {
		Dimension upright = painted();
		// For a quarter turn the width and height swap: an upright w×h becomes h×w at 90 and 270.
		// Ending at 0 leaves the page upright for the other tests, and the window-fit item is
		// enabled only at 0.
		for (int angle : new int[] { 90, 180, 270, 0 }) {
			click(menus.getRotateSubMenu(angle));
			assertEquals(angle, ImageInfo.getInstance().getRotate());
			Dimension size = painted();
			boolean quarter = angle == 90 || angle == 270;
			assertEquals(quarter ? new Dimension(upright.height, upright.width) : upright, size);
			assertEquals(angle == 0, menus.getAdoptWindowMenu().isEnabled());
		}
	}

	@Test
	public void viewportPlacesThePage() throws Exception {
		// Top-right origin (viewport 2) pads the left border with all the spare width. For
		// example, a pane 800 wide and a canvas 400 wide give a left inset of 400, so the page
		// sits at the right edge.
		click(menus.getViewportSubMenu("右上原点表示"));
		assertEquals(2, SystemEnv.getInstance().getViewport());
		int left = ProgramFixture.onSwing(() -> pane.getBorder().getBorderInsets(pane).left);
		int room = ProgramFixture.onSwing(() -> pane.getSize().width - canvas.getPreferredSize().width);
		assertEquals(room, left);

		// Top-left origin (viewport 1) uses no left inset.
		click(menus.getViewportSubMenu("左上原点表示"));
		assertEquals(1, SystemEnv.getInstance().getViewport());
		assertEquals(0, (int) ProgramFixture.onSwing(() -> pane.getBorder().getBorderInsets(pane).left));

		click(menus.getViewportSubMenu("そのまま表示"));
		assertEquals(0, SystemEnv.getInstance().getViewport());
	}

	@Test
	public void scaleModesFitThePageToTheWindow() throws Exception {
		// The pane's size is taken before any fitting and is the target for each mode.
		Dimension view = ProgramFixture.onSwing(() -> pane.getSize());

		// Whole-window fit keeps the aspect ratio: one side equals the window side and neither
		// side goes past it.
		click(menus.getAdoptWindowMenu());
		Dimension size = painted();
		assertTrue(size.width == view.width || size.height == view.height);
		assertTrue(size.width <= view.width && size.height <= view.height);

		// Choosing width fit turns off whole-window fit; the width must then be within 20 pixels
		// of the view.
		click(menus.getAdoptWindowWidthMenu());
		assertTrue(!SystemEnv.getInstance().isウィンドウサイズに合わせる());
		size = painted();
		assertTrue(Math.abs(size.width - view.width) <= 20);

		click(menus.getAdoptWindowHeightMenu());
		assertTrue(!SystemEnv.getInstance().isウィンドウサイズ幅に合わせる());
		size = painted();
		assertTrue(Math.abs(size.height - view.height) <= 20);

		// A second click on height fit turns it off, leaving no fit mode on.
		click(menus.getAdoptWindowHeightMenu());
		assertTrue(!SystemEnv.getInstance().isウィンドウサイズ高に合わせる());
		// back to the original size for the other tests: the loupe refuses a shrunken page
		ProgramFixture.onSwing(() -> ImageInfo.getInstance().setScale(1.0));
	}

	@Test
	public void interpolationItemsSetTheMethod() throws Exception {
		// Items and methods are parallel arrays. After each click only that one item may be
		// selected, so the items exclude each other.
		JMenuItem[] items = { menus.getUseReplicateMenu(), menus.getUseAreaAveragingMenu(),
				menus.getUseNearestNeighborMenu(), menus.getUseBilinearMenu(), menus.getUseBicubicMenu() };
		InterPollation[] methods = { InterPollation.REPLICATE, InterPollation.AREA_AVERAGING,
				InterPollation.NEAREST_NEIGHBOR, InterPollation.BILINEAR, InterPollation.BICUBIC };
		for (int i = 0; i < items.length; i++) {
			click(items[i]);
			assertEquals(methods[i], SystemEnv.getInstance().get拡大縮小法());
			for (int j = 0; j < items.length; j++)
				assertEquals(i == j, items[j].isSelected());
		}
	}
}
