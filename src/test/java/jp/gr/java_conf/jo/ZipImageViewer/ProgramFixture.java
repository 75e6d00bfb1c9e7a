package jp.gr.java_conf.jo.ZipImageViewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the program in the test's working folder as its main class does, runs steps on the Swing
 * thread and writes small books to open. Each test class runs in its own JVM (see pom.xml).
 */
public final class ProgramFixture {

	private ProgramFixture() {
	}

	/** Starts the program with no data file in the working folder and returns its window. */
	public static JFrame startFresh() throws Exception {
		// Both files go, because with only the .bak present the program starts from it, as
		// SaveAndReloadTest shows.
		new File("ZipImageViewer.dat").delete();
		new File("ZipImageViewer.dat.bak").delete();
		return start();
	}

	/** Starts the program with whatever data file the working folder holds and returns its window. */
	public static JFrame start() throws Exception {
		ZipImageViewer.main(new String[0]);
		// invokeAndWait runs after Swing events already queued, so UI work that main queued is
		// done first.
		return onSwing(() -> (JFrame) IBooksFactory.getInstance().getViewerFactory().getViewer());
	}

	public static void onSwing(Runnable step) throws Exception {
		onSwing(() -> {
			step.run();
			return null;
		});
	}

	public static <T> T onSwing(Callable<T> step) throws Exception {
		// Carries the result and the failure from the Swing thread back to the caller.
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(step.call());
				} catch (Exception e) {
					// Checked exceptions are rethrown on the caller's thread, so the test sees the
					// step's own exception.
					failure.set(e);
				}
			});
		} catch (InvocationTargetException e) {
			// Only unchecked throwables reach here, because checked ones are caught inside.
			throw new AssertionError(e.getCause());
		}
		if (failure.get() != null)
			throw failure.get();
		// The Runnable form gives null.
		return result.get();
	}

	/** Waits up to ten seconds for the condition, checked on the Swing thread. */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		// A 10000 ms limit, polled every 50 ms. Each check runs on the Swing thread.
		long end = System.currentTimeMillis() + 10000;
		while (!onSwing(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	/** A plain image of the given size and colour. */
	public static BufferedImage image(int width, int height, Color color) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return img;
	}

	/** Writes a folder of numbered jpg pages, 001.jpg ..., each in its own colour. */
	public static File imageFolder(File dir, Color... pages) throws IOException {
		dir.mkdirs();
		for (int i = 0; i < pages.length; i++)
			ImageIO.write(image(64, 96, pages[i]), "jpg", new File(dir, String.format("%03d.jpg", i + 1)));
		return dir;
	}

	/** Writes a zip of numbered jpg pages, 001.jpg ..., each in its own colour. */
	public static File imageZip(File zip, Color... pages) throws IOException {
		// The zip path must have a parent directory, or getParentFile returns null.
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (int i = 0; i < pages.length; i++) {
				out.putNextEntry(new ZipEntry(String.format("%03d.jpg", i + 1)));
				ImageIO.write(image(64, 96, pages[i]), "jpg", out);
				out.closeEntry();
			}
		}
		return zip;
	}

	/** The first component of the type under c, depth first, or null. */
	public static <T> T find(Container c, Class<T> type) {
		// Depth first in component order. The container c itself is not tested.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The program's dialog that is showing, or null. */
	public static JDialog dialog() {
		// With several dialogs showing, whichever Window.getWindows lists first is returned.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return (JDialog) w;
		return null;
	}

	/** Waits for the program's next modal dialog and answers it on the Swing thread. */
	public static void answer(Consumer<Container> step) throws Exception {
		waitFor(() -> dialog() != null);
		onSwing(() -> step.accept(dialog().getContentPane()));
	}

	/** Picks the file in the file chooser under c. */
	public static void choose(Container c, File file) {
		JFileChooser chooser = find(c, JFileChooser.class);
		chooser.setSelectedFile(file);
		// Acts like pressing the chooser's approve button.
		chooser.approveSelection();
	}
}
