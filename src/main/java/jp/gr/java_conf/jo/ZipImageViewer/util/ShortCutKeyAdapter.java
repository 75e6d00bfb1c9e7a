/*
 * Turns Ctrl+F into leaving full screen while the system environment reports full-screen mode: the
 * window is unmaximized and the full-screen view menu item is unchecked so the menu matches the
 * window. One shared instance is created lazily through getInstance. Every other key press is only
 * logged at debug level, and released and typed events do nothing.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

import org.apache.log4j.Logger;

public class ShortCutKeyAdapter implements KeyListener {
	/** ロガー */
	static Logger log = Logger.getLogger(ShortCutKeyAdapter.class.getName());

	// ---------------------------------------------------------
	// [static]
	// ---------------------------------------------------------

	private static ShortCutKeyAdapter instance;

	// ---------------------------------------------------------
	// [methods]
	// ---------------------------------------------------------

	// === コンストラクタ系 =======================================================
	/**
	 * コンストラクタ
	 */
	private ShortCutKeyAdapter() {
	}

	/**
	 * インスタンスを戻します。
	 */
	public static ShortCutKeyAdapter getInstance() {
		// Double-checked lazy creation: the first null test skips the lock once the instance
		// exists, and the second test inside the class lock stops two threads from both
		// constructing it.
		if (instance == null) {
			synchronized (ShortCutKeyAdapter.class) {
				if (instance == null) {
					instance = new ShortCutKeyAdapter();
				}
			}
		}
		return instance;
	}

	// === イベントハンドラ系 =====================================================
	@Override
			public void keyPressed(KeyEvent e) {
		// The test uses getModifiersEx against CTRL_DOWN_MASK, so Ctrl+F still matches when Shift
		// or Alt is held as well; outside full-screen mode Ctrl+F falls into the debug branch.
		if (SystemEnv.getInstance().isフルスクリーン() && e.getKeyCode() == KeyEvent.VK_F
				&& (e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != 0) {
			IBooksUtils.getInstance().unmaximizeWindow();
			// Clearing the menu selection keeps the menu's check state in step with the window
			// after the shortcut unmaximizes it.
			IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getViewFullScreenMenu().getModel()
							.setSelected(false);
			log.debug("Ctrl-F pressed!");
		} else {
			log.debug("???: " + e.getKeyCode());
		}
	}

	@Override
			public void keyReleased(KeyEvent e) {
	}

	@Override
			public void keyTyped(KeyEvent e) {
	}
}
