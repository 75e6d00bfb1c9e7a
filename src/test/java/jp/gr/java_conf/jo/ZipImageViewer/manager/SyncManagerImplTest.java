package jp.gr.java_conf.jo.ZipImageViewer.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.io.store.IBooksExcelRWImpl;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Test;

public class SyncManagerImplTest {

	@Test
	public void theAutosaveThreadSavesPendingChangesOnTheSavedInterval() throws Exception {
		// A data file from an earlier run whose 定期保存間隔 is 0 minutes; the sync manager exists
		// before the file loads, as at every start.
		SystemEnv env = SystemEnv.getInstance();
		// The sync manager is created before the data file is saved and loaded, as at every start.
		IBooksFactory.getInstance().getManagerFactory().getSyncManager();
		// 0 minutes is written to the file, then 5 is set in memory. Only the loaded value of 0
		// lets the save happen within the 10-second wait.
		env.set定期保存間隔(0);
		IBooksExcelRWImpl.getInstance().save(env, IBooksVO.getInstance());
		env.set定期保存間隔(5);
		ProgramFixture.start();

		ProgramFixture.onSwing(() -> IBooksFactory.getInstance().getViewerFactory().getMenuFactory()
				.getEnableHistoryMenu().doClick());

		long end = System.currentTimeMillis() + 10000;
		// Polls every 100 ms for up to 10 seconds. saved gives null while the file is half
		// written.
		while (!"true".equals(saved("履歴リスト有効")) && System.currentTimeMillis() < end)
			Thread.sleep(100);
		assertEquals("true", saved("履歴リスト有効"));

		// a data file that cannot be written, even as root: the change stays queued for the next save
		File dat = new File("ZipImageViewer.dat");
		dat.delete();
		Files.createSymbolicLink(dat.toPath(), Paths.get("missing", "ZipImageViewer.dat"));
		ProgramFixture.onSwing(() -> IBooksFactory.getInstance().getViewerFactory().getMenuFactory()
				.getEnableHistoryMenu().doClick());
		SyncManager sync = IBooksFactory.getInstance().getManagerFactory().getSyncManager();
		// The forced save fails on the dangling link, so the change must stay marked as modified.
		sync.immediatelySync();
		assertTrue(sync.isModified());
		// Once the link is removed, the periodic save can write the queued change.
		dat.delete();
		ProgramFixture.waitFor(() -> "false".equals(saved("履歴リスト有効")));
	}

	@After
	public void removeDataFiles() {
		new File("ZipImageViewer.dat").delete();
		new File("ZipImageViewer.dat.bak").delete();
	}

	/** The value the data file holds for a setting, or null while it is being written. */
	private static String saved(String key) {
		try {
			Workbook book = Workbook.getWorkbook(new File("ZipImageViewer.dat"));
			Sheet sheet = book.getSheet("SystemEnv");
			// The value is in column 1 of the row whose cell holds the key.
			String value = sheet.getCell(1, sheet.findCell(key).getRow()).getContents();
			book.close();
			return value;
		} catch (Exception e) {
			// Any read failure, including a partly written file, gives null so the caller polls
			// again.
			return null;
		}
	}
}
