/*
 * Runs a drag-and-drop move as a background task. mainProcess hands the dragged source objects to
 * the drop target's dragAndDropFrom and keeps the per-item success list it returns. aftorWork then
 * applies that list to the Swing tree and refreshes the bookshelf views. The list is shared
 * between the two calls, so mainProcess must run before aftorWork.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.manager.task.AbstractTask;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.BookShelfFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.bookshelf.BookShelfPanel;

/**
 * ドラッグ＆ドロップ時の処理をタスクとして実行するクラス。
 *
 */
public class TreeDragAndDropTask extends AbstractTask{
	private final TreeUserObject[] tuos; // ドロップ元
	private final List<DefaultMutableTreeNode> execNodeList;
	private final DefaultMutableTreeNode destNode; // ドロップ先
	private final AbstractFolderView tree; // view
	// true：移動に成功した false：移動しなかった
	private List<Boolean> result;
	
	public TreeDragAndDropTask(TreeUserObject[] tuos, 
			List<DefaultMutableTreeNode> execNodeList,
			DefaultMutableTreeNode destNode, 
			AbstractFolderView tree){
		// The task's total step count is the number of dragged objects.
		super("Drag & Drop", tuos.length);
		this.tuos = tuos;
		this.execNodeList = execNodeList;
		this.destNode = destNode;
		this.tree = tree;
	}
	/**
	 * メイン処理の後に呼ばれるメソッド
	 * 処理を終了しビューにステータスを反映させる。
	 */
	@Override
	public void aftorWork() {
		// Entry i of result pairs with entry i of execNodeList, so both lists must be in the same
		// order; only successful moves lose their node from the old parent.
		for(int i=0;i<result.size();i++){
			if(result.get(i) == true){
				//移動が成功したノードを移動元ノードから削除
				DefaultMutableTreeNode srcParentNode = (DefaultMutableTreeNode)execNodeList.get(i).getParent();
				srcParentNode.remove(execNodeList.get(i));
			}
		}
		// 対象となるノードを更新
		tree.updateNode(destNode);
		BookShelfFactory factory = 
				IBooksFactory.getInstance().getViewerFactory().getBookShelfFactory();
		BookShelfPanel panel = factory.getBookShelfPanel();
		// 本棚のツリーを更新
		factory.getBookShelfTree().updatePanel(panel.getPosition());
		// 本棚も更新
		panel.updatePanel(panel.getPosition());
	}
	/**
	 * ドラッグ＆ドロップ時の処理を実行するメソッド
	 */
	@Override
	public void mainProcess(){
		TreeUserObject tuo = (TreeUserObject)destNode.getUserObject();
		// The target reports progress through this task id only while the move runs, and it is
		// cleared right after.
		tuo.setTaskIdentify(this.taskId);
		this.result = tuo.dragAndDropFrom(tuos);
		this.taskId.setCurValue(1); // 現在の値を反映させる
		tuo.setTaskIdentify(null);
	}
}
