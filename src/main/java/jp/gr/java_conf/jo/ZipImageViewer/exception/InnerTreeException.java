/*
 * A NullPointerException subtype carrying a caller-supplied message, returned by both getMessage
 * and toString.
 */
package jp.gr.java_conf.jo.ZipImageViewer.exception;

public class InnerTreeException extends NullPointerException {
	private final String mesg;

	public InnerTreeException(String message) {
		mesg = message;
	}

	@Override
	public String getMessage() {
		return mesg;
	}

	@Override
	public String toString() {
		// Returns the bare message, with no class name in front.
		return mesg;
	}
}
