/*
 * Sets every field of the environment settings panel, confirms it, and checks the values first in
 * SystemEnv and then in the ZipImageViewer.dat workbook that save writes. The panel is opened from
 * the menu under ツール. The Default Book image is picked through a real modal file chooser, which
 * chooser finds among the open windows and the test thread drives with waitFor. The saved file is
 * read with jxl, where each setting is a label cell with its value one column to the right.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.onSwing;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EnvSettingPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void confirmStoresEachSettingAndTheProgramSavesThem() throws Exception {
		JFrame frame = ProgramFixture.startFresh();
		SystemEnv env = SystemEnv.getInstance();
		File cover = tmp.newFile("cover.png");
		ImageIO.write(ProgramFixture.image(40, 60, Color.ORANGE), "png", cover);
		JMenuItem item = IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getEnvSettingMenu();
		// The settings item is expected in menu 4 of the menu bar.
		assertTrue(onSwing(() -> frame.getJMenuBar().getMenu(4).isMenuComponent(item))); // ツール
		onSwing(() -> item.doClick());
		EnvSettingPanel panel = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getEnvSettingPanel();
		assertTrue(onSwing(() -> panel.isShowing()));

		// Default Book の画像 opens a modal chooser
		SwingUtilities.invokeLater(() -> ((AbstractButton) find(panel, "Default Book の画像")).doClick());
		waitFor(() -> chooser() != null);
		onSwing(() -> {
			chooser().setSelectedFile(cover);
			chooser().approveSelection();
		});
		// The chooser disappears once approveSelection closes the dialog, and by then the chosen
		// path has reached the panel.
		waitFor(() -> chooser() == null);
		onSwing(() -> {
			List<JCheckBox> boxes = new ArrayList<JCheckBox>();
			for (Component c : panel.getComponents())
				if (c instanceof JCheckBox)
					boxes.add((JCheckBox) c);
			boxes.get(1).doClick(); // 表紙アイコンを使用, on at first
			((JTextField) find(panel, "定期保存間隔(分)")).setText("7");
			((JTextField) find(panel, "画像先読みスレッド数")).setText("3");
			((JComboBox<?>) find(panel, "リソース解放種別")).setSelectedIndex(0);
			((AbstractButton) find(panel, "確定")).doClick();
		});

		assertFalse(onSwing(() -> panel.isShowing()));
		assertFalse(env.isUseCoverIcon());
		assertEquals(7, env.get定期保存間隔());
		assertEquals(3, env.getMaxThreadNums());
		// Combo index 0 is stored as 1.
		assertEquals(1, env.getResourceDisposeType());
		assertEquals(cover.getAbsolutePath(), env.getDefaultBookImagePath());
		// The bookshelf box was not touched, so it keeps its on state.
		assertTrue(env.isUseBookShelf());

		onSwing(() -> IBooksUtils.getInstance().save());
		// save writes ZipImageViewer.dat in the working directory, which is read here by a
		// relative path.
		Workbook saved = Workbook.getWorkbook(new File("ZipImageViewer.dat"));
		Sheet sheet = saved.getSheet("SystemEnv");
		String[][] expected = { { "表紙アイコンを使用", "false" }, { "定期保存間隔(分)", "7" }, { "画像先読みスレッド数", "3" },
				{ "リソース解放種別", "1" }, { "Default Book の画像パス", cover.getAbsolutePath() }, { "本棚機能を使用", "true" } };
		for (String[] row : expected) {
			Cell name = sheet.findCell(row[0]);
			// Each label's value sits in the next column of the same row; the label is the failure
			// message.
			assertEquals(row[0], row[1], sheet.getCell(name.getColumn() + 1, name.getRow()).getContents());
		}
		saved.close();
	}

	private static JFileChooser chooser() {
		// Looks for a showing JDialog whose content pane's first component is a JFileChooser, and
		// returns null while none is open.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
				return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
		return null;
	}

	private static Component find(Container root, String name) {
		for (Component c : root.getComponents())
			if (name.equals(c.getName()))
				return c;
		throw new AssertionError(name);
	}
}
