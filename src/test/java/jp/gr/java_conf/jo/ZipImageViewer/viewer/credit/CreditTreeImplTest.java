/*
 * Opens the version-info dialog titled クレジット and reads its credit tree. Every row is expanded and
 * each label is collected on the event thread, then the dialog is closed. The rows must show, in
 * order, the version line, the author, a "プラグイン" header and the example plugin entries.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.credit;

import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.onSwing;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;

import org.junit.Test;

public class CreditTreeImplTest {

	@Test
	public void versionInfoShowsTheAuthorAndTheInstalledPlugins() throws Exception {
		ProgramFixture.startFresh();
		// The click is queued with invokeLater, not onSwing, so this thread stays free to poll for
		// the dialog while the click runs on the event thread.
		SwingUtilities.invokeLater(() -> IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getVersionInfoMenu().doClick());
		waitFor(() -> dialog() != null);

		List<String> rows = onSwing(() -> {
			JTree t = IBooksFactory.getInstance().getViewerFactory().getCreditFactory().getCreditTree().getTree();
			assertTrue(SwingUtilities.isDescendingFrom(t, dialog()));
			// getRowCount grows as rows expand, so the loop also reaches the child rows that
			// expanding shows.
			for (int i = 0; i < t.getRowCount(); i++)
				t.expandRow(i);
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < t.getRowCount(); i++)
				list.add(t.getPathForRow(i).getLastPathComponent().toString());
			// The dialog is closed in the same task, before the assertions, so a failure does not
			// leave it open.
			dialog().dispose();
			return list;
		});
		assertTrue(rows.toString(), rows.get(0).startsWith("ZipImageViewer ver1.5.26"));
		assertTrue(rows.toString(), rows.get(1).startsWith("作者"));
		assertEquals(rows.toString(), "プラグイン", rows.get(2));
		assertTrue(rows.toString(), rows.get(3).startsWith("tar, cbt（example）"));
		assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("webp（example）")));
	}

	/**
	 * Returns the showing JDialog titled クレジット, or null if there is none.
	 */
	private static JDialog dialog() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && "クレジット".equals(((JDialog) w).getTitle()))
				return (JDialog) w;
		return null;
	}
}
