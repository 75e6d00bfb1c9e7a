/*
 * Checked plugin exception that keeps only the wrapped exception's message, through
 * PluginException; the cause is not recorded.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception;

/**
 * データが読み出し できませんからの エクセプションです。
 */
public class DataBrokenException extends PluginException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 */
	public DataBrokenException(Exception e) {
		super(e);
	}

}
