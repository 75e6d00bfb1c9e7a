/*
 * Background task that passes a set of source objects to a target's dragAndDropFrom in one call.
 * Its name is "archive to <name>..." when the target's object is a TreeArchive, and empty
 * otherwise. The total is the source count. The task id is attached to the target on construction
 * and cleared once mainProcess finishes.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree;

import java.io.File;

import jp.gr.java_conf.jo.ZipImageViewer.manager.task.AbstractTask;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchive;

public class TreeArchiveTask extends AbstractTask {

	private final TreeUserObject tuo;

	private final TreeUserObject[] tuos;

	public TreeArchiveTask(TreeUserObject tuo,
			TreeUserObject[] tuos) {
		super(getName(tuo), tuos.length);
		this.tuo = tuo;
		this.tuos = tuos;
		tuo.setTaskIdentify(taskId);
	}

	private static String getName(TreeUserObject tuo) {
		String name = "";
		if (tuo.getObject() instanceof TreeArchive) {
			name = ((File) tuo.getObject()).getName();
			String msg = "archive to %s...";
			name = String.format(msg, name);
		}
		return name;
	}

	@Override
	public boolean isCancelTask() {
		return true;
	}

	@Override
	public void cancelTask() {
		Thread.interrupted();
	}
	
	@Override
	public void mainProcess() {
		tuo.dragAndDropFrom(tuos);
		tuo.setTaskIdentify(null);
	}

}
