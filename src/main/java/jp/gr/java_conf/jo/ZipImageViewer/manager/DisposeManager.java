package jp.gr.java_conf.jo.ZipImageViewer.manager;

/**
 * リソースの解放を行う。<br>
 */

public interface DisposeManager extends AbstractManager {
	
	/**
	 * 即時に不要なリソースを解放します。
	 */
	public void immediatelyDispose();
}
