package jp.gr.java_conf.jo.ZipImageViewer.util.tree;

// ノードの内容をViewPageに画面表示するためのインターフェース
public interface UpdateNodeForViewPage {
	/**
	 * 表示するページの種類。
	 */
	public enum ShowType {
		/**
		 * A_PAGE shows the named page itself, while NEXT_PAGE and PREV_PAGE move relative to it.
		 */
		NEXT_PAGE, PREV_PAGE, A_PAGE
	}
	
	/**
	 * 書籍(アーカイブ内の画像)をUI画面に表示する処理(ShowPage)を実行する。
	 * @param fileName
	 * @param showType
	 */
	public void showPage(String fileName, ShowType showType);
}
