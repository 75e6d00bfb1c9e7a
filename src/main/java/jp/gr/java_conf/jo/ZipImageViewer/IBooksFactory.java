/*
 * Gives the program one access point for its factories. A single instance is created eagerly and
 * returns the object that each factory implementation's getInstance() supplies. The viewer factory
 * is chosen anew on each call from the current SystemEnv setting. The two listener getters differ:
 * each call builds a new listener object. Callers reach everything through getInstance() followed
 * by a getter, so changing the class a getter returns changes the implementation used everywhere.
 */
package jp.gr.java_conf.jo.ZipImageViewer;

import java.beans.PropertyChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.comparator.ComparatorFactory;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.ComparatorFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.image.ImageFactory;
import jp.gr.java_conf.jo.ZipImageViewer.image.ImageFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.io.FilterFactory;
import jp.gr.java_conf.jo.ZipImageViewer.io.filter.FilterFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.LoaderFactory;
import jp.gr.java_conf.jo.ZipImageViewer.io.loader.LoaderFactoryWithZip4jAndJUnRarAndPdfBoxAndPluginImpl;
import jp.gr.java_conf.jo.ZipImageViewer.io.store.PersistentFactory;
import jp.gr.java_conf.jo.ZipImageViewer.io.store.PersistentFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.manager.ManagerFactory;
import jp.gr.java_conf.jo.ZipImageViewer.manager.ManagerFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.listener.BookPropertyChangeListener;
import jp.gr.java_conf.jo.ZipImageViewer.model.listener.SystemEnvPropertyChangeListener;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksMenu;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.ViewerFactoryImpl;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.simple.SimpleViewerFactoryImpl;

/**
 * 各種ファクトリーを取得するためのファクトリー
 */
public class IBooksFactory {

	/**
	 * Created when the class loads, so getInstance needs no locking and never returns null.
	 */
	private static final IBooksFactory instance = new IBooksFactory();

	/**
	 * Private so that the static instance stays the only object of this class.
	 */
	private IBooksFactory() {
	}

	public static IBooksFactory getInstance() {
		return instance;
	}

	/**
	 * 本棚機能を使用する場合は ViewerFactoryImpl、使用しない場合は SimpleViewerFactoryImpl を返します。
	 */
	public ViewerFactory getViewerFactory() {
		// The setting is read on every call and not cached, so a change takes effect on the next
		// call; a caller that kept an earlier factory still holds the old kind.
		if (SystemEnv.getInstance().isUseBookShelf())
			return ViewerFactoryImpl.getInstance();
		else
			return SimpleViewerFactoryImpl.getInstance();
	}

	public IBooksMenu getIBooksMenu() {
		// Goes through getViewerFactory, so the menu comes from whichever viewer factory the
		// bookshelf setting selects at this moment.
		return getViewerFactory().getMenuFactory().getIBooksMenu();
	}

	public ComparatorFactory getComparatorFactory() {
		return ComparatorFactoryImpl.getInstance();
	}

	public FilterFactory getFilterFactory() {
		return FilterFactoryImpl.getInstance();
	}

	public ImageFactory getImageFactory() {
		return ImageFactoryImpl.getInstance();
	}

	public ManagerFactory getManagerFactory() {
		return ManagerFactoryImpl.getInstance();
	}

	public PersistentFactory getPersistentFactory() {
		return PersistentFactoryImpl.getInstance();
	}

	public LoaderFactory getLoaderFactory() {
		return LoaderFactoryWithZip4jAndJUnRarAndPdfBoxAndPluginImpl.getInstance();
	}

	/**
	 * Unlike the factory getters, each call returns a new listener, so registering two results
	 * adds two separate listeners.
	 */
	public PropertyChangeListener getBookPropertyChangeListener() {
		return new BookPropertyChangeListener();
	}

	public PropertyChangeListener getSystemEnvPropertyChangeListener() {
		return new SystemEnvPropertyChangeListener();
	}
}
