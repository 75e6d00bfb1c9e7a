/*
 * PluginException carrying a fixed message equal to its class name; it takes no cause.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception;

/**
 * 知らない対応なエラーです。
 */
public class UnknownFormatException extends PluginException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 */
	public UnknownFormatException() {
		super("UnknownFormatException");
	}

}
