package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.util.Date;
import java.util.List;

/**
 * Contract for shelf tree entries, covering path, file name, page, date and tree position.
 */
public interface AbstractTreeData {

	/**
	 * パス を 取得します。
	 * @return パス
	 */
	String getパス();

	/**
	 * @return pathStack
	 */
	List<String> getパスStack();

	/**
	 * ファイル名 を 取得します。
	 * @return ファイル名
	 */
	String getファイル名();

	/**
	 * パスの 間を 取得します。
	 * @return パスの 間
	 */
	String getInterPath();

	/**
	 * ページ を 取得します。
	 * @return ページ
	 */
	int getPageNo();

	/**
	 * 日時 を 取得します。
	 * @return 日時
	 */
	Date get日時();

	/**
	 * 本棚位置 を 取得します。
	 * @return 本棚位置
	 */
	String getTreePosition();
	/**
	 * @param treePosition treePosition を設定します。
	 */
	void setTreePosition(final String treePosition);

	/**
	 * ワーク を 取得します。
	 * @return ワーク
	 */
	String getWork();
	/**
	 * @param work work を設定します。
	 */
	void setWork(final String work);

	/**
	 * フォルダかどうかを 返します。
	 * @return フォルダならtrue
	 */
	boolean isFolder();

	void dispose(final boolean self);
}
