/*
 * Base model class that lets all listeners be removed at once, by keeping its own record of each
 * listener added to the PropertyChangeSupport.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * 全てのモデル クラスの公開スーパークラスです。
 *
 */
public class AbstractVO {

	protected volatile PropertyChangeSupport changes = new PropertyChangeSupport(this);

	protected final Vector<PropertyChangeListener> listeners = new Vector<PropertyChangeListener>();

	public void addPropertyChangeListener(final PropertyChangeListener pcl) {
		changes.addPropertyChangeListener(pcl);
		listeners.add(pcl);
	}

	public void removePropertyChangeListener(final PropertyChangeListener pcl) {
		changes.removePropertyChangeListener(pcl);
	}

	public void removePropertyChangeListeners() {
		synchronized (this) {
			// Each entry is removed once, so a listener added twice loses both registrations;
			// removePropertyChangeListener leaves the Vector unchanged during this loop.
			for (PropertyChangeListener l : listeners)
				removePropertyChangeListener(l);

			listeners.clear();
		}
	}
}
