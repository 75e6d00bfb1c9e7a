/*
 * Saves a data file with the bookshelf turned off, then turns the setting back on in memory.
 * Because of this, only the loaded file can make the start choose the simple viewer. The test
 * checks that the frame returned is a SimpleViewerImpl that is showing with a menu bar. Afterwards
 * the data file and its backup are deleted, so later tests start without them.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JFrame;

import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.io.store.IBooksExcelRWImpl;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

import org.junit.After;
import org.junit.Test;

public class SimpleViewerImplTest {

	@Test
	public void aStartWithTheBookshelfOffOpensTheSimpleViewer() throws Exception {
		// A data file from an earlier run with 本棚機能を使用 off.
		SystemEnv env = SystemEnv.getInstance();
		env.setUseBookShelf(false);
		IBooksExcelRWImpl.getInstance().save(env, IBooksVO.getInstance());
		// Restoring the in-memory value means the viewer type depends on the saved file, not on
		// this object's current state.
		env.setUseBookShelf(true);

		JFrame frame = ProgramFixture.start();

		assertTrue(frame instanceof SimpleViewerImpl);
		assertTrue(ProgramFixture.onSwing(() -> frame.isShowing() && frame.getJMenuBar() != null));
	}

	@After
	public void removeDataFiles() {
		new File("ZipImageViewer.dat").delete();
		new File("ZipImageViewer.dat.bak").delete();
	}
}
