/*
 * Orders tree entries by the base class's three-argument compare, driven by
 * FileUpdateTimeComparator, with the sign flipped to reverse that order. A single instance is
 * created lazily and returned by getInstance.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.page;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.comparator.AbstractFolderFileComparator;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

public class FolderFileUpdateTimeRevComparator extends AbstractFolderFileComparator implements Comparator<AbstractTreeData> {
	private static FolderFileUpdateTimeRevComparator instance;
	private final Comparator<AbstractTreeData> fileComparator;


	private FolderFileUpdateTimeRevComparator() {
		// The delegate is fetched once here and reused by every compare call on the single
		// instance.
		fileComparator = FileUpdateTimeComparator.getInstance();
	}


	public static Comparator<AbstractTreeData> getInstance() {
		if (null == instance) {
			synchronized (FolderFileUpdateTimeRevComparator.class) {
				if (null == instance) {
					instance = new FolderFileUpdateTimeRevComparator();
				}
			}
		}
		return instance;
	}


	@Override
	public int compare(AbstractTreeData o1, AbstractTreeData o2) {
		// Negation reverses every outcome of the inherited comparison: a base result of 1 becomes
		// -1, and 0 stays 0.
		return -(compare(o1, o2, fileComparator));
	}

}
