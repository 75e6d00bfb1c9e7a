/*
 * Hands out the bibliographic-information components, taking each one from its own class's
 * getInstance, so the table, tree and panel are the same objects on every call.
 * getCurrentBookPropertyChangeListener instead creates a new listener each time it is called. The
 * factory itself is created eagerly when the class loads.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.bibinfo;

import java.beans.PropertyChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.model.listener.CurrentBookPropertyChangeListener;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.BibInfoFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksBibInfo;

public class StandardBibInfoFactoryImpl implements BibInfoFactory {
	private static final StandardBibInfoFactoryImpl instance = new StandardBibInfoFactoryImpl();

	private StandardBibInfoFactoryImpl() {
	}

	public static StandardBibInfoFactoryImpl getInstance() {
		return instance;
	}

	public IBooksBibInfo getIBooksBibInfo() {
		return StandardIBooksBibInfoImpl.getInstance();
	}

	public BibInfoTree getBibInfoTree() {
		return BibInfoTree.getInstance();
	}

	public BibInfoTable getBibInfoTable() {
		return BibInfoTable.getInstance();
	}

	public ButtonPanel getButtonPanel() {
		return ButtonPanel.getInstance();
	}

	public PropertyChangeListener getCurrentBookPropertyChangeListener() {
		return new CurrentBookPropertyChangeListener();
	}
}
