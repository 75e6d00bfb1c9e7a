/*
 * Keeps a folder tree of AbstractTreeData items placed at slash-separated positions such as
 * "/a/b". Each node holds its own files in a TreeMap ordered by the book comparator, and its child
 * folders in a TreeMap ordered by a comparator that treats a position as equal to any position it
 * is a prefix of. A lookup with a deeper position therefore finds the child on the path to it, and
 * add, get and both remove methods walk down one level per call. The static helpers list, collect
 * and move items starting from a root node, and move holds that root's lock.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.exception.InnerTreeException;

public class InnerTree {

	/**
	 * posList is this string split into segments, and setPosition changes the two together.
	 */
	private String position;

	/**
	 * The segments of position headed by ROOT, e.g. "/a/b" gives [/, a, b] and "/" gives [/]. The
	 * comparator reads only this list.
	 */
	private final List<String> posList = new ArrayList<String>();

	private final Map<InnerTree, InnerTree> folderList;

	private final Map<AbstractTreeData, AbstractTreeData> fileList;

	public static String ROOT = "/";

	public static String SEPARATOR = "/";

	// Trees where one position is a prefix of the other compare as equal
	private final Comparator<InnerTree> comparator = new Comparator<InnerTree>() {
		@Override
		public int compare(InnerTree o1, InnerTree o2) {
			InnerTree s1 = null;
			InnerTree s2 = null;
			if (o1.posList.size() > o2.posList.size()) {
				s1 = o2;
				s2 = o1;
			} else {
				s1 = o1;
				s2 = o2;
			}

			boolean isMatch = true;
			for (int i = 0; i < s1.posList.size(); i++) {
				if (!s1.posList.get(i).equals(s2.posList.get(i))) {
					isMatch = false;
				}
			}
			if (isMatch) {
				return 0;
			}
			int retVal = 0;
			for (int i = 0; retVal == 0; i++) {
				retVal = o1.posList.get(i).compareTo(o2.posList.get(i));
			}
			return retVal;
		}
	};

	/**
	 * Throws NullPointerException for null, or for a string that IBooksConstants.isNULL_STRING
	 * reports, after the two maps are created.
	 */
	public InnerTree(String position) {
		folderList = new TreeMap<InnerTree, InnerTree>(comparator);
		fileList = new TreeMap<AbstractTreeData, AbstractTreeData>(IBooksFactory.getInstance().getComparatorFactory().getBookComparator());
		if (position == null || IBooksConstants.isNULL_STRING(position)) {
			throw new NullPointerException("TreePosition is null!");
		}
		this.position = position;
		posList.add(ROOT);
		StringTokenizer st = new StringTokenizer(position, SEPARATOR);
		while (st.hasMoreTokens()) {
			posList.add(st.nextToken());
		}
	}

	/**
	 * Children are rewritten before this.position changes, because their prefix is cut off using
	 * the old length. With old "/a", new "/x" and child "/a/b", the child becomes "/x" + "/b" =
	 * "/x/b"; files in this node take the new position as it is.
	 */
	public void setPosition(final String position) {
		if (position == null || IBooksConstants.isNULL_STRING(position)) {
			throw new NullPointerException("TreePosition is null!");
		}
		for (AbstractTreeData tree : fileList.values()) {
			tree.setTreePosition(position);
		}
		for (InnerTree inner : folderList.values()) {
			String pos = inner.getPosition();
			// Child positions are rewritten by replacing the leading prefix only.
			pos = position + pos.substring(this.position.length());
			inner.setPosition(pos);
		}
		this.position = position;
		posList.clear();
		posList.add(ROOT);
		StringTokenizer st = new StringTokenizer(position, SEPARATOR);
		while (st.hasMoreTokens()) {
			posList.add(st.nextToken());
		}
	}

	/**
	 * Descends through the child whose position is a prefix of the target. E.g. root "/" finds
	 * child "/a", which returns its own child "/a/b"; null when no child lies on the path or the
	 * target is outside this node.
	 */
	public InnerTree get(String position) {
		InnerTree retVal = null;
		if (this.position.equals(position)) {
			return this;
		} else if (position.startsWith(this.position)) {
			InnerTree inner = new InnerTree(position);
			if (folderList.containsKey(inner)) {
				retVal = folderList.get(inner).get(position);
			}
		}
		return retVal;
	}

	/**
	 * Returns false when the item's position is off this branch, or when the node that owns that
	 * position already holds the item.
	 */
	public boolean add(AbstractTreeData tree) {
		boolean retVal = false;
		String pos = tree.getTreePosition();
		InnerTree inner = new InnerTree(pos);
		int compValue = comparator.compare(this, inner);
		if (compValue != 0) {
			return retVal;
		}
		if (position.equals(pos)) {
			if (!fileList.containsKey(tree)) {
				fileList.put(tree, tree);
				retVal = true;
			}
		} else if (folderList.containsKey(inner)) {
			retVal = folderList.get(inner).add(tree);
		} else {
			// When the target lies more than one level below, only the next folder down is created
			// and the add repeats from it. From "/a" (posList size 2) toward "/a/b/c" (size 4),
			// the loop takes segments 1 and 2 and builds "/a/b".
			if (posList.size() < inner.posList.size() - 1) {
				StringBuffer buffer = new StringBuffer(ROOT);
				for (int i = 1; i < posList.size() + 1; i++) {
					if (i > 1) {
						buffer.append(SEPARATOR);
					}
					buffer.append(inner.posList.get(i));
				}
				InnerTree inter = new InnerTree(buffer.toString());
				folderList.put(inter, inter);
				retVal = inter.add(tree);
			} else {
				folderList.put(inner, inner);
				retVal = inner.add(tree);
			}
		}
		return retVal;
	}

	public static boolean isExists(InnerTree root, String position) {
		InnerTree inner = root.get(position);
		if (inner != null) {
			return true;
		}
		return false;
	}

	/**
	 * Fails at once unless newPosition already exists. Each file under oldPosition, nested ones
	 * included, is removed, given the new prefix ("/a/c" becomes "/b/c" for old "/a" and new "/b")
	 * and added back; a failed add restores the old position and counts an error. The old folder
	 * is deleted only when there were no errors, and true means the moves and that deletion both
	 * succeeded.
	 */
	public static boolean move(InnerTree root, String oldPosition, String newPosition) {
		synchronized (root) {
			if (!isExists(root, newPosition)) {
				return false;
			}
			AbstractTreeData[] leaves = getAllChildFiles(root, oldPosition);

			int errorNums = 0;
			for (AbstractTreeData tree : leaves) {
				AbstractTreeData inner = root.remove(tree);
				if (inner != null) {
					String curPosition = inner.getTreePosition();
					inner.setTreePosition(newPosition + curPosition.substring(oldPosition.length()));
					if (!root.add(inner)) {
						inner.setTreePosition(curPosition);
						root.add(inner);
						errorNums++;
					}
				} else {
					errorNums++;
				}
			}
			DELETE_TYPE deleted = errorNums == 0 ? root.remove(oldPosition) : DELETE_TYPE.NONE;
			return errorNums == 0 && deleted != DELETE_TYPE.NONE;
		}
	}

	/**
	 * Null gives an empty array; otherwise returns the node's direct files in book-comparator
	 * order.
	 */
	public static AbstractTreeData[] getChildFiles(InnerTree dest) {
		if (dest == null) {
			return new AbstractTreeData[0];
		}
		Map<AbstractTreeData, AbstractTreeData> map = dest.getFileList();
		AbstractTreeData[] retVals = new AbstractTreeData[map.size()];
		retVals = map.keySet().toArray(retVals);
		return retVals;
	}

	public static String[] getChildFolders(InnerTree dest) {
		if (dest == null) {
			return new String[0];
		}
		Map<InnerTree, InnerTree> map = dest.getFolderList();
		List<String> list = new ArrayList<String>();
		for (InnerTree inner : map.keySet()) {
			list.add(inner.getPosition());
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Files of dir itself come first, then those of each descendant folder in the depth-first
	 * order of getAllChildFolders.
	 */
	public static AbstractTreeData[] getAllChildFiles(InnerTree root, String dir) {
		List<String> allDirs = new ArrayList<String>();
		allDirs.add(dir);
		allDirs.addAll(getAllChildFolders(root, dir));
		List<AbstractTreeData> list = new ArrayList<AbstractTreeData>();
		for (String lDir : allDirs) {
			AbstractTreeData[] files = getChildFiles(root.get(lDir));
			for (AbstractTreeData file : files) {
				list.add(file);
			}
		}
		return list.toArray(new AbstractTreeData[list.size()]);
	}

	/**
	 * Pre-order: each child folder is followed by all of its descendants before its next sibling.
	 */
	public static List<String> getAllChildFolders(InnerTree root, String dir) {
		List<String> list = new ArrayList<String>();
		String[] cDirs = InnerTree.getChildFolders(root.get(dir));
		for (String cDir : cDirs) {
			list.add(cDir);
			list.addAll(getAllChildFolders(root, cDir));
		}
		return list;
	}

	/**
	 * Returns the removed item, or null when it is off this branch or missing from its node.
	 * Throws RuntimeException when no child folder lies on the path to it.
	 */
	public AbstractTreeData remove(AbstractTreeData tree) {
		String pos = tree.getTreePosition();
		InnerTree inner = new InnerTree(pos);
		int compValue = comparator.compare(this, inner);
		if (compValue != 0) {
			return null;
		}
		if (position.equals(pos)) {
			if (fileList.containsKey(tree)) {
				return fileList.remove(tree);
			}
			return null;
		} else if (folderList.containsKey(inner)) {
			return folderList.get(inner).remove(tree);
		} else {
			throw new RuntimeException();
		}
	}
	/**
	 * NONE: the position is off this branch. DELETE_SELF: the node at that position emptied
	 * itself. DELETE_CHILD: its parent also dropped it from folderList.
	 */
	public enum DELETE_TYPE {
		NONE,
		DELETE_SELF,
		DELETE_CHILD
	};

	/**
	 * The node at the position empties every descendant, clears the 本棚フラグ of each u672c file and
	 * reports DELETE_SELF. Its parent then removes it and passes DELETE_CHILD upward unchanged. A
	 * position on this branch that has no matching child throws InnerTreeException.
	 */
	public DELETE_TYPE remove(String position) {
		InnerTree inner = new InnerTree(position);
		int compValue = comparator.compare(this, inner);
		if (compValue != 0) {
			return DELETE_TYPE.NONE;
		}
		if (this.position.equals(position)) {
			for (Iterator<InnerTree> folders = folderList.values().iterator(); folders.hasNext();) {
				InnerTree trgt = folders.next();
				trgt.remove(trgt.position);
			}
			folderList.clear();
			for (Iterator<AbstractTreeData> files = fileList.values().iterator(); files.hasNext();) {
				AbstractTreeData book = files.next();
				if (book instanceof u672c) {
					((u672c) book).set本棚フラグ(false);
				}
			}
			fileList.clear();
			return DELETE_TYPE.DELETE_SELF;
		} else if (folderList.containsKey(inner)) {
			InnerTree trgt = folderList.get(inner);
			DELETE_TYPE delType = trgt.remove(position);
			if (delType == DELETE_TYPE.DELETE_SELF) {
				folderList.remove(inner);
				return DELETE_TYPE.DELETE_CHILD;
			} else {
				return delType;
			}
		}
		throw new InnerTreeException("tree position " + position + " is not exist!");
	}

	public String getPosition() {
		return position;
	}

	/**
	 * These getters return the live collections, so changes made by callers alter this node
	 * directly.
	 */
	public List<String> getPosList() {
		return posList;
	}

	public Map<AbstractTreeData, AbstractTreeData> getFileList() {
		return fileList;
	}

	public Map<InnerTree, InnerTree> getFolderList() {
		return folderList;
	}

	/**
	 * Equality is the exact position string, which is stricter than the comparator's prefix
	 * matching.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof InnerTree) {
			return this.position.equals(((InnerTree) obj).position);
		}
		return false;
	}

	@Override
	public String toString() {
		return position;
	}

}
