/*
 * End-to-end check of saving. The test starts the program with no data file, opens a three-page
 * zip, and sets a bookmark, a shelf place, an outer shelf, tabs, history, scale, file size, window
 * bounds and save interval, then saves twice through the menu. A second JVM runs this class's
 * main, which reads the data files through IBooksUtils.init and prints tagged lines that nextStart
 * collects for comparison. Deleting the main data file afterwards checks that the backup, holding
 * the first save, is read instead.
 */
package jp.gr.java_conf.jo.ZipImageViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jp.gr.java_conf.jo.ZipImageViewer.model.BookShelfVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.OuterBookShelf;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.TabList;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 保存 writes ZipImageViewer.dat; a second JVM in the same working folder, the honest "next start",
 * loads it through IBooksUtils.init and prints what it read.
 */
public class SaveAndReloadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void saveWritesTheDataFileAndTheNextStartReadsItBack() throws Exception {
		// Deletes any old data files first, so the saves below start from nothing.
		JFrame frame = ProgramFixture.startFresh();
		File zip = ProgramFixture.imageZip(new File(tmp.getRoot(), "comic.zip"), Color.RED, Color.GREEN, Color.BLUE);
		File outer = tmp.newFile("ZipImageViewer-外部.dat");
		MenuFactory menus = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		ProgramFixture.onSwing(() -> {
			// Turns the history list on, so the opened book is recorded and saved.
			menus.getEnableHistoryMenu().doClick();
			IBooksUtils.getInstance().openFile(zip);
			u672c book = IBooksVO.getInstance().get現在開いている本();
			// Page 2 here; changing it to 3 later makes the two saves differ.
			book.set現在ページ(2, true);
			menus.getRegisterBookmarkMenu().doClick();
			// on the shelf as 背表紙登録 puts it there
			book.set背表紙ページ(2);
			book.set背表紙位置(new Rectangle(0, 0, 8, 96));
			book.setTreePosition("/漫画");
			IBooksVO.getInstance().addBookTo本棚(book);
			// Turns tab display on; the expected output lists the open book as the one tab.
			menus.getViewTabMenu().doClick();
			OuterBookShelf shelf = new OuterBookShelf();
			shelf.setFullパス(outer.getPath());
			shelf.setTreePosition("/");
			shelf.setName("外部");
			BookShelfVO.getInstance().add(shelf);
			IBooksVO.getInstance().get外部本棚().add(shelf);
			// a decimal past three places and a size past int
			book.setScale(1.2345);
			// 3L << 30 is 3 × 1073741824 = 3221225472, beyond int range, which the reload must
			// keep whole.
			book.setファイルサイズ(3L << 30);
			frame.setBounds(60, 70, 800, 600);
			SystemEnv.getInstance().set定期保存間隔(7);
		});
		// Saving opens a message dialog, which clickAndConfirm waits for and closes.
		clickAndConfirm(menus.getFileSaveMenu());
		assertTrue(new File("ZipImageViewer.dat").exists());

		// Moves to page 3 and saves again, so the first save, with page 2, should end up in the
		// .bak file.
		ProgramFixture.onSwing(() -> IBooksVO.getInstance().get現在開いている本().set現在ページ(3, true));
		clickAndConfirm(menus.getFileSaveMenu());
		assertTrue(new File("ZipImageViewer.dat.bak").exists());

		assertEquals(Arrays.asList(
				"current=comic.zip page=3 scale=1.2345 size=3221225472",
				"bookmarks=[2]",
				"shelf /漫画=[comic.zip]",
				"outer=[外部]",
				"tabs=[comic.zip]",
				"history=[comic.zip]",
				"window=java.awt.Rectangle[x=60,y=70,width=800,height=600]",
				"interval=7 history=true tabs=true"), nextStart());

		// with only the .bak, the start reads the older save
		new File("ZipImageViewer.dat").delete();
		// Only the backup remains, so the reload shows page 2 from the first save.
		assertEquals("current=comic.zip page=2 scale=1.2345 size=3221225472", nextStart().get(0));
	}

	@After
	public void removeDataFiles() {
		// Runs after the test, so its data files stay out of the working folder afterwards.
		new File("ZipImageViewer.dat").delete();
		new File("ZipImageViewer.dat.bak").delete();
	}

	/** The next start: what IBooksUtils.init reads from the working folder. */
	public static void main(String[] args) {
		IBooksUtils.getInstance().init();
		IBooksVO vo = IBooksVO.getInstance();
		SystemEnv env = SystemEnv.getInstance();
		u672c book = vo.get現在開いている本();
		List<Integer> marks = new ArrayList<Integer>();
		// Bookmark positions of the open book only, e.g. [2] for the bookmark set on page 2.
		for (Bookmark mark : vo.getしおりリスト().get(book).getBookmarks())
			marks.add(mark.getしおり位置());
		List<String> tabs = new ArrayList<String>();
		for (u672c tab : TabList.getInstance().getタブリスト())
			tabs.add(tab.getファイル名());
		List<String> history = new ArrayList<String>();
		for (u672c b : vo.get履歴リスト().keySet())
			history.add(b.getファイル名());
		List<String> outer = new ArrayList<String>();
		for (OuterBookShelf shelf : vo.get外部本棚())
			outer.add(shelf.getName());
		List<String> shelf = new ArrayList<String>();
		for (u672c b : vo.get本棚().getBookList("/漫画"))
			shelf.add(b.getファイル名());
		// The scale is cast to float before printing, so the line is compared against 1.2345 at
		// float precision.
		print("current=" + book.getファイル名() + " page=" + book.get現在ページ(false) + " scale=" + (float) book.getScale()
				+ " size=" + book.getファイルサイズ());
		print("bookmarks=" + marks);
		print("shelf /漫画=" + shelf);
		print("outer=" + outer);
		print("tabs=" + tabs);
		print("history=" + history);
		print("window=" + env.getウィンドウ());
		print("interval=" + env.get定期保存間隔() + " history=" + env.is履歴リスト有効() + " tabs=" + env.isタブ表示());
		// Ends the child JVM at once, so nextStart's wait returns.
		System.exit(0);
	}

	private static void print(String line) {
		// The READ prefix lets nextStart pick these lines out of anything else printed to standard
		// output.
		System.out.println("READ " + line);
	}

	private List<String> nextStart() throws Exception {
		File out = tmp.newFile();
		// Runs this class's main in a new JVM with the same java binary and class path; the child
		// inherits the working folder, so it finds the data files just written.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), SaveAndReloadTest.class.getName())
				.redirectOutput(out).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// After 30 seconds the child is killed, and whatever it printed by then is read.
		if (!p.waitFor(30, TimeUnit.SECONDS))
			p.destroyForcibly();
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(out.toPath()))
			if (line.startsWith("READ "))
				lines.add(line.substring(5));
		return lines;
	}

	/** Clicks the menu item and closes the message dialog it opens. */
	private static void clickAndConfirm(AbstractButton item) throws Exception {
		// invokeLater rather than onSwing, so the test thread does not wait on the click while the
		// message dialog it opens is still showing.
		SwingUtilities.invokeLater(item::doClick);
		ProgramFixture.waitFor(() -> ProgramFixture.dialog() != null);
		// Hiding the dialog lets the pending click return.
		ProgramFixture.onSwing(() -> ProgramFixture.dialog().setVisible(false));
	}

}
