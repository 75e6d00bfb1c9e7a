/*
 * Lazily created singleton factory whose two getters both return the IBooksExcelRWImpl singleton.
 * One object therefore serves as both the IBooksPersistent and the OuterPersistent implementation.
 */
package jp.gr.java_conf.jo.ZipImageViewer.io.store;

public class PersistentFactoryImpl implements PersistentFactory {
	
	private static PersistentFactoryImpl instance;
	
	private PersistentFactoryImpl() {
	}
	
	public static PersistentFactoryImpl getInstance() {
		if (instance == null) {
			synchronized (PersistentFactoryImpl.class) {
				if (instance == null) {
					instance = new PersistentFactoryImpl();
				}
			}
		}
		return instance;
	}
	
	@Override
	public IBooksPersistent getIBooksPersistent() {
		return IBooksExcelRWImpl.getInstance();
	}
	
	@Override
	public OuterPersistent getOuterPersistent() {
		return IBooksExcelRWImpl.getInstance();
	}
}
