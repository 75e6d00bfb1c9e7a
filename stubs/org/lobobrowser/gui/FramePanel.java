/*
 * Stand-in for the old Lobo browser shell (org.lobobrowser.gui), which no package registry serves.
 * Only what ZipImageViewer's EmbeddedBrowser uses is here; the page itself is fetched, parsed and
 * shown by Cobra (org.lobobrowser.html, Debian's libcobra-java).
 */
package org.lobobrowser.gui;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JPanel;

import org.lobobrowser.html.FormInput;
import org.lobobrowser.html.domimpl.HTMLDocumentImpl;
import org.lobobrowser.html.gui.HtmlPanel;
import org.lobobrowser.html.test.SimpleHtmlRendererContext;
import org.lobobrowser.html.test.SimpleUserAgentContext;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * One frame of a BrowserPanel: Cobra's HtmlPanel shows the page, and Cobra's renderer context
 * fetches and parses it, also for links followed and forms sent from the page.
 */
public class FramePanel extends JPanel {

	private final BrowserPanel browser;

	private final HtmlPanel htmlPanel = new HtmlPanel();

	private final Context context;

	/** The document of the page last loaded. */
	private volatile HTMLDocumentImpl content;

	FramePanel(BrowserPanel browser) {
		super(new BorderLayout());
		this.browser = browser;
		this.context = new Context();
		add(htmlPanel, BorderLayout.CENTER);
	}

	/**
	 * The parsed document (an HTMLDocumentImpl) of the page last loaded, or null before the first.
	 */
	public Object getContentObject() {
		return content;
	}

	void navigate(URL url) {
		context.navigate(url, "_this");
	}

	void close() {
		context.stop();
	}

	/**
	 * Cobra's renderer context, which loads each page on a thread of its own; the document it
	 * makes on that thread is handed on once it has been loaded.
	 */
	private class Context extends SimpleHtmlRendererContext {

		private final ThreadLocal<HTMLDocumentImpl> loaded = new ThreadLocal<HTMLDocumentImpl>();

		Context() {
			super(htmlPanel, new SimpleUserAgentContext());
		}

		@Override
		protected HTMLDocumentImpl createDocument(InputSource source) throws IOException, SAXException {
			HTMLDocumentImpl document = super.createDocument(source);
			loaded.set(document);
			return document;
		}

		@Override
		protected void submitFormSync(String method, URL action, String target, String enctype,
				FormInput[] formInputs) throws IOException, SAXException {
			super.submitFormSync(method, action, target, enctype, formInputs);
			// A redirect loads the next page on another thread, so no document was made on this one.
			HTMLDocumentImpl document = loaded.get();
			loaded.remove();
			if (document != null) {
				content = document;
				browser.responseProcessed(FramePanel.this);
			}
		}

		void stop() {
			URLConnection connection = currentConnection;
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
			htmlPanel.clearDocument();
		}
	}
}
