/*
 * Lazily created singleton factory that holds no state of its own. Each getter forwards to the
 * getInstance method of the matching implementation class, so callers depend only on the
 * interfaces. The Dispose, MemoryInfo and exception-handler managers returned this way are
 * themselves singletons, so repeated calls give the same objects.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager;

import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.PluginManagerImpl;

public class ManagerFactoryImpl implements ManagerFactory {
	
	private static ManagerFactoryImpl instance;
	
	private ManagerFactoryImpl() {
	}
	
	/**
	 * Returns the interface type, so callers cannot reach members specific to this implementation.
	 */
	public static ManagerFactory getInstance() {
		if (instance == null) {
			synchronized (ManagerFactoryImpl.class) {
				if (instance == null) {
					instance = new ManagerFactoryImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public SyncManager getSyncManager() {
		return SyncManagerImpl.getInstance();
	}

	@Override
	public DisposeManager getDisposeManager() {
		return DisposeManagerImpl.getInstance();
	}
	
	@Override
	public MemoryInfoManager getMemoryInfoManager() {
		return MemoryInfoManagerImpl.getInstance();
	}
	
	@Override
	public UpperPanelManager getIBooksBookShelf() {
	    return UpperPanelManagerImpl.getInstance();
	}
	
	@Override
	public Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
	    return IBooksUEHandler.getInstance();
	}
	
	@Override
	public PluginManager getPluginManager() {
	    return PluginManagerImpl.getInstance();
	}

}
