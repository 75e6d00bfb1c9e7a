/*
 * Toggle button that shows img/minus.png when selected and img/add.png otherwise, with its size
 * fixed to the dimensions of the first image.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;

/**
 * 詳細パネルの開閉を制御するボタン
 *
 */
public class DetailOnOffButton extends JToggleButton {

	/** ボタンの大きさ */
	private final Dimension dim;

	/**
	 * コンストラクタ
	 */
	public DetailOnOffButton() {
		super();

		setName("詳細");

		final IBooksUtils util = IBooksUtils.getInstance();

		// Both images are loaded through IBooksUtils relative to this class; only buf1's width and
		// height are used for the size below.
		final BufferedImage buf1 = util.getIcon(DetailOnOffButton.class, "img/minus.png");
		final BufferedImage buf2 = util.getIcon(DetailOnOffButton.class, "img/add.png");
		setSelectedIcon(new ImageIcon(buf1));
		setIcon(new ImageIcon(buf2));
		// Zero margins leave no padding around the icon inside the button.
		setMargin(new Insets(0, 0, 0, 0));

		// 画像の大きさに合わせてボタンの大きさを指定する
		dim = new Dimension(buf1.getWidth(), buf1.getHeight());
		setPreferredSize(dim);
		setMaximumSize(dim);
	}
	
	/**
	 * ボタンの推奨サイズを返す
	 */
	@Override
	public Dimension getPreferredSize() {
		// Returning the stored dim means later setPreferredSize calls and the look and feel's
		// computed size never change what is reported.
		return dim;
	}

	/**
	 * ボタンの最大サイズを返す
	 */
	@Override
	public Dimension getMaximumSize() {
		return dim;
	}
}
