package jp.gr.java_conf.jo.ZipImageViewer.image.parts;

import java.awt.image.RGBImageFilter;

/**
 * クリックされたサムネイルを強調表示するためのフィルタ。
 * 各画素の RGB を白との中間色にして明るくする(アルファ値はそのまま)。
 */
public class SelectedImageFilter extends RGBImageFilter {

	public SelectedImageFilter() {
		// 画素の位置に依存しないので、IndexColorModel はカラーテーブルだけを変換する
		canFilterIndexColorModel = true;
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		// For example 0x00 becomes 0x7f and 0x80 becomes 0xbf in each colour channel.
		int a = rgb & 0xff000000;
		// The channel stays within 0x7f to 0xff, so shifting it back never spills into a
		// neighbouring channel.
		int r = (((rgb >> 16) & 0xff) + 0xff) / 2;
		int g = (((rgb >> 8) & 0xff) + 0xff) / 2;
		int b = ((rgb & 0xff) + 0xff) / 2;
		return a | (r << 16) | (g << 8) | b;
	}
}
