/*
 * Checks the canvas page-number field with real key presses. A three-image folder is opened, the
 * field gets focus, and typing "p3" then Enter must move the open book to page 3. Typing "p4",
 * which is past the last page, must leave both the page and the field text unchanged. Robot events
 * go to whichever component owns focus, so focus is won and confirmed before any typing.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CanvasTextFieldImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Presses and releases each key in the given order, then waits for the event queue to drain so
	 * the keys are handled before the caller checks anything.
	 */
	private static void type(Robot robot, int... keys) {
		for (int key : keys) {
			robot.keyPress(key);
			robot.keyRelease(key);
		}
		robot.waitForIdle();
	}

	@Test
	public void typingAPageNumberJumpsToThatPage() throws Exception {
		JFrame frame = ProgramFixture.startFresh();
		File dir = ProgramFixture.imageFolder(tmp.newFolder("book"), Color.RED, Color.GREEN, Color.BLUE);
		ProgramFixture.onSwing(() -> IBooksUtils.getInstance().openFile(dir));
		u672c book = IBooksVO.getInstance().get現在開いている本();
		JFormattedTextField field = (JFormattedTextField) IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getCanvasSpinner();
		ProgramFixture.onSwing(() -> {
			frame.toFront();
			field.requestFocusInWindow();
		});
		// Robot keys land on the current focus owner, so typing before this wait could send them
		// to some other component.
		ProgramFixture.waitFor(() -> field.isFocusOwner());
		Robot robot = new Robot();
		robot.setAutoDelay(20);

		// Selecting everything first makes the typed text replace "p1" instead of being added to
		// it.
		ProgramFixture.onSwing(() -> field.selectAll());
		type(robot, KeyEvent.VK_P, KeyEvent.VK_3, KeyEvent.VK_ENTER);
		ProgramFixture.waitFor(() -> book.get現在ページ(false) == 3);

		// past the last page: refused, the page and the field stay as they were
		ProgramFixture.onSwing(() -> field.selectAll());
		type(robot, KeyEvent.VK_P, KeyEvent.VK_4, KeyEvent.VK_ENTER);
		// Taking focus away runs the field's focus-lost handling; the assertions wait for it so
		// they see the field after a rejected entry.
		ProgramFixture.onSwing(() -> field.transferFocus());
		ProgramFixture.waitFor(() -> !field.isFocusOwner());
		assertEquals(3, book.get現在ページ(false));
		assertEquals("p3", ProgramFixture.onSwing(() -> field.getText()));
	}
}
