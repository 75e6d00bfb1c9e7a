/*
 * Drives 開く end to end on the live viewer window. Each book is picked in the file chooser and its
 * option dialog answered through ProgramFixture.answer, then the test polls the shared IBooksVO
 * until the chosen file is the open book with its first page's image loaded. Class-wide setup
 * starts one fresh program, clicks EnableHistoryMenu and writes a red, green, blue page folder;
 * the tests share that window, so each open() replaces the book an earlier test left. The books
 * are built on the fly (zip, encrypted zip, RAR, PDF, tar, chapter folder, single image), each
 * with a red first page that open() checks.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.answer;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.choose;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.find;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.CRC32;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.manager.PluginManager;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.CanvasFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.ImageCanvas;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 開く (Ctrl+O): the chooser and the option dialog answered as a user would, for each kind of book.
 */
public class FileOpenMenuTest {

	/**
	 * Class-wide, so the page folder and every book built from it last for all tests and are
	 * removed after the last one.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Red, green and blue pages made once in start(); pageFiles() lists them for the zip, RAR and
	 * tar builders, and two tests open the folder itself.
	 */
	private static File pages;

	/**
	 * The one program window, searched for the image canvas when pages are turned.
	 */
	private static JFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		frame = ProgramFixture.startFresh();
		// Done once before any book is opened; open() then expects every book that is not
		// view-only to be in the history list.
		ProgramFixture.onSwing(() -> EnableHistoryMenu.getInstance().doClick());
		pages = ProgramFixture.imageFolder(tmp.newFolder("pages"), Color.RED, Color.GREEN, Color.BLUE);
	}

	@Test
	public void opensEachKindWithItsFirstPageIntoTheHistory() throws Exception {
		File root = tmp.newFolder("kinds");
		File secret = new File(root, "secret.zip");
		ZipParameters params = new ZipParameters();
		params.setEncryptFiles(true);
		params.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
		params.setPassword("secret");
		// Every page is encrypted with the zip standard method, so open() types secret into the
		// password dialog.
		new ZipFile(secret).addFiles(new ArrayList<File>(Arrays.asList(pageFiles())), params);
		File fsb = new File(root, "story.fsb");
		// A folder ending in .fsb with two chapter subfolders; open() expects its first page to be
		// the red one in ch1.
		ProgramFixture.imageFolder(new File(fsb, "ch1"), Color.RED);
		ProgramFixture.imageFolder(new File(fsb, "ch2"), Color.GREEN, Color.BLUE);
		// 16x16 red, lossless (made with ImageMagick: nothing here writes WebP)
		File webp = new File(root, "red.webp");
		Files.write(webp.toPath(), new java.math.BigInteger(
				"524946461c000000574542505650384c0f0000002f0fc003000710fd8ffe0722a2ff0100", 16).toByteArray());

		open(ProgramFixture.imageZip(new File(root, "book.zip"), Color.RED, Color.GREEN), "");
		open(secret, "secret");
		open(rar(new File(root, "book.rar")), "");
		open(pdf(new File(root, "book.pdf")), "");
		open(pages, "");
		open(fsb, "");
		open(tar(new File(root, "book.tar")), "");	// the example ArchiverPlugin
		open(webp, null);							// the example ImagePlugin, a single page
	}

	@Test
	public void aFileThatIsNoBookMeetsTheWarning() throws Exception {
		File junk = tmp.newFile("junk.zip");
		Files.write(junk.toPath(), "not a zip".getBytes("UTF-8"));
		String[] message = new String[1];

		// Queued rather than awaited, leaving this thread free to answer the chooser and each
		// dialog in turn.
		SwingUtilities.invokeLater(() -> FileOpenMenu.getInstance().doClick());
		answer(c -> choose(c, junk));
		// The option dialog comes first, as for a real book; the warning is the next dialog after
		// it.
		answer(c -> find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION));
		answer(c -> {
			JOptionPane pane = find(c, JOptionPane.class);
			message[0] = String.valueOf(pane.getMessage());
			pane.setValue(JOptionPane.OK_OPTION);
		});

		// Passing the text as the assertion message shows the whole warning when the ending does
		// not match.
		assertTrue(message[0], message[0].endsWith("に読み込み可能なイメージ及び書庫がありません！"));
		ProgramFixture.waitFor(() -> IBooksVO.getInstance().get履歴リスト().keySet().stream()
				.noneMatch(book -> junk.equals(book.getファイル())));
	}

	@Test
	public void pagesTurnByClickSliderAndPageField() throws Exception {
		// Reopens the shared folder book, so it starts at page 1 whatever an earlier test did.
		u672c book = open(pages, "");
		CanvasFactory canvas = IBooksFactory.getInstance().getViewerFactory().getCanvasFactory();
		JComponent image = (JComponent) find(frame.getContentPane(), ImageCanvas.class);
		JSlider slider = (JSlider) canvas.getIBooksSlider();
		JFormattedTextField field = (JFormattedTextField) canvas.getCanvasSpinner();

		// From page 1, a BUTTON1 click gives page 2 and a BUTTON3 click returns to page 1.
		click(image, MouseEvent.BUTTON1);
		assertEquals(2, book.get現在ページ(false));
		click(image, MouseEvent.BUTTON3);
		assertEquals(1, book.get現在ページ(false));

		// Setting the slider to 3 turns the book and rewrites the page field as p3, so slider,
		// book and field stay in step.
		ProgramFixture.onSwing(() -> slider.setValue(3));
		assertEquals(3, book.get現在ページ(false));
		assertEquals("p3", field.getText());

		// the field clicked, typed into, then Enter, as a user does
		Robot robot = new Robot();
		Point at = ProgramFixture.onSwing(() -> field.getLocationOnScreen());
		// The offsets 10, 5 land inside the field; it must own focus before the text is set, since
		// the key press goes to the focus owner.
		robot.mouseMove(at.x + 10, at.y + 5);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		ProgramFixture.waitFor(() -> field.isFocusOwner());
		// The text is set on the Swing thread; the real Enter key press then commits p2, and the
		// slider follows the book back to 2.
		ProgramFixture.onSwing(() -> field.setText("p2"));
		robot.keyPress(KeyEvent.VK_ENTER);
		robot.keyRelease(KeyEvent.VK_ENTER);
		ProgramFixture.waitFor(() -> book.get現在ページ(false) == 2);
		assertEquals(2, book.get現在ページ(false));
		assertEquals(2, slider.getValue());
	}

	@Test
	public void pluginMenuListsOnlyPluginsWithSettings() throws Exception {
		PluginManager plugins = IBooksFactory.getInstance().getManagerFactory().getPluginManager();
		// Both kinds of plug-in must be installed, or the placeholder check below would prove
		// nothing.
		assertTrue(plugins.getImagePlugins().hasNext() && plugins.getArchiverPlugins().hasNext());

		// the example plug-ins have no settings dialog, so ツール→プラグイン holds the placeholder
		JMenu menu = (JMenu) IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getPluginMenu();
		assertEquals(1, menu.getItemCount());
		assertEquals("(NONE)", menu.getItem(0).getText());
		assertFalse(menu.getItem(0).isEnabled());
	}

	/** Opens the file through 開く as a user would and returns the book once its first page is shown. */
	private static u672c open(File file, String password) throws Exception {
		SwingUtilities.invokeLater(() -> FileOpenMenu.getInstance().doClick());
		answer(c -> choose(c, file));
		// null means no option dialog is expected, as for the single image; any other value, the
		// empty string included, is typed into the password field and confirmed with OK.
		if (password != null)
			answer(c -> {
				find(c, JPasswordField.class).setText(password);
				find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
			});
		// All four checks must hold: the file is the current book, its status is OPENED, and its
		// current page and that page's image info exist before the pixel is read.
		ProgramFixture.waitFor(() -> {
			u672c b = IBooksVO.getInstance().get現在開いている本();
			return file.equals(b.getファイル()) && b.getStatus() == u672c.OPENED && b.getCurrentPageInBook() != null
					&& b.getCurrentPageInBook().get画像情報() != null;
		});
		u672c book = IBooksVO.getInstance().get現在開いている本();
		assertEquals(file.getName(), 1, book.get現在ページ(false));
		BufferedImage img = book.getCurrentPageInBook().get画像情報()[0].getOriginalImage();
		// The middle pixel is checked against a range rather than exact red, since a PDF page is
		// drawn from a stretched 8x8 image and other formats may decode with small shifts.
		Color c = new Color(img.getRGB(img.getWidth() / 2, img.getHeight() / 2));
		assertTrue(file.getName() + ": " + c, c.getRed() > 200 && c.getGreen() < 80 && c.getBlue() < 80);
		// a single image is shown, not kept as a book
		assertEquals(file.getName(), !book.isViewOnly(), IBooksVO.getInstance().get履歴リスト().containsKey(book));
		return book;
	}

	private static void click(JComponent canvas, int button) throws Exception {
		// The click goes straight to the canvas at (10, 10) with a click count of 1, without a
		// real mouse, and on the Swing thread as its listeners expect.
		ProgramFixture.onSwing(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED,
				System.nanoTime(), 0, 10, 10, 1, false, button)));
	}

	private static File[] pageFiles() {
		// listFiles order is not defined, so the files are sorted to put archive entries in a
		// fixed name order.
		File[] files = pages.listFiles();
		Arrays.sort(files);
		return files;
	}

	/** A RAR 4 archive of the pages, stored (method 0x30), written after the format's technical note. */
	private static File rar(File file) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { 0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0x00 });	// marker block
			rarBlock(out, 0x73, 0, new byte[6]);									// archive header
			for (File page : pageFiles()) {
				byte[] data = Files.readAllBytes(page.toPath());
				byte[] name = page.getName().getBytes("US-ASCII");
				CRC32 crc = new CRC32();
				crc.update(data);
				ByteArrayOutputStream head = new ByteArrayOutputStream();
				// Packed and unpacked sizes are equal because the data is stored, not compressed.
				le(head, data.length, 4);				// packed size
				le(head, data.length, 4);				// unpacked size
				head.write(0);							// host OS
				le(head, crc.getValue(), 4);
				le(head, 0x21 << 25 | 1 << 21, 4);		// DOS time: 2013-01-01
				head.write(20);							// version to extract
				head.write(0x30);						// stored
				le(head, name.length, 2);
				le(head, 0x20, 4);						// attributes
				head.write(name);
				rarBlock(out, 0x74, 0x8000, head.toByteArray());
				// The page's raw bytes follow its header block directly.
				out.write(data);
			}
			rarBlock(out, 0x7b, 0x4000, new byte[0]);								// end of archive
		}
		return file;
	}

	/**
	 * Writes one block as CRC, type, flags, size, then body. The size 7 + body.length counts the 7
	 * fixed bytes (2 CRC, 1 type, 2 flags, 2 size), so the 6-byte archive header gives 13. The
	 * CRC32 covers everything after the CRC field, and le keeps only its low 2 bytes.
	 */
	private static void rarBlock(OutputStream out, int type, int flags, byte[] body) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		head.write(type);
		le(head, flags, 2);
		le(head, 7 + body.length, 2);
		head.write(body);
		CRC32 crc = new CRC32();
		crc.update(head.toByteArray());
		// The CRC is known only after the rest is assembled, so it goes into a second buffer ahead
		// of the head bytes.
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		le(block, crc.getValue(), 2);
		head.writeTo(block);
		block.writeTo(out);
	}

	/**
	 * Writes the low bytes of value, least significant first; write keeps the low 8 bits of each
	 * shift, so le(out, 0x1234, 2) writes 0x34 then 0x12, and any higher bytes are dropped.
	 */
	private static void le(ByteArrayOutputStream out, long value, int bytes) {
		for (int i = 0; i < bytes; i++)
			out.write((int) (value >>> (8 * i)));
	}

	/**
	 * Two pages, red then green, each an 8x8 image stretched over the whole media box, so the
	 * middle of page 1 is red.
	 */
	private static File pdf(File file) throws IOException {
		try (PDDocument doc = new PDDocument()) {
			for (Color color : new Color[] { Color.RED, Color.GREEN }) {
				PDPage page = new PDPage();
				doc.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
					content.drawImage(LosslessFactory.createFromImage(doc, ProgramFixture.image(8, 8, color)), 0, 0,
							page.getMediaBox().getWidth(), page.getMediaBox().getHeight());
				}
			}
			doc.save(file);
		}
		return file;
	}

	private static File tar(File file) throws IOException {
		// Each entry is named by the bare file name, with size and time taken from the file by
		// TarArchiveEntry(File, String); Files.copy writes the bytes inside the open entry.
		try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(file))) {
			for (File page : pageFiles()) {
				out.putArchiveEntry(new TarArchiveEntry(page, page.getName()));
				Files.copy(page.toPath(), out);
				out.closeArchiveEntry();
			}
		}
		return file;
	}
}
