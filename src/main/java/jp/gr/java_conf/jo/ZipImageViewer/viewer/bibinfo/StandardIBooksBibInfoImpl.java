/*
 * Swing panel, kept as one shared instance, that shows bibliographic information for the current
 * book. Building it registers the factory's current-book listener on the shared IBooksVO model.
 * Each call to set本 swaps the panel's content, using parts taken from the BibInfoFactory: a tree
 * for books whose isWww() is true, or a button panel above a table for all others.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.BibInfoFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksBibInfo;

import org.apache.log4j.Logger;

/**
 * 
 * IBooksBibInfo の標準実装クラス。
 * 
 */
public class StandardIBooksBibInfoImpl extends JPanel implements IBooksBibInfo {
	static Logger log = Logger
			.getLogger(StandardIBooksBibInfoImpl.class.getName());
	private static StandardIBooksBibInfoImpl instance = null;
	private BibInfoTree tree;
	private BibInfoTable table;
	private ButtonPanel buttonPanel;
	private Dimension dim;

	private StandardIBooksBibInfoImpl() {
		setLayout(new BorderLayout());
		IBooksVO.getInstance()
				.addPropertyChangeListener(
						IBooksFactory.getInstance().getViewerFactory()
								.getBibInfoFactory()
								.getCurrentBookPropertyChangeListener());

	}

	/**
	 * Creates the panel lazily on the first call and returns that same object afterwards; the
	 * second null check inside the lock stops two threads that both passed the first check from
	 * each building a panel, which would also register the listener twice.
	 */
	public static StandardIBooksBibInfoImpl getInstance() {
		if (instance == null) {
			synchronized (StandardIBooksBibInfoImpl.class) {
				if (instance == null) {
					instance = new StandardIBooksBibInfoImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public Dimension getPreferredSize() {
		if (dim != null && dim.equals(new Dimension(0, 0))) {
			return dim;
		} else {
			return super.getPreferredSize();
		}
	}

	@Override
	public Dimension getSize() {
		if (dim != null && dim.equals(new Dimension(0, 0))) {
			return dim;
		} else {
			return super.getSize();
		}
	}

	@Override
	public void set本(u672c book) {
		BibInfoFactory factory = IBooksFactory.getInstance()
				.getViewerFactory().getBibInfoFactory();

		// The view of the other mode is removed first; without that, switching books would leave
		// the old tree, or the old table and buttons, inside the panel.
		if (book.isWww()) {
			if (buttonPanel != null)
				remove(buttonPanel);
			if (table != null)
				remove(table);
			tree = factory.getBibInfoTree();
			tree.set本(book);
			add(tree, BorderLayout.CENTER);
		} else {
			if (tree != null)
				remove(tree);
			buttonPanel = factory.getButtonPanel();
			add(buttonPanel, BorderLayout.NORTH);
			table = factory.getBibInfoTable();
			table.set本(book);
			add(table, BorderLayout.CENTER);
		}
		// Components may change while the panel is already on screen, so the layout is redone and
		// the panel redrawn.
		revalidate();
		repaint();
	}

}
