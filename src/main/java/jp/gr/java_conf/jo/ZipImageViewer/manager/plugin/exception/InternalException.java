/*
 * Wraps any exception as a PluginException; getMessage returns the wrapped message, which may be
 * null.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception;

/**
 * 内部なエラーです。
 */
public class InternalException extends PluginException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 */
	public InternalException(Exception e) {
		super(e);
	}

}
