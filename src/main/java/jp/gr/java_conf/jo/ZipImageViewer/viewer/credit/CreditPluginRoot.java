/*
 * Builds the credit tree branch that groups installed plugins, with one CreditPlugin child per
 * image or archiver plugin. On each listFiles call it asks the plugin manager from the global
 * factory for both plugin iterators, gathers their info objects, sorts them by plugin name and
 * wraps each in a CreditPlugin. Its label comes from the resource bundle. Like the other credit
 * nodes it refuses edits and returns null from open, save and click hooks.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.credit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.manager.PluginManager;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.ArchiverPlugin;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.ImagePlugin;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo.PluginInfoVO;
import jp.gr.java_conf.jo.ZipImageViewer.manager.task.TaskIdentify;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage;

/**
 * プラグインクレジットクラス
 */
public class CreditPluginRoot implements TreeUserObject {

	/**
	 * Zero mask; isAble is true only when menu is 0.
	 */
	private static final int ableMenu = 0;
	/**
	 * Bundle used only by toString, for the key プラグイン.
	 */
	private static final IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();
	/**
	 * Depth slot for the tree code, set and read only through setDepth and getDepth.
	 */
	protected int depth = 0;

	/**
	 * コンストラクタ
	 */
	public CreditPluginRoot() {
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#listRoots()
	 */
	@Override
	public TreeUserObject[] listRoots() {
		// Roots equal children here, so this also queries the plugin manager.
		return listFiles(false);
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#listFiles(boolean)
	 */
	@Override
	public TreeUserObject[] listFiles(final boolean force) {

		// The manager is looked up on every call rather than kept, so each call reflects the
		// plugins it holds at that moment.
		final PluginManager manager = IBooksFactory.getInstance().getManagerFactory().getPluginManager();
		final List<TreeUserObject> retList = new ArrayList<TreeUserObject>();
		// Info objects from both kinds of plugin go into one list so they can be sorted together.
		final List<PluginInfoVO> pList = new ArrayList<PluginInfoVO>();

		// Image plugins are added first and archiver plugins after; since Collections.sort is
		// stable, two plugins with equal names keep this image-before-archiver order.
		final Iterator<ImagePlugin> iIterator = manager.getImagePlugins();
		while (iIterator.hasNext()) {
			final ImagePlugin iPlugin = iIterator.next();
			pList.add(iPlugin.getPluginInfo());
		}

		final Iterator<ArchiverPlugin> aIterator = manager.getArchiverPlugins();
		while (aIterator.hasNext()) {
			final ArchiverPlugin aPlugin = aIterator.next();
			pList.add(aPlugin.getPluginInfo());
		}

		// Comparison is String.compareTo on the names, so it is case-sensitive by character code:
		// names b, A, a sort as A, a, b. Every plugin name must be non-null, because compareTo is
		// called on it.
		Collections.sort(pList, new Comparator<PluginInfoVO>(){
			@Override
			public int compare(final PluginInfoVO arg0, final PluginInfoVO arg1) {
				return arg0.getPluginName().compareTo(arg1.getPluginName());
			}
		});

		// Each sorted info becomes a new CreditPlugin, so the children are rebuilt in sorted
		// order; with no plugins the result is an empty array.
		for (final PluginInfoVO vo : pList) {
			retList.add(new CreditPlugin(vo));
		}

		// force is not consulted; the array length equals the number of plugins gathered.
		return retList.toArray(new TreeUserObject[retList.size()]);
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#canRead()
	 */
	@Override
	public boolean canRead() {
		return true;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#isDirectory()
	 */
	@Override
	public boolean isDirectory() {
		// Reported as a directory, since its children are the plugin nodes.
		return true;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#isFile()
	 */
	@Override
	public boolean isFile() {
		return false;
	}

	@Override
	public boolean isArchive() {
		return false;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#isRoot()
	 */
	@Override
	public boolean isRoot() {
		return false;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#isAble(int)
	 */
	@Override
	public boolean isAble(final int menu) {
		// With a zero mask, menu 8 gives 8 & 0 = 0, not 8, so false.
		return (menu & ableMenu) == menu;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#delete()
	 */
	@Override
	public boolean delete() {
		return false;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#renameTo(jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject)
	 */
	@Override
	public boolean renameTo(final TreeUserObject dest) {
		return false;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#dragAndDropFrom(jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject[])
	 */
	@Override
	public List<Boolean> dragAndDropFrom(final TreeUserObject[] tuos) {
		return new ArrayList<Boolean>();
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#updateObject(jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage)
	 */
	@Override
	public ClickResult updateObject(final UpdateNodeForViewPage tree) {
		return null;
	}

	@Override
	public ClickResult openObj(final DefaultMutableTreeNode node, final UpdateNodeForViewPage tree) {
		return null;
	}

	@Override
	public ClickResult closeObj(final DefaultMutableTreeNode node) {
		return null;
	}

	@Override
	public ClickResult saveObj(final DefaultMutableTreeNode node) {
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#oneClickAction(javax.swing.tree.DefaultMutableTreeNode, jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage)
	 */
	@Override
	public ClickResult oneClickAction(final DefaultMutableTreeNode node, final UpdateNodeForViewPage tree) {
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#doubleClickAction(javax.swing.tree.DefaultMutableTreeNode, jp.gr.java_conf.jo.ZipImageViewer.util.tree.UpdateNodeForViewPage)
	 */
	@Override
	public ClickResult doubleClickAction(final DefaultMutableTreeNode node, final UpdateNodeForViewPage tree) {
		// A double click does what a single click does and returns null.
		return oneClickAction(node, tree);
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#getInputStream()
	 */
	@Override
	public InputStream getInputStream() {
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#getObject()
	 */
	@Override
	public Object getObject() {
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#getPath()
	 */
	@Override
	public String getPath() {
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject#toString()
	 */
	@Override
	public String toString() {
		// Label is just the bundle text for key プラグイン.
		return rBundle.getString("プラグイン");
	}

	@Override
	public void setTaskIdentify(final TaskIdentify taskId) {
	}

	@Override
	public int getDepth() {
		return depth;
	}

	@Override
	public void setDepth(final int depth) {
		this.depth = depth;
	}

	@Override
	public boolean isOuterBookShelf() {
		return false;
	}

	@Override
	public String toStringForArchive() {
		return toString();
	}
}
