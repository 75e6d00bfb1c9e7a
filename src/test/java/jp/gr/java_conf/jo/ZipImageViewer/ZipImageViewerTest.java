package jp.gr.java_conf.jo.ZipImageViewer;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;

import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;

import org.junit.Test;

public class ZipImageViewerTest {

	@Test
	public void firstStartShowsTheWindowWithTheDefaultBook() throws Exception {
		JFrame frame = ProgramFixture.startFresh();

		assertTrue(ProgramFixture.onSwing(() -> frame.isShowing()));
		assertSame(DefaultBook.getInstance(), IBooksVO.getInstance().get現在開いている本());
		assertTrue(ProgramFixture.onSwing(() -> frame.getJMenuBar() != null));
	}
}
