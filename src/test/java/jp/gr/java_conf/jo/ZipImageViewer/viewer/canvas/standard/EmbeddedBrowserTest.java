/*
 * Builds a web book that points at a local HTML file with a title and one link. With SystemEnv's
 * www flag on, the factory's scrolled canvas must be an EmbeddedBrowser. Handing it the book loads
 * the page, which copies the page title into the book and stores the document, while the URL stays
 * as set.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.onSwing;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.ImageCanvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EmbeddedBrowserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aWwwBookTakesItsTitleAndDocumentFromThePage() throws Exception {
		File html = tmp.newFile("page.html");
		Files.write(html.toPath(), "<html><head><title>ウェブの本</title></head><body><p>1ページ目</p><a href=\"next.html\">次</a></body></html>"
				.getBytes(StandardCharsets.UTF_8));
		u672c book = new u672c();
		book.setWww(true);
		book.setUrl(html.toURI().toURL().toString());

		// The flag is set before asking the factory, so it hands out the browser canvas.
		SystemEnv.getInstance().setWww(true);
		ImageCanvas canvas = onSwing(() -> IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getScrolledImageCanvas());
		assertTrue(canvas instanceof EmbeddedBrowser);
		onSwing(() -> canvas.set本(book));

		// The page loads asynchronously, so the test waits until the document is stored.
		waitFor(() -> book.getHtml() != null);
		assertEquals("ウェブの本", book.getタイトル());
		assertEquals(html.toURI().toURL().toString(), book.getUrl());
		assertEquals("ウェブの本", book.getHtml().getTitle());
		// The page has exactly one anchor.
		assertEquals(1, book.getHtml().getLinks().getLength());
	}
}
