/*
 * Single access point to the manager objects: sync, disposal, memory info, the upper panel, the
 * uncaught-exception handler and plugins.
 */
package jp.gr.java_conf.jo.ZipImageViewer.manager;

public interface ManagerFactory {
	
	public SyncManager getSyncManager();
	
	public DisposeManager getDisposeManager();
	
	public MemoryInfoManager getMemoryInfoManager();
	
	public UpperPanelManager getIBooksBookShelf();
	
	public Thread.UncaughtExceptionHandler getUncaughtExceptionHandler();
	
	public PluginManager getPluginManager();
	
}
