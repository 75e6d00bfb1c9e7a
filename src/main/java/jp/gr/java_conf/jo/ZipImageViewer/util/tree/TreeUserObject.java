package jp.gr.java_conf.jo.ZipImageViewer.util.tree;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskIdentify;

import org.apache.log4j.Logger;

/**
 * ツリーの操作を規定するためのインターフェース。
 *
 */
public interface TreeUserObject {
	// ビットフラグの定義
	public static final int NONE            = 0x0000;	// 何も設定されていない
	/**
	 * The values are single bits so they can be ORed together and tested with isAble.
	 */
	public static final int UPDATE          = 0x0001;	// 更新
	public static final int DELETE          = 0x0002;	// 削除
	public static final int RENAME          = 0x0004;	// 置換え・移動
	public static final int ADD             = 0x0008;	// 追加
	public static final int EXTRACT_ALL     = 0x0010;	// 全展開
	public static final int EXTRACT_PART    = 0x0020;	// 一部展開
	public static final int MAKE_ARCHVE     = 0x0040;	// アーカイブ作成
	public static final int SAVE            = 0x0080;	// 保存
	public static final int OPEN            = 0x0100;	// 開く
	/**
	 * The next free bit is 0x0400.
	 */
	public static final int CLOSE           = 0x0200;	// 閉じる
	
	// Logger
	public static final Logger log = Logger.getLogger(TreeUserObject.class.getName());
	
	/**
	 * root(ドライブ)のリストを取得する。
	 * @return
	 */
	public TreeUserObject[] listRoots();
	
	/**
	 * ファイルリストを取得する。
	 * @param force
	 * @return
	 */
	public TreeUserObject[] listFiles(boolean force);

	/**
	 * 読み込み可能かどうか。
	 * @return
	 */
	public boolean canRead();
	
	/**
	 * ファイルがディレクトリかどうか
	 * @return
	 */
	public boolean isDirectory();
	
	/**
	 * ファイルがファイルかどうか
	 * @return
	 */
	public boolean isFile();
	
	/**
	 * アーカイブかどうか
	 * @return
	 */
	public boolean isArchive();
	
	/**
	 * ルートかどうか
	 * @return
	 */
	public boolean isRoot();
	
	/**
	 * 指定された条件が満たされているか判定する。
	 * @param flag
	 * @return
	 */
	public boolean isAble(int flag);
	
	/**
	 * 外部本棚かどうか
	 * @return
	 */
	public boolean isOuterBookShelf();
	
	//**********************************************/
	//                 操作メソッド                //
	//**********************************************/
	/**
	 * ファイルを削除する。
	 * @return
	 */
	public boolean delete();
	
	/**
	 * 名前を変更する。
	 * @param dest
	 * @return
	 */
	public boolean renameTo(TreeUserObject dest);
	
	/**
	 * オブジェクトをドラッグ＆ドロップ時にドロップ先が自身の持つオブジェクトに与える処理を記述する。
	 * @return
	 */
	public List<Boolean> dragAndDropFrom(TreeUserObject[] tuos);
	
	/**
	 * 対象のオブジェクトの状態を更新する。
	 * @param tree
	 * @return
	 */
	public ClickResult updateObject(UpdateNodeForViewPage tree);
	
	/**
	 * フォルダアイコンをシングルクリックしたときの処理を実行する。
	 * @param node
	 * @return
	 */
	public ClickResult oneClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree);
	
	/**
	 * フォルダアイコンをダブルクリックしたときの処理を実行する。
	 * 
	 * @param node
	 * @return
	 */
	public ClickResult doubleClickAction(DefaultMutableTreeNode node, UpdateNodeForViewPage tree);

	//**********************************************/
	//                 操作メソッド                //
	//**********************************************/
	/**
	 * InputStreamを取得する。
	 * @return
	 * @throws IOException 
	 */
	public InputStream getInputStream() throws IOException;
	
	/**
	 * 外部本棚の配下にある書籍を開く。
	 * @param node
	 * @param tree
	 * @return
	 */
	public ClickResult openObj(DefaultMutableTreeNode node, UpdateNodeForViewPage tree);
	
	/**
	 * 外部本棚の配下にある書籍を閉じる。
	 * @param node
	 * @return
	 */
	public ClickResult closeObj(DefaultMutableTreeNode node);
	
	/**
	 * 外部本棚の配下にある書籍を保存する。
	 * @param node
	 * @return
	 */
	public ClickResult saveObj(DefaultMutableTreeNode node);
	
	//**********************************************/
	//               ユーティリティ                //
	//**********************************************/
	/**
	 * オブジェクトにアクセスする
	 * @return
	 */
	public Object getObject();
	
	/**
	 * ファイルのパスを取得する。
	 * @return
	 */
	public String getPath();
	
	/**
	 * ツリーの深さを取得する。
	 * @return
	 */
	public int getDepth();
	
	/**
	 * ツリーの深さを設定する。
	 * @param depth
	 */
	public void setDepth(int depth);
	
	/**
	 * アーカイブ配下での文字列を返す。
	 * @return
	 */
	public String toStringForArchive();
	
	/**
	 * 進捗を反映するタスクを設定する。
	 * @param taskId
	 */
	public void setTaskIdentify(TaskIdentify taskId);
	
}
