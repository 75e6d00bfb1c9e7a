/*
 * Starts the program once and switches to the 本棚 tab. It then drives the shelf tree, the shelf
 * panel, bookmarks, covers, spines and outer shelves through their Swing components. Synthetic
 * mouse events are dispatched on the Swing thread. Actions that open modal dialogs are queued with
 * invokeLater, and their dialogs are answered or closed from the test thread with
 * ProgramFixture.answer or waitFor. All tests share one running program and one class-wide
 * temporary folder, so each test uses its own zip names and shelf names. Helpers find tree nodes
 * by their display string and buttons by their text. When something is missing they throw an
 * AssertionError naming it.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf;

import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.onSwing;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanel;
import jp.gr.java_conf.jo.ZipImageViewer.manager.SyncManager;
import jp.gr.java_conf.jo.ZipImageViewer.model.BookShelfVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeOuterBookShelf;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksToolBarImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.LeftTabbedPaneImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard.ImageCanvasImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.ImageSelectionPanel;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.OuterBookshelfImportSubMenu;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.OuterBookshelfRegisterSubMenu;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.RegistBookmarkMenu;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.RegistCoverMenu;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.RegistSpineMenu;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The 本棚 tab, the shelf panel, bookmarks, covers, spines and outer shelves, driven as a user does. */
public class BookShelfTest {

	/**
	 * A class rule keeps files such as a saved outer-shelf data file available to every test of
	 * the class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static JFrame frame;

	/**
	 * Fetched when the class loads, before start runs. Tests use it only to ask whether an object
	 * is registered for saving.
	 */
	private static final SyncManager sync = IBooksFactory.getInstance().getManagerFactory().getSyncManager();

	@BeforeClass
	public static void start() throws Exception {
		frame = ProgramFixture.startFresh();
		// Tab 0 is the 本棚 tab, so the shelf tree is showing for the tree clicks below.
		onSwing(() -> LeftTabbedPaneImpl.getInstance().setSelectedIndex(0));
	}

	@Test
	public void spineRangeSelectedAndCommittedShowsOnTheShelf() throws Exception {
		u672c book = open("spine.zip");
		onSwing(() -> RegistSpineMenu.getInstance().doClick());
		// The range is 10 px wide and 80 px tall, so the stored spine position must come out
		// taller than it is wide.
		drag(0, 0, 10, 80);
		onSwing(() -> button(ImageSelectionPanel.getInstance(), "確定").doClick());
		onSwing(() -> button(ImageSelectionPanel.getInstance(), "終了").doClick());

		// A newly opened book shows its first page, so the spine must be taken from page 1.
		assertEquals(1, book.get背表紙ページ());
		assertTrue(book.get背表紙位置().width < book.get背表紙位置().height);
		// The shelf panel fills in later, so waitFor polls until a spine's tooltip equals the
		// book's title.
		waitFor(() -> {
			for (SpinePanel spine : find(BookShelfPanel.getInstance(), SpinePanel.class))
				if (book.getタイトル().equals(spine.getToolTipText()))
					return true;
			return false;
		});

		// quick successive reloads still end with the shelf laid out, not on its progress bar
		onSwing(() -> {
			for (int i = 0; i < 3; i++)
				BookShelfPanel.getInstance().updatePanel("/");
		});
		waitFor(() -> find(BookShelfPanel.getInstance(), SpinePanel.class).stream()
				.anyMatch(spine -> book.getタイトル().equals(spine.getToolTipText())));
	}

	@Test
	public void coverRangeSelectedAndCommittedIsStoredInTheBook() throws Exception {
		u672c book = open("cover.zip");
		onSwing(() -> book.set現在ページ(2, false));
		// The cover range must be dragged on page 2 itself. This waits until page 2's image
		// information has loaded before the canvas goes into selection mode.
		waitFor(() -> book.getCurrentPageInBook().get画像情報() != null);
		onSwing(() -> RegistCoverMenu.getInstance().doClick());
		drag(5, 5, 50, 60);
		onSwing(() -> button(ImageSelectionPanel.getInstance(), "確定").doClick());
		onSwing(() -> button(ImageSelectionPanel.getInstance(), "終了").doClick());

		assertEquals(2, book.get表紙ページ());
		// The drag started at (5, 5) rather than the origin, so a positive x shows the stored
		// range came from the drag.
		assertTrue(book.get表紙位置().x > 0 && book.get表紙位置().width < 64);
		assertTrue(book.isブックリストフラグ());
		// Registering the cover must leave the book on page 2.
		assertEquals(2, book.get現在ページ(false));
	}

