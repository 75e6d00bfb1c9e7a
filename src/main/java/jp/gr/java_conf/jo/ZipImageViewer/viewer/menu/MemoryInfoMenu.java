/*
 * Check-box menu item for memory information, initially checked according to
 * SystemEnv.isShowMemoryInfo, bound to the menu shortcut modifier plus M and reporting to
 * ToolAction. Windowed and full-screen modes each get their own instance, and setLocalSelected
 * mirrors a selection into the other one.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

public class MemoryInfoMenu extends IBooksCheckBoxMenu {
	private static final MemoryInfoMenu[] instance = new MemoryInfoMenu[2];

	private MemoryInfoMenu() {
		// The initial check state is read once per instance at creation, so an instance built
		// later takes whatever value is current at that time.
		super("メモリ情報", SystemEnv.getInstance().isShowMemoryInfo());
		Toolkit tk = Toolkit.getDefaultToolkit();
		final int shotcutKey = tk.getMenuShortcutKeyMask();
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, shotcutKey));
		this.addActionListener(ToolAction.getInstance());
	}

	public static MemoryInfoMenu getInstance() {
		boolean isFullScreen = SystemEnv.getInstance().isフルスクリーン();
		if (!isFullScreen) {
			return getMemoryInfoMenu(0);
		} else {
			return getMemoryInfoMenu(1);
		}
	}

	private static MemoryInfoMenu getMemoryInfoMenu(int i) {
		if (instance[i] == null) {
			synchronized (MemoryInfoMenu.class) {
				if (instance[i] == null) {
					instance[i] = new MemoryInfoMenu();
				}
			}
		}

		return instance[i];
	}

	@Override
	public void setLocalSelected(boolean selected) {
		getModel().setSelected(selected);

		if (SystemEnv.getInstance().isフルスクリーン()) {
			if (instance[0] != null) {
				instance[0].getModel().setSelected(selected);
			}
		} else {
			if (instance[1] != null) {
				instance[1].getModel().setSelected(selected);
			}
		}
	}
}
