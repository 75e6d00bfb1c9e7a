package jp.gr.java_conf.jo.ZipImageViewer.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;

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
		IBooksFactory.getInstance().getManagerFactory().getSyncManager();
		env.set定期保存間隔(0);
		IBooksExcelRWImpl.getInstance().save(env, IBooksVO.getInstance());
		env.set定期保存間隔(5);
		ProgramFixture.start();

		ProgramFixture.onSwing(() -> IBooksFactory.getInstance().getViewerFactory().getMenuFactory()
				.getEnableHistoryMenu().doClick());

		long end = System.currentTimeMillis() + 10000;
		while (!"true".equals(saved("履歴リスト有効")) && System.currentTimeMillis() < end)
			Thread.sleep(100);
		assertEquals("true", saved("履歴リスト有効"));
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
			String value = sheet.getCell(1, sheet.findCell(key).getRow()).getContents();
			book.close();
			return value;
		} catch (Exception e) {
			return null;
		}
	}
}
