/*
 * Gives each formatted field a new formatter that shows and parses plain integers, with no
 * grouping separators, as Integer values.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JFormattedTextField.AbstractFormatter;
import javax.swing.text.NumberFormatter;

/**
 * 整数入力欄(スキップ文字数、整形桁数)用のフォーマッタファクトリです。
 * 桁区切りの無い整数として表示・入力します。
 */
public class NumberFormatterFactory extends JFormattedTextField.AbstractFormatterFactory {

	@Override
	public AbstractFormatter getFormatter(JFormattedTextField tf) {
		// The pattern "####0" gives at least one digit and no grouping: 12345 shows as "12345" and
		// 0 as "0".
		NumberFormatter formatter = new NumberFormatter(new DecimalFormat("####0"));
		// Without this, the formatter would return the Long or Double that DecimalFormat parses
		// rather than an Integer.
		formatter.setValueClass(Integer.class);
		return formatter;
	}
}
