/*
 * Holds a position number, a comment and a u672c reference; each setter fires a property change
 * through the inherited changes object before storing the new value, so listeners reading the
 * getter during the event still see the old value.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

public class Bookmark extends AbstractVO {

	u672c book;

	//しおり位置
	int しおり位置 = 0;

	//コメント
	String コメント;

	public u672c getBook() {
		return book;
	}

	public void setBook(u672c book) {
		this.changes.firePropertyChange("本", getBook(), book);
		this.book = book;
	}

	public String getコメント() {
		return コメント;
	}

	public void setコメント(String コメント) {
		this.changes.firePropertyChange("コメント", getコメント(), コメント);
		this.コメント = コメント;
	}

	public int getしおり位置() {
		return しおり位置;
	}

	public void setしおり位置(int しおり位置) {
		this.changes.firePropertyChange("しおり位置", getしおり位置(), しおり位置);
		this.しおり位置 = しおり位置;
	}

	@Override
	public String toString() {
		// With position 12 and a null comment this yields "p12: null".
		return "p" + しおり位置 + ":" + " " + コメント;
	}

}
