/*
 * Starts the program in a fixed order. The main thread runs init and, when neither data file
 * exists, registers the SystemEnv listener itself. After that, the Swing event thread shows the
 * viewer window and opens the book recorded as current, or the default book.
 */
package jp.gr.java_conf.jo.ZipImageViewer;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

import org.apache.log4j.Logger;

/**
 * ZipImageViewer を起動するクラスです。
 */
public class ZipImageViewer {
	static Logger log = Logger.getLogger(ZipImageViewer.class.getName());

	public static void main(String[] args) {
		final IBooksUtils utils = IBooksUtils.getInstance();
		// ログ、各種マネージャの起動と ZipImageViewer.dat の読み込み
		utils.init();

		// データファイルがない初回起動時は、読み込み時に登録されるリスナをここで登録する
		if (!new File("ZipImageViewer.dat").exists() && !new File("ZipImageViewer.dat.bak").exists())
			SystemEnv.getInstance().addPropertyChangeListener(IBooksFactory.getInstance().getSystemEnvPropertyChangeListener());

		// Window creation and book opening run on the event dispatch thread, and only after init
		// has finished on the main thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();
				((JFrame) factory.getViewer()).setVisible(true);

				// When no current book is recorded, the default book is opened instead.
				u672c book = IBooksVO.getInstance().get現在開いている本();
				utils.openFile(book != null ? book : DefaultBook.getInstance());
				log.info("ZipImageViewer を起動しました。");
			}
		});
	}
}
