/*
 * Base contract for background managers: a Runnable that can be asked to stop through
 * shutdownRequest.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager;

public interface AbstractManager extends Runnable {
	
	/**
	 * シャットダウンを通告する
	 */
	public void shutdownRequest();
}
