/*
 * Lays out book components left to right in one shelf row by absolute positioning, aligning each
 * to the bottom and growing the preferred width by each component's width. removeAll resets the
 * running width so the row can be refilled.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * 表紙をまとめて表示する本棚パネル
 */
public class InnerBookShelfPanel extends JPanel {

	static Logger log = Logger.getLogger(InnerBookShelfPanel.class.getName());

	private final int heightOfBookShelf;
	private final int inset;

	/**
	 * Sum of the preferred widths added so far, which is also the x of the next component.
	 */
	private int totalWidth = 0;
	InnerBookShelfPanel(int heightOfBookShelf, int inset){
		super();

		this.heightOfBookShelf = heightOfBookShelf;
		this.inset = inset;

		// No layout manager, so positions come only from the bounds set in add.
		setLayout(null);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		setOpaque(false);
	}

	@Override
	public void removeAll() {
		totalWidth = 0;
		super.removeAll();
	}

	@Override
	public Component add(Component comp) {
		log.debug("comp = " + (comp == null ? "null" : comp.toString()));
		Component c = super.add(comp);



		// With shelf height 100 and inset 5 the preferred height is 110, so an 80 px tall
		// component under the zero border gets y = 110 - 80 - 0 = 30.
		Dimension dim = comp.getPreferredSize();
        Insets b = getBorder().getBorderInsets(this);
		Rectangle r = new Rectangle(
						totalWidth + b.left,
						getPreferredSize().height - dim.height - b.bottom,
						dim.width,
						dim.height
						);
		comp.setBounds(r);
		log.debug("Bounds: (" + r.x + ", " + r.y + ", " + r.width + ", " + r.height);

		totalWidth += dim.width;

		return c;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}



	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	@Override
	public Dimension getMaximumSize() {
		// Width is unbounded and height is fixed to the shelf height plus both insets.
		return new Dimension(Short.MAX_VALUE, heightOfBookShelf + inset*2);
	}
	@Override
	public Dimension getPreferredSize() {
		Dimension dim = new Dimension(totalWidth, heightOfBookShelf + inset*2);
		log.debug("行本棚's Preferred Size: " + dim.width + "x" + dim.height + "px");
		return dim;
	}

}
