package jp.gr.java_conf.jo.ZipImageViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import jp.gr.java_conf.jo.ZipImageViewer.io.store.IBooksExcelRWImpl;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

import org.junit.After;
import org.junit.Test;

/**
 * 終了 and closing the window end the JVM with System.exit, so the program runs in a child JVM in
 * the same working folder; this JVM then reads the data file it left.
 */
public class ShutdownTest {

	@Test
	public void quitAndWindowCloseSaveAndEndTheProgram() throws Exception {
		// Each way of ending the program runs in its own child JVM, because it ends that JVM
		// through System.exit.
		for (String how : new String[] { "終了", "閉じる", "フルスクリーンで終了" }) {
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					System.getProperty("java.class.path"), ShutdownTest.class.getName(), how).inheritIO().start();
			// A child that hangs is killed after 30 seconds, so the test fails instead of waiting
			// forever.
			if (!p.waitFor(30, TimeUnit.SECONDS))
				p.destroyForcibly();
			assertEquals(how, 0, p.exitValue());

			// Reads the data file the child left into this JVM's settings, so the window size set
			// in the child must have been saved on the way out.
			IBooksExcelRWImpl.getInstance().load(SystemEnv.getInstance(), IBooksVO.getInstance());
			assertEquals(how, new Rectangle(50, 50, 700, 500), SystemEnv.getInstance().getウィンドウ());
		}
	}

	@After
	public void removeDataFiles() {
		// The data file and its .bak are removed so the next test starts as a first start.
		new File("ZipImageViewer.dat").delete();
		new File("ZipImageViewer.dat.bak").delete();
	}

	/** The program: a first start, the window resized, then 終了 (also from full screen) or the window's close. */
	public static void main(String[] args) throws Exception {
		JFrame frame = ProgramFixture.startFresh();
		ProgramFixture.onSwing(() -> frame.setSize(700, 500));
		// The resize must reach SystemEnv before quitting, or the saved window could still hold
		// the old size.
		ProgramFixture.waitFor(() -> SystemEnv.getInstance().getウィンドウ().width == 700);
		ProgramFixture.onSwing(() -> {
			// Full screen is entered first, so 終了 is also checked from the full-screen window.
			if (args[0].startsWith("フルスクリーン"))
				IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getViewFullScreenMenu().doClick();
			if (args[0].endsWith("終了"))
				IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getQuitMenu().doClick();
			else
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		});
	}
}
