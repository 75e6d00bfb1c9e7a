/*
 * Runs one archive task through the task view's pause, resume and remove buttons. The page to
 * archive is a named pipe, so the task stays running until the test writes a JPEG into it. That
 * leaves time to press pause and resume and to check the status text and button states of the
 * TaskInfoPanel added under the タスク tab. Writing the page lets the task finish, after which remove
 * empties the view. A mkfifo command must be on the path.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.task;

import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.onSwing;
import static jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.ProgramFixture;
import jp.gr.java_conf.jo.ZipImageViewer.ViewerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchive;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeFSFile;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree.TreeArchiveTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TaskViewImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void anArchiveTaskShowsWhileItRunsAndItsButtonsPauseResumeAndRemoveIt() throws Exception {
		ProgramFixture.startFresh();
		ViewerFactory factory = IBooksFactory.getInstance().getViewerFactory();
		JTabbedPane tabs = (JTabbedPane) factory.getLeftTabbedPane();
		TaskViewImpl view = (TaskViewImpl) factory.getTaskView();
		// The task view must be the component of the tab titled タスク.
		assertSame(view, onSwing(() -> tabs.getComponentAt(tabs.indexOfTab("タスク"))));
		JPanel tasks = (JPanel) view.getViewport().getView();

		// The page to archive is a named pipe, so the task waits on it until the test writes the page.
		File page = new File(tmp.getRoot(), "001.jpg");
		// A zero exit status means the pipe exists; opening it for reading blocks until a writer
		// opens it.
		assertEquals(0, new ProcessBuilder("mkfifo", page.getPath()).start().waitFor());
		File zip = new File(tmp.getRoot(), "pages.zip");
		// what the folder tree's Archive作成 does once the folder and the file name are chosen
		TreeArchiveTask task = onSwing(() -> {
			FileFilter filter = IBooksFactory.getInstance().getFilterFactory().getNormalFilter();
			// The same normal file filter is used for the zip and for its one member.
			TreeArchiveTask t = new TreeArchiveTask(new TreeArchive(zip, filter), new TreeUserObject[] { new TreeFSFile(page, filter) });
			t.startTask();
			return t;
		});
		// Both a panel in the view and a started thread are awaited, so the clicks below act on a
		// running task.
		waitFor(() -> tasks.getComponentCount() == 1 && task.getTaskId().getThread() != null);
		TaskInfoPanel panel = (TaskInfoPanel) tasks.getComponent(0);
		// the panel holds: label, status, gap, resume, pause, remove, progress
		JLabel status = (JLabel) panel.getComponent(1);
		AbstractButton resume = (AbstractButton) panel.getComponent(3);
		AbstractButton pause = (AbstractButton) panel.getComponent(4);
		AbstractButton remove = (AbstractButton) panel.getComponent(5);
		waitFor(() -> status.getText().equals("処理中"));

		onSwing(() -> pause.doClick());
		// Pausing must flip both buttons, enabling resume and disabling pause, with status 停止中.
		waitFor(() -> status.getText().equals("停止中") && resume.isEnabled() && !pause.isEnabled());
		onSwing(() -> resume.doClick());
		waitFor(() -> status.getText().equals("処理中") && pause.isEnabled());

		// Opening the pipe for writing frees the blocked read, and closing it ends the stream, so
		// the task gets one 8x8 JPEG and can finish.
		try (OutputStream out = new FileOutputStream(page)) {
			ImageIO.write(ProgramFixture.image(8, 8, Color.RED), "jpg", out);
		}
		waitFor(() -> status.getText().equals("終了") && remove.isEnabled());
		onSwing(() -> remove.doClick());
		// The panel leaves the view once remove is clicked.
		waitFor(() -> tasks.getComponentCount() == 0);
	}
}
