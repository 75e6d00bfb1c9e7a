/*
 * Turns the bookshelf setting off and checks that the program saves, marks itself as rebooting,
 * tries to launch a second Java process, and rebuilds its viewer in the simple layout. Dummy files
 * are created in lib and plugin so that makeClassPath has entries to join, and the outer finally
 * deletes them whatever the outcome. A security manager is installed only around the confirm
 * click; it records and blocks the exec and any exit, so the launch is seen but no new process
 * starts. The saved workbook and the factory's new viewer, menu bar and tabs are inspected
 * afterwards.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.onSwing;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.SimpleViewerImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.simple.SimpleIBooksMenuImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.simple.SimpleLeftTabbedPaneImpl;
import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;

public class EnvSettingRebootTest {

	@Test
	public void turningTheBookshelfOffSavesAndRestartsIntoTheSimpleViewer() throws Exception {
		ProgramFixture.startFresh();
		// the working folder laid out as target/ is: the jar, lib/, plugin/ and plugin/lib/
		String[] files = { "lib/log4j.jar", "lib/README.txt", "plugin/example.jar", "plugin/lib/compress.jar" };
		for (String f : files) {
			// Parent folders are made first, because createNewFile needs them to exist.
			new File(f).getParentFile().mkdirs();
			new File(f).createNewFile();
		}
		String sep = File.pathSeparator;
		List<String> started = new ArrayList<String>();
		List<Integer> exits = new ArrayList<Integer>();
		try {
			// The expected path starts with the program jar and then lists jars only, joined by
			// the platform path separator. README.txt is left out, and the plugin/lib jar comes
			// after the plugin jar.
			assertEquals("ZipImageViewer-1.5.26.jar" + sep + path("lib/log4j.jar") + sep + path("plugin/example.jar") + sep
					+ path("plugin/lib/compress.jar"), IBooksUtils.getInstance().makeClassPath());

			onSwing(() -> IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getEnvSettingMenu().doClick());
			EnvSettingPanel panel = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getEnvSettingPanel();
			// 本棚機能を使用 asks whether to restart
			SwingUtilities.invokeLater(() -> ((JCheckBox) panel.getComponent(1)).doClick());
			waitFor(() -> question() != null);
			// Setting the option pane's value to YES answers the question and closes the dialog.
			onSwing(() -> question().setValue(JOptionPane.YES_OPTION));
			waitFor(() -> question() == null);

			// The restart would start a second program; the test stops it at its start and sees any exit.
			System.setSecurityManager(new SecurityManager() {
				// Allowing every other permission lets the rest of the program run normally under
				// this manager.
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExec(String cmd) {
					started.add(cmd);
					// The throw stops the launch and unwinds out of the confirm click, which the
					// catch below expects.
					throw new SecurityException("no second program in a test");
				}

				@Override
				public void checkExit(int status) {
					exits.add(status);
					// An exit is recorded and then blocked, so the test process keeps running and
					// the list can be checked.
					throw new SecurityException("no exit in a test");
				}
			});
			try {
				onSwing(() -> {
					for (Component c : panel.getComponents())
						if ("確定".equals(c.getName()))
							((AbstractButton) c).doClick();
				});
				// Reaching this line means the confirm click finished without an exec being
				// attempted.
				fail("the restart did not start");
			} catch (SecurityException stoppedAtTheStart) {
			} finally {
				// Removed in finally, so later code runs without this manager.
				System.setSecurityManager(null);
			}
		} finally {
			for (String f : files)
				new File(f).delete();
			// Folders are removed deepest first, because File.delete only removes empty folders.
			new File("plugin/lib").delete();
			new File("plugin").delete();
			new File("lib").delete();
		}
		// exec was requested once, with the command "java", and no exit was attempted.
		assertEquals(List.of("java"), started);
		assertEquals(List.of(), exits);
		// The rebooting flag stays set after the blocked launch.
		assertTrue(SystemEnv.getInstance().isRebooting());

		// saved before the restart: the new program reads the setting
		Workbook saved = Workbook.getWorkbook(new File("ZipImageViewer.dat"));
		Sheet sheet = saved.getSheet("SystemEnv");
		Cell name = sheet.findCell("本棚機能を使用");
		assertEquals("false", sheet.getCell(name.getColumn() + 1, name.getRow()).getContents());
		saved.close();

		// and so builds the viewer without the bookshelf
		ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();
		JFrame viewer = (JFrame) factory.getViewer();
		assertTrue(viewer instanceof SimpleViewerImpl);
		assertTrue(viewer.getJMenuBar() instanceof SimpleIBooksMenuImpl);
		// The simple menu bar still holds the settings item in menu 4.
		assertTrue(onSwing(() -> viewer.getJMenuBar().getMenu(4).isMenuComponent(factory.getMenuFactory().getEnvSettingMenu())));
		JTabbedPane tabs = (JTabbedPane) factory.getLeftTabbedPane();
		assertTrue(tabs instanceof SimpleLeftTabbedPaneImpl);
		assertEquals(List.of("フォルダーツリー", "履歴", "タスク"), onSwing(() -> {
			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < tabs.getTabCount(); i++)
				titles.add(tabs.getTitleAt(i));
			return titles;
		}));
		assertFalse(onSwing(() -> viewer.isShowing()));
	}

	private static String path(String f) {
		// Turns the slash-separated names into platform paths, matching what makeClassPath
		// returns.
		return f.replace("/", File.separator);
	}

	private static JOptionPane question() {
		// Looks for a showing JDialog whose first content component is a JOptionPane, and returns
		// null while none is open.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
				return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
		return null;
	}
}
