/*
 * Describes a shelf folder on disk as an AbstractTreeData that always reports itself as a folder.
 * The full path and the tree position are each kept as a list of segments:
 * IBooksUtils.getPathStack splits them and getPathString joins them again. The page, date, work
 * and dispose members return fixed values or do nothing.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;

public class OuterBookShelf implements AbstractTreeData {

	private String name;

	/**
	 * Path segments with the name last. The list is empty until setFullパス, and while it is empty
	 * the name and parent-path getters throw IndexOutOfBoundsException.
	 */
	private List<String> absPath = new ArrayList<String>();

	/**
	 * Null until setTreePosition is called; getTreePosition joins the segments again behind ROOT.
	 */
	private List<String> treePosition;


	private boolean opend = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Joins every segment but the last, giving the parent path without the leading slash that
	 * getFullパス adds outside Windows.
	 */
	public String getパス() {
		return IBooksUtils.getInstance().getPathString(absPath.subList(0, absPath.size() - 1));
	}

	/**
	 * On Windows the joined path uses the platform separator in place of "/"; elsewhere a leading
	 * "/" is added.
	 */
	public String getFullパス() {
		if (IBooksConstants.isWindows()) {
			return IBooksUtils.getInstance().getPathString(absPath).replace("/", File.separator);
		}
		return "/" + IBooksUtils.getInstance().getPathString(absPath);
	}

	/**
	 * Builds a new list, so changes to the result leave absPath untouched.
	 */
	public List<String> getパスStack() {
		List<String> retVal = new ArrayList<String>();
		for (int i = 0; i < absPath.size() - 1; i++) {
			retVal.add(absPath.get(i));
		}
		return retVal;
	}

	public String getファイル名() {
		return absPath.get(absPath.size() - 1);
	}

	public void setFullパス(String file) {
		this.absPath = IBooksUtils.getInstance().getPathStack(file);
	}

	public String getInterPath() {
		return "";
	}

	public int getPageNo() {
		return 0;
	}

	public Date get日時() {
		return null;
	}

	public String getTreePosition() {
		return InnerTree.ROOT + IBooksUtils.getInstance().getPathString(treePosition);
	}

	public List<String> getTreePositionStack() {
		return treePosition;
	}

	public void setTreePosition(String position) {
		this.treePosition = IBooksUtils.getInstance().getPathStack(position);
	}

	public String getWork() {
		return null;
	}

	public void setWork(String work) {
	}

	public boolean isFolder() {
		return true;
	}

	public void dispose(boolean archive) {
	}

	public boolean isOpend() {
		return opend;
	}

	public void setOpend(boolean opend) {
		this.opend = opend;
	}

	/**
	 * Two shelves are equal when full path, name and tree position all match according to
	 * IBooksUtils.equalsString.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OuterBookShelf)) {
			return false;
		}
		OuterBookShelf bookShelf = (OuterBookShelf) obj;
		IBooksUtils util = IBooksUtils.getInstance();
		return util.equalsString(this.getFullパス(), bookShelf.getFullパス())
				&& util.equalsString(this.getName(), bookShelf.getName())
				&& util.equalsString(this.getTreePosition(), bookShelf.getTreePosition());
	}

}
