/*
 * Opens a four-page folder, switches the canvas to thumbnail view and clicks the third thumbnail.
 * That click must open page 3, return to the default state and clear the thumbnails. The test then
 * opens a 120-page book, enters thumbnail view and reopens the four-page book at once. The grid
 * must be rebuilt for the four-page book, not left partly filled for the long one.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanel;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CanvasStateThumnailViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Depth-first search for the first showing ImageCanvasImpl; returns null if none is found.
	 */
	private static ImageCanvasImpl canvas(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof ImageCanvasImpl && k.isShowing())
				return (ImageCanvasImpl) k;
			if (k instanceof Container && canvas((Container) k) != null)
				return canvas((Container) k);
		}
		return null;
	}

	@Test
	public void aClickOnAThumbnailShowsThatPage() throws Exception {
		JFrame frame = ProgramFixture.startFresh();
		File dir = ProgramFixture.imageFolder(tmp.newFolder("book"), Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
		ProgramFixture.onSwing(() -> IBooksUtils.getInstance().openFile(dir));
		ImageCanvasImpl canvas = ProgramFixture.onSwing(() -> canvas(frame));

		ProgramFixture.onSwing(() -> {
			JMenuItem item = IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getViewThumbnailMenu();
			assertTrue(item.isEnabled());
			item.doClick();
		});
		assertEquals(CanvasState.StateType.THUMBNAIL_VIEW, SystemEnv.getInstance().getState());
		// Thumbnails are added over time, so the test waits for one ThumbnailPanel per page: four
		// here.
		ProgramFixture.waitFor(() -> canvas.getComponentCount() == 4 && canvas.getComponent(0) instanceof ThumbnailPanel);

		ProgramFixture.onSwing(() -> {
			// Index 2 holds page 3, because panels are added in page order from index 0.
			ThumbnailPanel third = (ThumbnailPanel) canvas.getComponent(2);
			assertEquals(3, third.getPage());
			int x = third.getWidth() / 2, y = third.getHeight() / 2;
			// A single left click at the centre of the panel, sent straight to it.
			third.dispatchEvent(new MouseEvent(third, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(3, IBooksVO.getInstance().get現在開いている本().get現在ページ(false));
		assertEquals(CanvasState.StateType.DEFAULT, SystemEnv.getInstance().getState());
		// Leaving thumbnail view removes every panel from the canvas.
		ProgramFixture.onSwing(() -> assertEquals(0, canvas.getComponentCount()));

		// switching books while the thumbnails of a long book still load builds the new book's grid
		Color[] many = new Color[120];
		Arrays.fill(many, Color.RED);
		File big = ProgramFixture.imageFolder(tmp.newFolder("big"), many);
		ProgramFixture.onSwing(() -> IBooksUtils.getInstance().openFile(big));
		// Both steps run in one event-thread task, so no queued thumbnail work can run between
		// entering the view and opening the other book.
		ProgramFixture.onSwing(() -> {
			IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getViewThumbnailMenu().doClick();
			IBooksUtils.getInstance().openFile(dir);
		});
		ProgramFixture.waitFor(() -> canvas.getComponentCount() == 4 && canvas.getComponent(0) instanceof ThumbnailPanel);
	}
}
