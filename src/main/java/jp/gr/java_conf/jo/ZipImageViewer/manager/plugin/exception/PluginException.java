package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception;

/**
 * プラグインの サポートアクセスするまでのエラーです。
 */
public class PluginException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Returned by both getMessage and toString. It is null when the wrapped cause had no message.
	 */
	String mesg;
	
	/**
	 * コンストラクタ
	 * @param mesg
	 */
	public PluginException(String mesg) {
		this.mesg = mesg;
	}
	
	public PluginException(Exception e) {
		// e must not be null. The cause is not chained, so its stack trace is lost.
		this.mesg = e.getMessage();
	}
	
	/* (非 Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return mesg;
	}

	/* (非 Javadoc)
	 * @see java.lang.Throwable#toString()
	 */
	@Override
	public String toString() {
		return mesg;
	}
}
