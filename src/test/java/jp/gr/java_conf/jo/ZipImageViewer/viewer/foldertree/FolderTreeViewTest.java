package jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.answer;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.choose;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.find;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The フォルダーツリー tab: books opened by clicks, and the tree's popup menu.
 */
public class FolderTreeViewTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		ProgramFixture.startFresh();
	}

	@Test
	public void opensBooksByClicksInTheTrees() throws Exception {
		File root = tmp.newFolder("shelf");
		File zip = ProgramFixture.imageZip(new File(root, "book.zip"), Color.RED, Color.GREEN, Color.BLUE);
		File imgs = ProgramFixture.imageFolder(new File(root, "imgs"), Color.RED, Color.GREEN);
		File fsb = new File(root, "story.fsb");
		ProgramFixture.imageFolder(new File(fsb, "ch1"), Color.RED);
		ProgramFixture.imageFolder(new File(fsb, "ch2"), Color.GREEN);
		JTree tree = at(root);

		// double-click an archive, answer its options, then click one of its entries
		later(() -> mouse(tree, node(tree, "book.zip"), MouseEvent.MOUSE_CLICKED, 2, MouseEvent.BUTTON1));
		answer(c -> find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION));
		ProgramFixture.waitFor(() -> shows(zip, 1) && node(tree, "book.zip", "3: 003.jpg") != null);
		ProgramFixture.onSwing(() -> mouse(tree, node(tree, "book.zip", "3: 003.jpg"), MouseEvent.MOUSE_CLICKED, 1,
				MouseEvent.BUTTON1));
		ProgramFixture.waitFor(() -> shows(zip, 3));

		// click an image in a folder
		ProgramFixture.onSwing(() -> mouse(tree, node(tree, "imgs", "002.jpg"), MouseEvent.MOUSE_CLICKED, 1,
				MouseEvent.BUTTON1));
		ProgramFixture.waitFor(() -> shows(new File(imgs, "002.jpg"), 1));

		// double-click a .fsb folder
		later(() -> mouse(tree, node(tree, "story.fsb"), MouseEvent.MOUSE_CLICKED, 2, MouseEvent.BUTTON1));
		answer(c -> find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION));
		ProgramFixture.waitFor(() -> shows(fsb, 1));
		// 更新 reads the open .fsb folder again
		ProgramFixture.onSwing(() -> popup(tree, node(tree, "story.fsb"), "更新").doClick());
		ProgramFixture.waitFor(() -> shows(fsb, 1) && IBooksVO.getInstance().get現在開いている本().getPageEntries() != null);

		// the folder view above goes into the .fsb folder and into its first chapter
		JTree view = (JTree) FolderView.getInstance().getViewport().getView();
		ProgramFixture.onSwing(() -> mouse(view, node(view, "story.fsb"), MouseEvent.MOUSE_CLICKED, 2, MouseEvent.BUTTON1));
		JTree inFsb = (JTree) FolderView.getInstance().getViewport().getView();
		ProgramFixture.onSwing(() -> mouse(inFsb, node(inFsb, "1: ch1"), MouseEvent.MOUSE_CLICKED, 2, MouseEvent.BUTTON1));
		JTree inChapter = (JTree) FolderView.getInstance().getViewport().getView();
		assertTrue(ProgramFixture.onSwing(() -> node(inChapter, "1: 001.jpg") != null));
	}

	@Test
	public void popupMakesAnArchiveExtractsOneAndRenames() throws Exception {
		File root = tmp.newFolder("work");
		ProgramFixture.imageFolder(new File(root, "imgs"), Color.RED, Color.GREEN, Color.BLUE);
		ProgramFixture.imageZip(new File(root, "book.zip"), Color.RED, Color.GREEN);
		File out = tmp.newFolder("out");
		File extracted = tmp.newFolder("extracted");
		File deep = zip(new File(root, "deep.zip"), "a/001.jpg", "ba/c/c002.jpg", "ba/c/c003.jpg");
		ProgramFixture.onSwing(() -> IBooksUtils.getInstance().openFile(deep, 3));
		JTree tree = at(root);

		// the tree selects the open page, here in a folder after another one
		DefaultMutableTreeNode last = ProgramFixture.onSwing(() -> node(tree, "deep.zip", "2: ba", "2: c", "2: c003.jpg"));
		assertEquals(new TreePath(last.getPath()), ProgramFixture.onSwing(() -> tree.getSelectionPath()));
		// 名称変更 of a folder in an archive renames only that folder in the entries
		ProgramFixture.onSwing(() -> {
			popup(tree, node(tree, "deep.zip", "2: ba", "2: c"), "名称変更").doClick();
			find(tree, JTextField.class).setText("d");
			tree.stopEditing();
		});
		assertEquals(Arrays.asList("a/001.jpg", "ba/d/c002.jpg", "ba/d/c003.jpg"), entries(deep));

		// Archive作成: a folder into a new zip
		later(() -> popup(tree, node(tree, "imgs"), "Archive作成").doClick());
		answer(c -> choose(c, out));
		answer(c -> {
			JOptionPane pane = find(c, JOptionPane.class);
			pane.setInputValue("made.zip");
			pane.setValue(JOptionPane.OK_OPTION);
		});
		ProgramFixture.waitFor(() -> entries(new File(out, "made.zip"))
				.equals(Arrays.asList("imgs/001.jpg", "imgs/002.jpg", "imgs/003.jpg")));

		// 解凍: the open archive into a folder
		later(() -> mouse(tree, node(tree, "book.zip"), MouseEvent.MOUSE_CLICKED, 2, MouseEvent.BUTTON1));
		answer(c -> find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION));
		ProgramFixture.waitFor(() -> node(tree, "book.zip", "2: 002.jpg") != null);
		later(() -> popup(tree, node(tree, "book.zip"), "解凍").doClick());
		answer(c -> choose(c, extracted));
		ProgramFixture.waitFor(() -> Arrays.asList("001.jpg", "002.jpg").equals(sorted(extracted.list())));

		// 名称変更 edits the name in place; 削除 is not offered for files on disk
		assertFalse(ProgramFixture.onSwing(() -> {
			JMenuItem delete = popup(tree, node(tree, "imgs", "001.jpg"), "削除");
			popup(tree, node(tree, "imgs", "001.jpg"), "名称変更").doClick();
			find(tree, JTextField.class).setText("renamed.jpg");
			tree.stopEditing();
			return delete.isEnabled();
		}));
		assertEquals(Arrays.asList("002.jpg", "003.jpg", "renamed.jpg"), sorted(new File(root, "imgs").list()));
	}

	/** Shows the folder in both views, as opening a book there does, and returns the folder tree. */
	private static JTree at(File folder) throws Exception {
		ProgramFixture.onSwing(() -> FolderView.getInstance().openPath(folder.getPath()));
		return (JTree) FolderTreeView.getInstance().getViewport().getView();
	}

	private static boolean shows(File file, int page) {
		u672c book = IBooksVO.getInstance().get現在開いている本();
		return file.equals(book.getファイル()) && book.getStatus() == u672c.OPENED && book.get現在ページ(false) == page;
	}

	/** The node reached from the tree's root through the labels, expanding on the way; null if none. */
	private static DefaultMutableTreeNode node(JTree tree, String... labels) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (String label : labels) {
			tree.expandPath(new TreePath(node.getPath()));
			DefaultMutableTreeNode found = null;
			for (int i = 0; i < node.getChildCount(); i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
				if (label.equals(String.valueOf(child.getUserObject())))
					found = child;
			}
			if (found == null)
				return null;
			node = found;
		}
		return node;
	}

	/** Sends the tree a mouse event on the node, as a click there does; only a left click selects it. */
	private static void mouse(JTree tree, DefaultMutableTreeNode node, int id, int count, int button) {
		TreePath path = new TreePath(node.getPath());
		if (button == MouseEvent.BUTTON1)
			tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
		Rectangle r = tree.getPathBounds(path);
		tree.dispatchEvent(new MouseEvent(tree, id, System.nanoTime(), 0, r.x + 5, r.y + r.height / 2, count,
				button == MouseEvent.BUTTON3, button));
	}

	/** Right-clicks the node and returns the item of the popup menu that opens. */
	private static JMenuItem popup(JTree tree, DefaultMutableTreeNode node, String label) {
		mouse(tree, node, MouseEvent.MOUSE_PRESSED, 1, MouseEvent.BUTTON3);
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		for (Component item : menu.getComponents())
			if (item instanceof JMenuItem && label.equals(((JMenuItem) item).getText()))
				return (JMenuItem) item;
		throw new AssertionError(label);
	}

	private static void later(Runnable step) {
		SwingUtilities.invokeLater(step);
	}

	private static List<String> entries(File zip) {
		try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
			return sorted(z.stream().map(e -> e.getName()).toArray(String[]::new));
		} catch (Exception e) {
			return Collections.emptyList();
		}
	}

	/** Writes a zip of one-colour jpg pages under the entry names. */
	private static File zip(File zip, String... names) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				ImageIO.write(ProgramFixture.image(64, 96, Color.RED), "jpg", out);
			}
		}
		return zip;
	}

	private static List<String> sorted(String[] names) {
		Arrays.sort(names);
		return Arrays.asList(names);
	}
}
