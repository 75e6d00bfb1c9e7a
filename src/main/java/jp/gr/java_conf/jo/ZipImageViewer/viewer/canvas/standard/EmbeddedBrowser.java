/*
 * Swing panel that hosts a Lobo BrowserPanel so that web books can be shown as an ImageCanvas. The
 * constructor initializes the Lobo platform, registers a response listener and places the browser
 * in the center. set本 navigates to the book's URL and remembers the book, and the listener later
 * writes the loaded page's title, URI and DOM back into it. State, scale and rotation calls have
 * no effect.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.model.listener.URLPropertyChangeListener;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.ImageCanvas;

import org.apache.log4j.Logger;
import org.lobobrowser.gui.BrowserPanel;
import org.lobobrowser.gui.FramePanel;
import org.lobobrowser.gui.ResponseEvent;
import org.lobobrowser.gui.ResponseListener;
import org.lobobrowser.html.domimpl.HTMLDocumentImpl;
import org.lobobrowser.main.PlatformInit;

public class EmbeddedBrowser extends JPanel implements ImageCanvas
{

	static Logger log = Logger.getLogger(EmbeddedBrowser.class.getName());

	private final BrowserPanel bPanel;
	private u672c book;

	public EmbeddedBrowser()
	{
		setLayout(new BorderLayout());

		try
		{
			// A failure in platform setup is printed and swallowed, so the panel is still built.
			PlatformInit.getInstance().initLogging(false);

			PlatformInit.getInstance().init(
					false,
					false
			);
		} catch(Exception e)
		{
			e.printStackTrace();
		}

		bPanel = new BrowserPanel();

		bPanel.addResponseListener(
				new ResponseListener()
				{
					@Override
					public void responseProcessed(ResponseEvent event)
					{
						// When a frame finishes an HTML document, its title, document URI and DOM
						// are copied into the book last accepted by set本.
						if (event.getSource() instanceof FramePanel)
						{
							FramePanel panel = (FramePanel) event.getSource();
							Object object = panel.getContentObject();

							if (object instanceof HTMLDocumentImpl)
							{
								HTMLDocumentImpl html = (HTMLDocumentImpl) object;

								book.setタイトル(html.getTitle());
								book.setUrl(html.getDocumentURI());
								book.setHtml(html);

								log.debug("HTML is loaded!");
							}
						}
					}
				});

		add(bPanel, BorderLayout.CENTER);

		try
		{
			if (book != null)
			{
				bPanel.navigate(new URL(book.getUrl()));
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
	}

	public void deConstruct()
	{
		// ウィンドウを閉じる
		bPanel.windowClosing();
	}

	@Override
	public u672c get本()
	{
		return book;
	}

	@Override
	public void set本(u672c book)
	{
		try
		{
			// Null books and books where isWww() is false are ignored, and the previous book
			// stays. The book is stored only after navigate accepts its URL, so a malformed URL
			// also leaves it unchanged.
			if (book != null  &&  book.isWww())
			{
				bPanel.navigate(new URL(book.getUrl()));

				// Each accepted call attaches a new URLPropertyChangeListener to the book.
				PropertyChangeListener listener = new URLPropertyChangeListener();
				book.addPropertyChangeListener(listener);
				this.book = book;
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
	}

	public void setState(CanvasState state)
	{
		// Do nothing
	}

	public void setScale(double scale)
	{
		// Do nothing
	}

	public void setRotate(int rotate)
	{
		// Do nothing
	}

}
