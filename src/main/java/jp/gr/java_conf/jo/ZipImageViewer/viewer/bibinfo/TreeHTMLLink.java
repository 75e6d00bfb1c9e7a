/*
 * Tree node for one linked page. As soon as it is built, it downloads and parses the link target
 * on a shared background pool. When expanded, it shows that page's image list and link list as two
 * children. The constructor submits the node itself as the Callable, call() does the fetch, and
 * listFiles reads the Future's result and caches it in htmlDoc.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;

import org.lobobrowser.html.UserAgentContext;
import org.lobobrowser.html.domimpl.HTMLDocumentImpl;
import org.lobobrowser.html.domimpl.HTMLLinkElementImpl;
import org.lobobrowser.html.gui.HtmlPanel;
import org.lobobrowser.html.parser.DocumentBuilderImpl;
import org.lobobrowser.html.parser.InputSourceImpl;
import org.lobobrowser.html.test.SimpleHtmlRendererContext;
import org.lobobrowser.html.test.SimpleUserAgentContext;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 
 * HTML 文書の link 要素、<br />
 * または、a 要素を表現するクラス。
 * 
 * 
 */
public class TreeHTMLLink extends AbstractTreeHTML implements
		Callable<HTMLDocumentImpl> {
	private static final int ableMenu = 0;
	/**
	 * One cached pool shared by every link node; threads are created as needed, so many nodes
	 * built at once download in parallel.
	 */
	private final static ExecutorService ex = Executors.newCachedThreadPool();

	private final HTMLLinkElementImpl link;
	private Future<HTMLDocumentImpl> future;
	private String uri;
	private HTMLDocumentImpl htmlDoc;

	public TreeHTMLLink(HTMLLinkElementImpl link) {
		this.link = link;

		uri = link.getAbsoluteHref();
		// Because the fetch starts here, merely building the node, for example while a parent
		// lists its links, already sends a network request.
		future = ex.submit(this);
	}

	@Override
	public TreeUserObject[] listFiles(boolean forec) {
		if (htmlDoc == null) {
			try {
				// Waits at most one second; on a timeout htmlDoc stays null, so a later expansion
				// waits on the same Future again and picks up the page once the download has
				// finished.
				htmlDoc = future.get(1, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				return handleException(e);
			} catch (ExecutionException e) {
				return handleException(e);
			} catch (TimeoutException e) {
				return handleException(e);
			}
		}

		// If call() caught an error and returned null, no children are listed.
		if (htmlDoc == null) {
			return new TreeUserObject[0];
		}
		TreeUserObject[] lists = new TreeUserObject[2];
		lists[0] = new TreeHTMLImageRoot(htmlDoc);
		lists[1] = new TreeHTMLLinkRoot(htmlDoc);
		return lists;
	}

	/**
	 * Prints the failure and gives the node no children, so a failed or slow fetch shows as an
	 * empty folder.
	 */
	private TreeUserObject[] handleException(Exception e) {
		e.printStackTrace();
		return new TreeUserObject[0];
	}

	@Override
	public HTMLDocumentImpl call() throws Exception {
		HTMLDocumentImpl htmlDoc = null;

		try {
			URL url = new URL(uri);
			// Bytes are decoded with the encoding configured in SystemEnv, not one taken from the
			// response.
			InputStream in = url.openConnection().getInputStream();
			InputStreamReader reader = new InputStreamReader(in, SystemEnv
					.getInstance().getEncoding());

			InputSource is = new InputSourceImpl(reader, uri);
			HtmlPanel panel = new HtmlPanel();

			UserAgentContext ucontext = new SimpleUserAgentContext();
			SimpleHtmlRendererContext rcontext = new SimpleHtmlRendererContext(
					panel, ucontext);
			// Parses through a lobobrowser renderer context tied to a fresh HtmlPanel.
			DocumentBuilderImpl dbi = new DocumentBuilderImpl(rcontext
					.getUserAgentContext(), rcontext);
			htmlDoc = (HTMLDocumentImpl) dbi.parse(is);
			in.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Null when any of the caught errors occurred; listFiles then lists no children.
		return htmlDoc;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isDirectory() {
		// Reported as a directory even before the page has loaded, so the tree offers to expand
		// it.
		return true;
	}

	@Override
	public boolean isAble(int menu) {
		return (menu & ableMenu) == menu;
	}

	@Override
	public Object getObject() {
		return link;
	}

	@Override
	public String toString() {
		// Shows the raw href, while the fetch uses the absolute form.
		return link.getHref();
	}
}
