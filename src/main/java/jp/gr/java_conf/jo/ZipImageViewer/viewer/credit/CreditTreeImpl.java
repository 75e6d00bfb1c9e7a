/*
 * Builds one shared tree view for the credits display: a hidden root holding a CreditRoot, drawn
 * by the credit cell renderer, with two rows opened once the Swing event queue runs. getInstance
 * creates the object on its first call. The constructor registers it as superInstance with the
 * base view before it sets up the tree. getRootNode ignores its File argument and always returns a
 * new NotLeafNode holding a new CreditRoot.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.credit;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractBookTreeView;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.AbstractFolderView;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.NotLeafNode;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.CreditTree;

import org.apache.log4j.Logger;

public class CreditTreeImpl extends AbstractBookTreeView implements CreditTree {

	static Logger log = Logger.getLogger(CreditTreeImpl.class.getName());

	// 唯一のオブジェクトを保持する静的フィールド
	static private CreditTreeImpl instance;

    private CreditTreeImpl() {
		// Registers this object with the base view before any tree setup here runs.
		superInstance = this;
		// Wraps the tree's current renderer in the credit renderer, so the cast requires that
		// renderer to be a DefaultTreeCellRenderer.
		tree.setCellRenderer(CreditCellRenderer.getInstance((DefaultTreeCellRenderer) tree.getCellRenderer()));
		tree.setRootVisible(false);

		log.debug("CreditTreeImpl の初期化が完了しました。");

		// 1行目と3行目のノードを展開する
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Row numbers count visible rows at the moment of each call, so row 2 is looked up
				// after row 0 has been expanded.
				tree.expandRow(0);
				tree.expandRow(2);
			}			
		});
    }

	static public CreditTreeImpl getInstance() {
		// 唯一のオブジェクトを保持する静的フィールドが初期化されていなければ
        if (instance == null) {
        	// 同期化処理を行う
            synchronized (CreditTreeImpl.class) {
            	// 同期化ブロックに入る前に別スレッドが生成済みの可能性があるため再チェックする
                if (instance == null) {
                    instance = new CreditTreeImpl();
                }
            }
        }
        
        // それまでにインスタンスが初期化されていればそれを返す
        return instance;
    }

	protected void addMouseListener() {
		tree.addMouseListener( new AbstractFolderView.AbstractTreeMouseAdapter() );
		// Two clicks are needed to expand or collapse a node here, whereas the folder tree view
		// uses one.
		tree.setToggleClickCount(2);
	}

	/**
	 * 可能な限り大きいサイズを推奨サイズとします
	 */
	public Dimension getPreferredSize(){
		// Asks for 32767 x 32767 pixels so a layout manager gives this view all the space it can.
		return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
	}

	/**
	 * クレジット表示用のルートノードを作成します
	 */
	@Override
    protected  DefaultMutableTreeNode getRootNode(File rootObj) {
		TreeUserObject tuo = new CreditRoot();
		DefaultMutableTreeNode rootNode = new NotLeafNode();
		rootNode.setUserObject(tuo);
	    return rootNode;
	}

	public JTree getTree() {
		return tree;
	}

	// テスト実行用
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		// The frame is given no size, so it opens at its default size.
		frame.getContentPane().add( CreditTreeImpl.getInstance() );
		frame.setVisible(true);
	}
}
