/*
 * Keeps one process-wide ordered list of u672c tabs, reached through getInstance. append, set and
 * delete fire events named タブリスト[i] for slots whose occupant changes, and a u672c leaving the list
 * has its tab number reset to -1. delete and sortByTabNo renumber remaining entries so tab numbers
 * follow list positions.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.jo.ZipImageViewer.comparator.book.TabNoComparator;

public class TabList extends AbstractVO {
	private static final TabList instance = new TabList();

	public static TabList getInstance() {
		return instance;
	}

	List<u672c> タブリスト = new ArrayList<u672c>();

	private TabList() {
	}

	/**
	 * タブリストの末尾に追加する。
	 *
	 * @param book
	 */
	public void append(u672c book) {
		// Fired before adding, with the current size as the index, which is the slot the u672c is
		// about to occupy.
		this.changes.firePropertyChange("タブリスト[" + タブリスト.size() + "]", null, book);
		タブリスト.add(book);
	}

	/**
	 * タブリストの中で引数の本と等しい要素のインデックスを返す。見つからない場合は-1を返す。
	 *
	 * @param book
	 */
	public int contains(u672c book) {

		int index = -1;

		for(int i = 0; i < タブリスト.size(); i++) {
			// Calls equals on the argument, so a null argument throws; the first match wins.
			if(book.equals(タブリスト.get(i))) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * indexで指定した場所にあるタブを引数のbookに入れ替える
	 *
	 * @param index
	 * @param book
	 */
	public void set(int index, u672c book) {
		u672c prevBook = タブリスト.get(index);
		this.changes.firePropertyChange("タブリスト[" + index + "]", prevBook, book);
		prevBook.setタブNo(-1);
		タブリスト.set(index, book);
	}

	/**
	 * 該当する本オブジェクトを削除する。
	 *
	 * @param index
	 */
	public void delete(int index) {

		// An index at or beyond the size is ignored; a negative one reaches List.get and throws.
		if(index < タブリスト.size()) {
			u672c book = タブリスト.get(index);
			book.setタブNo(-1);

			タブリスト.remove(index);

			//削除以降の要素のタブNoを詰め直す
			u672c prevBook = book;

			for(int i = index; i < タブリスト.size(); i++) {
				u672c newBook = タブリスト.get(i);
				// Each event carries as old value the u672c that held slot i before the removal,
				// starting with the removed one.
				this.changes.firePropertyChange("タブリスト[" + i + "]", prevBook, newBook);
				タブリスト.get(i).setタブNo(i);

				prevBook = newBook;
			}
		}
	}

	/**
	 *最後にアクセスした本オブジェクトを取得する。
	 *
	 * @return Book
	 */
	public u672c getLastAccessdBook() {

		u672c lastAccessedBook = null;

		for(u672c book : タブリスト) {
			// Only a strictly later date replaces the current pick, so ties keep the earlier tab;
			// an empty list returns null.
			if(lastAccessedBook == null || book.get日時().after(lastAccessedBook.get日時())) {
				lastAccessedBook = book;
			}
		}

		return lastAccessedBook;
	}

	/**
	 *ブックリスト、履歴、本棚を除いたタブのみのリストを、キーをBookオブジェクト、値をBookオブジェクトとして返す。
	 *
	 * @return Map
	 */
	public Map<u672c, u672c> getOnlyTabList() {

		Map<u672c, u672c> map = new HashMap<u672c, u672c>();

		for(u672c book : タブリスト) {
			if((!(book.isブックリストフラグ()) && !(book.is履歴リストフラグ())
					&& !(book.is本棚フラグ()))) {
				map.put(book, book);
			}
		}

		return map;
	}

	public int size() {
		return タブリスト.size();
	}

	public List<u672c> getタブリスト() {
		return タブリスト;
	}

	public void setタブリスト(List<u672c> タブリスト) {
		this.changes.firePropertyChange("タブリスト", this.タブリスト, タブリスト);
		this.タブリスト = タブリスト;
	}

	public void sortByTabNo() {

		if(タブリスト.size() == 0) {
			return;
		}

		Collections.sort(タブリスト, TabNoComparator.getInstance());

		//タブNoにギャップがある場合、ギャップを埋めるようにタブNoを修正する
		int maxIndex = タブリスト.get(タブリスト.size() - 1).getタブNo();

		// Example: sorted tab numbers 0, 2, 5 give size 3 but maximum 5, so the entries are
		// renumbered 0, 1, 2 in sorted order.
		if(タブリスト.size() != (maxIndex + 1)) {
			Iterator<u672c> ite = タブリスト.iterator();
			int i = 0;
			while(ite.hasNext()) {
				u672c book = ite.next();
				book.setタブNo(i);
				i++;
			}
		}
	}

}
