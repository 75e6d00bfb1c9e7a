/*
 * Panel with confirm and cancel buttons that act on the singleton BibInfoTable fetched from the
 * factory. Confirm hides the extra columns and writes column 0 into a scratch u672c. Only if that
 * book's loadEntries(false) returns true does it write the same data into the table's own book,
 * and it then disposes the scratch book. Cancel hides the extra columns and reloads the open
 * book's saved data.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ImageButton;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.InformationPanel;

public class ButtonPanel extends JPanel {
	private static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	private static ButtonPanel instance;


	BibInfoTable table;

	private ButtonPanel() {
		// The table is fetched once, when the panel is created, and kept for all button actions.
		table = IBooksFactory.getInstance().getViewerFactory().getBibInfoFactory().getBibInfoTable();
		final JButton saveButton = new JButton(rBundle.getString("確定"));
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.setVisibleForAdditionalColumn(false);
				// 保存
				u672c book = new u672c();
				// The edited values go into a scratch book first; the table's own book (null
				// argument) is written only when loadEntries(false) returns true.
				table.saveBookFromTable(book);
				if (book.loadEntries(false)) {
					table.saveBookFromTable(null);
				}
				book.dispose(true);
				book = null;
			}
		});
		saveButton.setName("確定");
		add(saveButton);
		final JButton cancelButton = new JButton(rBundle.getString("取消"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.setVisibleForAdditionalColumn(false);
				// Reloads column 0 from the currently open book, which discards unsaved edits.
				table.setBooktoTable(IBooksVO.getInstance().get現在開いている本(), BibInfoTable.DATA_TYPE.SAVE_DATA);
			}
		});
		add(cancelButton);

		final JButton dlButton = new ImageButton("img/download.png", getClass());
		dlButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				InformationPanel infoPanel = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getInformationPanel();
				infoPanel.showMessageDialog(null, "オンラインデータの参照機能は未実装です！", "情報", JOptionPane.INFORMATION_MESSAGE);
				final u672c book = new u672c();
				book.set出版社("ダミー出版社");
				book.setTreePosition("");
				table.setVisibleForAdditionalColumn(true);
				table.setBooktoTable(book, BibInfoTable.DATA_TYPE.ONLINE_DATA);
			}
		});
	}


	/**
	 * Creates the single panel on the first call while holding the class lock.
	 */
	public static ButtonPanel getInstance() {
		if (instance == null) {
			synchronized(ButtonPanel.class) {
				if (instance == null) {
					instance = new ButtonPanel();
				}
			}
		}
		return instance;
	}

}
