/*
 * Exposes, through one getter, the Swing JTree that a credit view wraps.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import javax.swing.JTree;

public interface CreditTree {
    
    /**
     * ツリー取得
     * @return JTree
     */
    public JTree getTree();
    
}
