/*
 * Plain holder that a plugin fills for one archive entry, with its name, size, update time and
 * whether it is a directory. No value is checked.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo;

import java.util.Date;

/**
 * 圧縮ファイルに格納されているエントリー(ファイル)の情報です。プラグインが値をセットします。
 */
public class FileInfoVO {

	/**
	 * 圧縮ファイル内のファイル名('/' または '\' 区切り)
	 */
	private String filename;
	/**
	 * 0 until a plugin sets it.
	 */
	private long size;
	/**
	 * Null until a plugin sets it.
	 */
	private Date updateTime;
	/**
	 * False until a plugin sets it.
	 */
	private boolean directory;

	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public boolean isDirectory() {
		return directory;
	}
	public void setDirectory(boolean directory) {
		this.directory = directory;
	}
}
