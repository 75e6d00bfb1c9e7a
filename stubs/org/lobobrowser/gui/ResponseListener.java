/*
 * Stand-in for the old Lobo browser shell (org.lobobrowser.gui), which no package registry serves.
 * Only what ZipImageViewer's EmbeddedBrowser uses is here; the page itself is fetched, parsed and
 * shown by Cobra (org.lobobrowser.html, Debian's libcobra-java).
 */
package org.lobobrowser.gui;

import java.util.EventListener;

/**
 * Told by a BrowserPanel each time a page has been loaded in one of its frames.
 */
public interface ResponseListener extends EventListener {

	/**
	 * Called on the event dispatch thread once the page is parsed; the source of the event is
	 * the FramePanel that shows it.
	 */
	public void responseProcessed(ResponseEvent event);
}
