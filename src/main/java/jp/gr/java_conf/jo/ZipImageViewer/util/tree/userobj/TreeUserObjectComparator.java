/*
 * Orders tree nodes by their AbstractTreeData using the page-file comparator from the factory. It
 * first copies the sort settings of the book opened for a given file into the shared SystemEnv.
 * Because those settings are global, building another comparator overwrites them. Every node
 * compared must return an AbstractTreeData from getObject.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import java.io.File;
import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;

/**
 * コンパレータは、同じ実体クラスのものでしか利用しない<br>
 * キャストのための上限型を間違えない様に注意
 *
 */
class TreeUserObjectComparator implements Comparator<TreeUserObject> {

		private final Comparator<AbstractTreeData> comparator;

		/**
		 * ソートの基本はＢｏｏｋであるので、渡すファイルからＢｏｏｋを作って、そのソート設定を使用
		 */
		public TreeUserObjectComparator(File file) {
			u672c book = IBooksVO.getInstance().openBook(file, false, false);
			SystemEnv env = SystemEnv.getInstance();
			// The sort type is written to the SystemEnv singleton, not held in this object.
			env.setSortType(book.getSortType());
			// ソート種別によっては、スキップ文字と整形桁数も設定する
			if(env.getSortType() == 1 || env.getSortType() == 4) {
				env.setSkipChars(book.getSkipChars());
				env.set整形桁数(book.get整形桁数());
			}
			comparator = IBooksFactory.getInstance().getComparatorFactory().getPageFileComparator();
		}

		public int compare(TreeUserObject o1, TreeUserObject o2) {
			// A node whose object is not an AbstractTreeData, such as a TreeString, makes this
			// cast throw ClassCastException.
			AbstractTreeData atd1 = (AbstractTreeData) o1.getObject();
			AbstractTreeData atd2 = (AbstractTreeData) o2.getObject();
			return comparator.compare(atd1, atd2);
		}

}
