/*
 * Checks the plug-in menu and each plug-in's settings item on a freshly started program. The image
 * and archiver plug-ins are gathered from PluginManager's two iterators. The menu under the fifth
 * menu-bar menu must show only a disabled (NONE) item. Clicking each plug-in's item from
 * getPluginSubMenu must raise a message with the no-config text, which the test confirms and waits
 * to see close before moving on to the next plug-in.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.onSwing;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.PluginInterface;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;

import org.junit.Test;

public class PluginMenuTest {

	@Test
	public void installedPluginsWithoutSettingsLeaveTheMenuAtNoneAndSayTheyHaveNoSettingsDialog() throws Exception {
		JFrame frame = ProgramFixture.startFresh();
		MenuFactory menus = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		List<PluginInterface> plugins = new ArrayList<PluginInterface>();
		for (Iterator<? extends PluginInterface> i = IBooksFactory.getInstance().getManagerFactory().getPluginManager().getImagePlugins(); i.hasNext();)
			plugins.add(i.next());
		for (Iterator<? extends PluginInterface> i = IBooksFactory.getInstance().getManagerFactory().getPluginManager().getArchiverPlugins(); i.hasNext();)
			plugins.add(i.next());
		// The two iterators together must yield exactly 2 plug-ins, so the loop below answers two
		// messages.
		assertEquals(2, plugins.size());

		// ツール → プラグイン lists only the plug-ins that support a settings dialog: neither example does
		JMenu menu = (JMenu) menus.getPluginMenu();
		// Index 4 is the fifth menu of the bar; the check runs on the Swing thread because it
		// reads live components.
		assertTrue(onSwing(() -> Arrays.asList(frame.getJMenuBar().getMenu(4).getMenuComponents()).contains(menu)));
		assertEquals(1, menu.getItemCount());
		assertEquals("(NONE)", menu.getItem(0).getText());
		assertFalse(menu.getItem(0).isEnabled());

		// a plug-in's item opens its settings dialog; one without says so
		for (PluginInterface plugin : plugins) {
			assertFalse(plugin.getPluginInfo().isSupportConfig());
			JMenuItem item = menus.getPluginSubMenu(plugin);
			// Queued rather than run here, leaving this thread free to find and close the message.
			SwingUtilities.invokeLater(item::doClick);
			waitFor(() -> message() != null);
			assertEquals("このプラグインはコンフィグレーション機能をサポートしていません。", onSwing(() -> {
				JOptionPane pane = message();
				pane.setValue(JOptionPane.OK_OPTION);
				return pane.getMessage();
			}));
			// Waiting for the dialog to go keeps message() from finding this same dialog again for
			// the next plug-in.
			waitFor(() -> message() == null);
		}
	}

	/**
	 * Returns the first showing JDialog's first content component as a JOptionPane, or null when
	 * no dialog shows; any other kind of dialog on screen would make the cast fail.
	 */
	private static JOptionPane message() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
		return null;
	}
}
