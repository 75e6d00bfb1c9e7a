/*
 * Combo box listing the name of each charset the running JVM reports through
 * Charset.availableCharsets, in ascending string order.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeSet;

import javax.swing.JComboBox;

/**
 * エンコーディングコンボボックスクラス<br />
 * 
 *
 */
public class EncodingComboBox extends JComboBox {

	/**
	 * コンストラクタ
	 */
	public EncodingComboBox() {
		// The list is built once, when the box is constructed.
		super(getPresetEncoding());
	}

	/**
	 * 利用可能な文字コードセットを配列の形に整形<br />
	 * 順番は文字列順(昇順)
	 * 
	 * @return 文字コードセットの配列(String[])
	 */
	private static String[] getPresetEncoding() {
		// The TreeSet re-sorts the names by String natural ordering, which is case-sensitive, so
		// uppercase letters sort before lowercase ones.
		final TreeSet<String> list = new TreeSet<String>();
		final SortedMap<String, Charset> map = Charset.availableCharsets();
		final Set<String> keys = map.keySet();
		final Iterator<String> ite = keys.iterator();

		while (ite.hasNext()) {
			final String charset = ite.next();
			list.add(charset);
		}

		return list.toArray(new String[list.size()]);
	}
}
