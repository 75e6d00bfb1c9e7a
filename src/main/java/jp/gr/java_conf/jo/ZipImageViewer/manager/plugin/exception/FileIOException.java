/*
 * Plugin exception holding only the wrapped exception's message; the cause itself is not recorded.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception;

/**
 * 保存・読み込み 時の エラーです。
 */
public class FileIOException extends PluginException {

	private static final long serialVersionUID = 1L;
	
	public FileIOException(Exception e) {
		super(e);
	}

}
