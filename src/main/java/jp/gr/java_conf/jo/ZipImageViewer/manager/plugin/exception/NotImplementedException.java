/*
 * PluginException with a fixed message; getMessage and toString both return that text, and no
 * cause is attached.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception;

/**
 * 未実装のエラーです。
 */
public class NotImplementedException extends PluginException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 */
	public NotImplementedException() {
		super("This function is not Implemented.");
	}

}
