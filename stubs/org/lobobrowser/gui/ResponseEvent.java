/*
 * Stand-in for the old Lobo browser shell (org.lobobrowser.gui), which no package registry serves.
 * Only what ZipImageViewer's EmbeddedBrowser uses is here; the page itself is fetched, parsed and
 * shown by Cobra (org.lobobrowser.html, Debian's libcobra-java).
 */
package org.lobobrowser.gui;

import java.util.EventObject;

/**
 * A page has been loaded; the source is the FramePanel that shows it.
 */
public class ResponseEvent extends EventObject {

	public ResponseEvent(FramePanel source) {
		super(source);
	}
}
