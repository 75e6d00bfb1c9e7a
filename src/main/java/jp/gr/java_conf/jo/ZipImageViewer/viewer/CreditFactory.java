/*
 * Declares the single accessor that supplies the CreditTree component to the viewer.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

public interface CreditFactory {

    /**
     * CreditTree取得
     * @return CreditTree
     */
    public CreditTree getCreditTree();
}
