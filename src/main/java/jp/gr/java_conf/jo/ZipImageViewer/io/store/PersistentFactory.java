/*
 * Supplies the objects used for IBooksPersistent and OuterPersistent storage.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.store;

public interface PersistentFactory {
	
	public IBooksPersistent getIBooksPersistent();
	
	public OuterPersistent getOuterPersistent();

}
