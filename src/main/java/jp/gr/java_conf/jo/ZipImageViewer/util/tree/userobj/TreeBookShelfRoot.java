/*
 * The top shelf, fixed at InnerTree.ROOT. It is always readable, cannot be renamed or saved, and
 * uses the fixed menu mask 9 without the outer-shelf checks of TreeBookShelf. Deleting it deletes
 * each child listed by listFiles and returns true whatever the children's results.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree.userobj;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.ClickResult;
import jp.gr.java_conf.jo.ZipImageViewer.util.tree.TreeUserObject;

public class TreeBookShelfRoot extends TreeBookShelf {

    private static final int ableMenu = 9;

    public TreeBookShelfRoot() {
        super(InnerTree.ROOT);
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public boolean isAble(final int menu) {
        // Mask 9 holds bits 0x1 and 0x8, so isAble(1) and isAble(9) are true while isAble(2) is
        // false.
        final int ableMenu = TreeBookShelfRoot.ableMenu;
        return (menu & ableMenu) == menu;
    }

    @Override
    public boolean delete() {
        // The root position itself is never removed; only its children are, and their delete
        // results are ignored.
        final TreeUserObject[] list = listFiles(false);
        for (final TreeUserObject tuo : list) {
            tuo.delete();
        }
        return true;
    } // delete

    @Override
    public boolean renameTo(final TreeUserObject dest) {
        return false;
    }

    @Override
    public ClickResult saveObj(final DefaultMutableTreeNode node) {
        return null;
    }

    @Override
    public String toString() {
        return rBundle.getString("本棚");
    } // toString
}
