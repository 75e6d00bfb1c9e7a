/*
 * Checks the history tab as a user drives it. After a fresh start and a click on the history menu,
 * three zips are opened through IBooksUtils and the JTree rows are read back as text. Reopening a
 * book moves it to the top, and a synthetic click on a row opens that book and moves it to the top
 * as well. Every Swing read and click goes through onSwing, so it runs on the event thread.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.history;

import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.onSwing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.LeftTabbedPaneImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.EnableHistoryMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BookHistoryTreeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void historyTabListsOpenedBooksNewestFirstAndOpensTheClickedOne() throws Exception {
		ProgramFixture.startFresh();
		onSwing(() -> EnableHistoryMenu.getInstance().doClick());
		// Index 2 is taken as the history tab; selecting it lays out the tree so its rows have
		// bounds to click.
		onSwing(() -> LeftTabbedPaneImpl.getInstance().setSelectedIndex(2));
		File a = open("a.zip"), b = open("b.zip"), c = open("c.zip");
		// Row 0 is the root node, and the newest opened book comes right after it.
		assertEquals("[履歴, c.zip, b.zip, a.zip]", onSwing(() -> rows()));
		open("a.zip");
		assertEquals("[履歴, a.zip, c.zip, b.zip]", onSwing(() -> rows()));

		onSwing(() -> {
			JTree tree = tree();
			// Row 3 is b.zip, the last row in the order asserted just above.
			Rectangle r = tree.getRowBounds(3);
			// A single click two pixels inside the row's top left corner lands on that row and not
			// on its edge.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false));
		});
		u672c current = onSwing(() -> IBooksVO.getInstance().get現在開いている本());
		assertEquals("b.zip", current.toString());
		assertEquals("[履歴, b.zip, a.zip, c.zip]", onSwing(() -> rows()));
	}

	private File open(String name) throws Exception {
		File zip = new File(tmp.getRoot(), name);
		// An existing zip is reused, so reopening a.zip opens the same file and does not write a
		// new one.
		if (!zip.exists())
			ProgramFixture.imageZip(zip, Color.RED, Color.GREEN);
		// Each open waits 20 ms first, which spaces the opens apart in time.
		Thread.sleep(20);
		onSwing(() -> IBooksUtils.getInstance().openFile(zip));
		return zip;
	}

	private static JTree tree() {
		// The tree is the view inside BookHistoryTree's scroll viewport.
		return (JTree) BookHistoryTree.getInstance().getViewport().getView();
	}

	private static String rows() {
		JTree tree = tree();
		StringBuilder s = new StringBuilder("[");
		// Joins each visible row's last path component, giving for example "[履歴, c.zip, b.zip,
		// a.zip]" for the root and three books.
		for (int i = 0; i < tree.getRowCount(); i++)
			s.append(i > 0 ? ", " : "").append(tree.getPathForRow(i).getLastPathComponent());
		return s.append("]").toString();
	}
}
