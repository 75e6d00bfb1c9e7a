/*
 * An IOException that carries only another exception's message, returned by both getMessage and
 * toString.
 */
package jp.gr.java_conf.jo.ZipImageViewer.exception;

import java.io.IOException;

public class ArchiveIOException extends IOException {
	private final String mesg;

	public ArchiveIOException(Exception e) {
		// Only the message text is copied; the wrapped exception is not stored as the cause.
		mesg = e.getMessage();
	}

	@Override
	public String getMessage() {
		return mesg;
	}
	@Override
	public  String toString() {
		return mesg;
	}
}