	@Test
	public void bookmarkShowsUnderItsBookOpensItsPageAndIsKeptForSaving() throws Exception {
		u672c book = open("bookmark.zip");
		// Shelving the book on the root shelf puts a node for it in the tree, which the bookmark
		// nodes hang under.
		shelve("/");
		onSwing(() -> book.set現在ページ(2, false));
		onSwing(() -> RegistBookmarkMenu.getInstance().doClick());
		onSwing(() -> book.set現在ページ(3, false));
		// A second bookmark is added for page 3, this time through the tool bar instead of the
		// menu.
		onSwing(() -> toolBarBookmark().doClick());

		// Bookmarks sit under a "しおり" node inside the book's node. Each is labelled "p<page>:
		// <comment>", and the comment reads null until one is entered.
		DefaultMutableTreeNode marks = onSwing(() -> child(child(root(), book.toString()), "しおり"));
		onSwing(() -> tree().expandPath(new TreePath(marks.getPath())));
		assertNotNull(onSwing(() -> child(marks, "p3: null")));
		DefaultMutableTreeNode mark = onSwing(() -> child(marks, "p2: null"));
		// A single click on the page-2 bookmark shows it in the bookmark panel, which must then
		// carry a label reading "2".
		click(mark, 1);
		BookShelfBookmark panel = BookShelfBookmark.getInstance();
		onSwing(() -> assertNotNull(label(panel, "2")));
		onSwing(() -> IBooksUtils.getInstance().save());
		onSwing(() -> {
			find(panel, JTextArea.class).get(0).setText("memo");
			button(panel, "確定").doClick();
		});
		// The tree node's user object wraps the Bookmark itself. This lets the comment entered in
		// the panel be read straight from the model.
		Bookmark bookmark = (Bookmark) ((TreeUserObject) mark.getUserObject()).getObject();
		assertEquals("memo", bookmark.getコメント());
		assertTrue(sync.isRegistered(bookmark));

		// the bookmark's page is the book's stored page, and nothing of the book is loaded, as after a start
		onSwing(() -> book.set現在ページ(2, false));
		u672c other = open("other.zip");
		onSwing(() -> book.dispose(true));
		onSwing(() -> {
			ThumbnailPanel thumbnail = find(panel, ThumbnailPanel.class).get(0);
			// A single click at (5, 5) on the panel's first thumbnail must reopen the disposed
			// book and load its stored page.
			thumbnail.dispatchEvent(new MouseEvent(thumbnail, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		});
		assertSame(book, onSwing(() -> IBooksVO.getInstance().get現在開いている本()));
		assertEquals(2, book.get現在ページ(false));
		waitFor(() -> book.getCurrentPageInBook().get画像情報() != null);
		assertEquals(0, other.getStatus());

		// A bookmark deleted while a book of an outer shelf is open is still kept for saving.
		onSwing(() -> {
			other.setOuter(true);
			IBooksUtils.getInstance().openFile(other);
			IBooksUtils.getInstance().save();
			tree().expandPath(new TreePath(marks.getPath()));
		});
		// The label now ends in "memo", the comment committed above. Deleting the node leaves one
		// bookmark, the one for page 3.
		popup(onSwing(() -> child(marks, "p2: memo")), "削除");
		waitFor(() -> IBooksVO.getInstance().getしおりリスト().get(book).size() == 1);
		assertTrue(sync.isRegistered(IBooksVO.getInstance().getしおりリスト().get(book)));

		// With no book open the tool bar button registers nothing, as the menu item is disabled.
		onSwing(() -> {
			IBooksUtils.getInstance().openFile(DefaultBook.getInstance());
			toolBarBookmark().doClick();
		});
		// No bookmark list may appear for the default book.
		assertFalse(IBooksVO.getInstance().getしおりリスト().containsKey(DefaultBook.getInstance()));
	}

	/**
	 * The tool-bar button is found by its tooltip. Changing that text makes this throw.
	 */
	private static AbstractButton toolBarBookmark() {
		for (AbstractButton b : find(IBooksToolBarImpl.getInstance(), AbstractButton.class))
			if ("現在表示中のページをしおりに登録します。".equals(b.getToolTipText()))
				return b;
		throw new AssertionError();
	}

	@Test
	public void shelvesAreMadeFilledRenamedSavedAndDeletedInTheTree() throws Exception {
		u672c moved = open("moved.zip");
		shelve("/");
		u672c kept = open("kept.zip");
		shelve("/");
		// The cast makes null pick the String overload of updatePanel.
		onSwing(() -> BookShelfTree.getInstance().updatePanel((String) null));

		// A new shelf appears under the root with the name "new BookShelf", which the next line
		// looks up.
		popup(root(), "新規本棚");
		DefaultMutableTreeNode shelf = onSwing(() -> child(root(), "new BookShelf"));
		DefaultMutableTreeNode book = onSwing(() -> child(root(), moved.toString()));
		// A drag and drop is simulated without the mouse. The selected book node is exported to a
		// private clipboard as a move, the shelf node is selected, and the same transfer data is
		// imported. The result is checked through the book's tree position.
		onSwing(() -> {
			JTree tree = tree();
			tree.setSelectionPath(new TreePath(book.getPath()));
			Clipboard drag = new Clipboard("drag");
			tree.getTransferHandler().exportToClipboard(tree, drag, TransferHandler.MOVE);
			tree.setSelectionPath(new TreePath(shelf.getPath()));
			tree.getTransferHandler().importData(tree, drag.getContents(null));
		});
		waitFor(() -> "/new BookShelf".equals(moved.getTreePosition()));
		onSwing(() -> child(child(root(), "new BookShelf"), moved.toString()));

		popup(onSwing(() -> child(root(), "new BookShelf")), "名称変更");
		onSwing(() -> {
			// The in-place editor's text field gets the new name, and stopEditing commits it. The
			// book inside must then report the renamed position "/comics".
			find(tree(), JTextField.class).get(0).setText("comics");
			tree().stopEditing();
		});
		assertEquals("/comics", moved.getTreePosition());

		// 保存 writes the shelf to "ZipImageViewer-<name>.dat" in the temporary folder's root and
		// shows a message that closeDialog dismisses. After that the node becomes an outer shelf,
		// and its book leaves the program's book map.
		popup(onSwing(() -> child(root(), "comics")), "保存");
		closeDialog();
		assertTrue(new File(tmp.getRoot(), "ZipImageViewer-comics.dat").isFile());
		assertTrue(onSwing(() -> child(root(), "comics")).getUserObject() instanceof TreeOuterBookShelf);
		assertFalse(IBooksVO.getInstance().getAllBooks().containsKey(moved));

		// Deleting a book's node removes it from the tree and clears the book's 本棚 flag.
		popup(onSwing(() -> child(root(), kept.toString())), "削除");
		waitFor(() -> !names(root()).contains(kept.toString()));
		assertFalse(kept.is本棚フラグ());
	}

	@Test
	public void outerShelfIsRegisteredOpenedClosedAndImported() throws Exception {
		open("outer.zip");
		// The "/outer" shelf is created first, so the spine registration can put the book on it.
		onSwing(() -> BookShelfVO.getInstance().add("/outer"));
		shelve("/outer");
		onSwing(() -> BookShelfTree.getInstance().updatePanel("/outer"));
		popup(onSwing(() -> child(root(), "outer")), "保存");
		closeDialog();
		// The saved file is kept after its shelf node is deleted. It is then brought back twice:
		// once registered as an outer shelf, and once imported.
		File dat = new File(tmp.getRoot(), "ZipImageViewer-outer.dat");
		popup(onSwing(() -> child(root(), "outer")), "削除");
		waitFor(() -> IBooksVO.getInstance().get外部本棚().stream().noneMatch(s -> "outer".equals(s.getName())));

		choose(OuterBookshelfRegisterSubMenu.getInstance(), dat);
		assertTrue(onSwing(() -> child(root(), "outer")).getUserObject() instanceof TreeOuterBookShelf);
		// 開く loads the outer shelf's books. The node then gains a child labelled by the zip's
		// name, and the loaded book is flagged as outer.
		popup(onSwing(() -> child(root(), "outer")), "開く");
		onSwing(() -> child(child(root(), "outer"), "outer.zip"));
		u672c opened = BookShelfVO.getInstance().getBookList("/outer")[0];
		assertTrue(opened.isOuter());
		// the shelf panel shows the opened shelf's books
		waitFor(() -> find(BookShelfPanel.getInstance(), SpinePanel.class).stream()
				.anyMatch(spine -> opened.getタイトル().equals(spine.getToolTipText())));
		// 閉じる keeps the node as an outer shelf but empties its book list. The shelf panel stays at
		// "/outer".
		popup(onSwing(() -> child(root(), "outer")), "閉じる");
		assertTrue(onSwing(() -> child(root(), "outer")).getUserObject() instanceof TreeOuterBookShelf);
		assertEquals(0, BookShelfVO.getInstance().getBookList("/outer").length);
		assertEquals("/outer", BookShelfPanel.getInstance().getPosition());

		popup(onSwing(() -> child(root(), "outer")), "削除");
		waitFor(() -> IBooksVO.getInstance().get外部本棚().stream().noneMatch(s -> "outer".equals(s.getName())));
		// Importing, unlike registering, brings the book in as an ordinary book on "/outer", and
		// no outer shelf named "outer" is recorded.
		choose(OuterBookshelfImportSubMenu.getInstance(), dat);
		u672c imported = BookShelfVO.getInstance().getBookList("/outer")[0];
		assertEquals("outer.zip", imported.getファイル名());
		assertFalse(imported.isOuter());
		assertTrue(IBooksVO.getInstance().get外部本棚().stream().noneMatch(s -> "outer".equals(s.getName())));
	}

	private static u672c open(String name) throws Exception {
		// Each book is a three-page zip whose pages are red, green and blue, named as given in the
		// class temporary folder. The book is returned as the open book right after opening it.
		File zip = ProgramFixture.imageZip(new File(tmp.getRoot(), name), Color.RED, Color.GREEN, Color.BLUE);
		onSwing(() -> IBooksUtils.getInstance().openFile(zip));
		return onSwing(() -> IBooksVO.getInstance().get現在開いている本());
	}

	/** Shows the shelf and registers the whole current page as the spine, which puts the book on it. */
	private static void shelve(String position) throws Exception {
		// The position is a shelf path, for example "/" for the root or "/outer". No drag is made
		// before 確定.
		onSwing(() -> BookShelfPanel.getInstance().updatePanel(position));
		onSwing(() -> RegistSpineMenu.getInstance().doClick());
		onSwing(() -> button(ImageSelectionPanel.getInstance(), "確定").doClick());
		onSwing(() -> button(ImageSelectionPanel.getInstance(), "終了").doClick());
	}

	/** Drags over the page on the canvas as a user selects a range. */
	private static void drag(int x0, int y0, int x1, int y1) throws Exception {
		// Sends a press at the start point and one drag event to the end point on the first image
		// canvas in the main frame. No release is sent. Callers commit the range with 確定
		// afterwards.
		onSwing(() -> {
			ImageCanvasImpl canvas = find(frame, ImageCanvasImpl.class).get(0);
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, x0, y0, 1, false));
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, x1, y1, 0, false));
		});
	}

	private static JTree tree() {
		// The tree is the view inside BookShelfTree's scroll pane.
		return (JTree) BookShelfTree.getInstance().getViewport().getView();
	}

	private static DefaultMutableTreeNode root() {
		return (DefaultMutableTreeNode) tree().getModel().getRoot();
	}

	private static List<String> names(DefaultMutableTreeNode node) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < node.getChildCount(); i++)
			names.add(((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject().toString());
		return names;
	}

	/**
	 * Returns the first child whose user object prints as the name. An AssertionError names both
	 * the child and the parent when none matches.
	 */
	private static DefaultMutableTreeNode child(DefaultMutableTreeNode node, String name) {
		for (int i = 0; i < node.getChildCount(); i++)
			if (name.equals(((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject().toString()))
				return (DefaultMutableTreeNode) node.getChildAt(i);
		throw new AssertionError(name + " not under " + node);
	}

	private static void click(DefaultMutableTreeNode node, int count) throws Exception {
		onSwing(() -> {
			// JTree.getPathBounds returns null for a node whose parent is collapsed, so callers
			// expand the parent first, as is done with the bookmark node.
			Rectangle r = tree().getPathBounds(new TreePath(node.getPath()));
			tree().dispatchEvent(new MouseEvent(tree(), MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, count, false));
		});
	}

	/** Right-clicks the node and picks the item of the tree's pop-up menu. */
	private static void popup(DefaultMutableTreeNode node, String item) throws Exception {
		onSwing(() -> {
			JTree tree = tree();
			Rectangle r = tree.getPathBounds(new TreePath(node.getPath()));
			// A right-button press flagged as a popup trigger makes the tree show its pop-up menu.
			// The menu is the first element of the current menu selection path.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
					r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			menu.setVisible(false);
			AbstractButton button = button(menu, item);
			assertTrue(item, button.isEnabled());
			// The menu is hidden and the item is clicked later on the Swing thread, so a dialog
			// the item opens does not block this call. The empty onSwing after it waits for the
			// queued click.
			SwingUtilities.invokeLater(button::doClick);
		});
		onSwing(() -> {});
	}

	/** Clicks the menu item and picks the file in the file chooser it shows. */
	private static void choose(AbstractButton item, File file) throws Exception {
		// The menu item's click is queued, so the file chooser it opens can be answered from the
		// test thread.
		SwingUtilities.invokeLater(item::doClick);
		ProgramFixture.answer(c -> ProgramFixture.choose(c, file));
		onSwing(() -> {});
	}

	/** Waits for the program's message dialog and closes it with its button. */
	private static void closeDialog() throws Exception {
		// Finds a showing dialog that contains a JOptionPane and presses its OK button. waitFor
		// keeps trying until such a dialog appears.
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !find((JDialog) w, JOptionPane.class).isEmpty()) {
					button((JDialog) w, "OK").doClick();
					return true;
				}
			return false;
		});
	}

	/**
	 * Returns the first button found depth first whose text matches, whether or not it is showing.
	 */
	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError(text);
	}

	/**
	 * Returns null when no label matches, unlike button, so callers decide with assertNotNull.
	 */
	private static JLabel label(Container c, String text) {
		for (JLabel l : find(c, JLabel.class))
			if (text.equals(l.getText()))
				return l;
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add((T) child);
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}
}
