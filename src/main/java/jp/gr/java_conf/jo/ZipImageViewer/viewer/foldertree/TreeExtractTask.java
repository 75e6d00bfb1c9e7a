/*
 * Background task that passes archive items, one source at a time, to a target's dragAndDropFrom,
 * reporting progress after each. Its name reads "<name> is extracting..." when the target's object
 * is a TreeArchive, and it is empty otherwise.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.foldertree;

import java.io.File;

import jp.gr.java_conf.jo.ZipImageViewer.manager.task.AbstractTask;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchive;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchiveFile;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj.TreeArchiveFolder;

public class TreeExtractTask extends AbstractTask {

	private final TreeUserObject tuo;

	private final TreeUserObject[] tuos;

	/**
	 * Volatile so a cancel set from another thread is seen by the loop in mainProcess.
	 */
	private volatile boolean cancelled;

	public TreeExtractTask(TreeUserObject tuo,
			TreeUserObject[] tuos) {
		super(getName(tuo), tuos.length);
		this.tuo = tuo;
		this.tuos = tuos;
	}

	private static String getName(TreeUserObject tuo) {
		String name = "";
		if (tuo.getObject() instanceof TreeArchive) {
			name = ((File) tuo.getObject()).getName();
			String msg = "%s is extracting...";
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
		cancelled = true;
	}

	@Override
	public void mainProcess() {
		// Cancellation is checked before each source, so the item in progress always finishes. An
		// archive or archive folder passes its listed children. A single archive file is wrapped
		// in a one-element array. Anything else is logged and skipped but still counted.
		for (int i = 0; i < tuos.length && !cancelled; i++) {
			TreeUserObject srcTuo = tuos[i];
			if (srcTuo instanceof TreeArchive) {
				tuo.dragAndDropFrom(srcTuo.listFiles(true));
			} else if (srcTuo instanceof TreeArchiveFile) {
				TreeUserObject[] srcTuos = { srcTuo };
				tuo.dragAndDropFrom(srcTuos);
			} else if (srcTuo instanceof TreeArchiveFolder) {
				tuo.dragAndDropFrom(srcTuo.listFiles(true));
			} else {
				log.warn("Skipped " + srcTuo.toString() + "!");
			}
			// Progress counts sources handled; after the third of five sources it reports 3.
			taskId.setCurValue(i + 1);
		}
	}

}
