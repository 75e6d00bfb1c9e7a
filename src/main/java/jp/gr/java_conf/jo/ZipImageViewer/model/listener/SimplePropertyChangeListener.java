/*
 * Base listener for AbstractVO sources: each change event queues its source with the SyncManager,
 * at most once while that source stays registered there.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model.listener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.manager.SyncManager;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractVO;

/**
 * {@link jp.gr.java_conf.jo.ZipImageViewer.model.AbstractVO}のリスナクラス<br />
 * 変更されたVOを保存対象に加える
 *
 */
public class SimplePropertyChangeListener implements PropertyChangeListener {
	/**
	 * {@inheritDoc}
	 * <p>変更がなされたVOを保存対象に加えます。</p>
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		final SyncManager mgr = IBooksFactory.getInstance().getManagerFactory().getSyncManager();
		// The event source must be an AbstractVO; any other source throws ClassCastException.
		final AbstractVO vo = (AbstractVO)evt.getSource();
		
		// The isRegistered check keeps a VO that changes several times from being added again.
		if (!mgr.isRegistered(vo)) {
			mgr.addModifiedVO(vo);
		}
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof SimplePropertyChangeListener;
	}
}
