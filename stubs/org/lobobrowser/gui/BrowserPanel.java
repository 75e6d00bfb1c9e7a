/*
 * Stand-in for the old Lobo browser shell (org.lobobrowser.gui), which no package registry serves.
 * Only what ZipImageViewer's EmbeddedBrowser uses is here; the page itself is fetched, parsed and
 * shown by Cobra (org.lobobrowser.html, Debian's libcobra-java).
 */
package org.lobobrowser.gui;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * A browser of one frame: navigate loads a page into it, and every loaded page is reported to
 * the response listeners.
 */
public class BrowserPanel extends JPanel {

	private final List<ResponseListener> listeners = new CopyOnWriteArrayList<ResponseListener>();

	private final FramePanel framePanel = new FramePanel(this);

	public BrowserPanel() {
		super(new BorderLayout());
		add(framePanel, BorderLayout.CENTER);
	}

	public void addResponseListener(ResponseListener listener) {
		listeners.add(listener);
	}

	/**
	 * Starts loading the page; it is fetched in the background and the listeners are told when
	 * it has been parsed.
	 */
	public void navigate(URL url) {
		framePanel.navigate(url);
	}

	/**
	 * The window that holds the browser is closing: a load still running is cut off and the page
	 * is cleared.
	 */
	public void windowClosing() {
		framePanel.close();
	}

	/**
	 * Called by the frame, on its loading thread, once a page is parsed.
	 */
	void responseProcessed(final FramePanel frame) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				ResponseEvent event = new ResponseEvent(frame);
				for (ResponseListener listener : listeners) {
					listener.responseProcessed(event);
				}
			}
		});
	}
}
