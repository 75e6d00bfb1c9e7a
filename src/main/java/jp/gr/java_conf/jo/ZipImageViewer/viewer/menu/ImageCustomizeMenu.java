package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

public class ImageCustomizeMenu extends IBooksCheckBoxMenu {
	private static final ImageCustomizeMenu[] instance = new ImageCustomizeMenu[2];

	private ImageCustomizeMenu() {
		super("画像調整", false);
		Toolkit tk = Toolkit.getDefaultToolkit();
		final int shotcutKey = tk.getMenuShortcutKeyMask();
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, shotcutKey));
		this.addActionListener(ToolAction.getInstance());
	}

	public static ImageCustomizeMenu getInstance() {
		boolean isFullScreen = SystemEnv.getInstance().isフルスクリーン();
		if (!isFullScreen) {
			return getImageCustomizeMenu(0);
		} else {
			return getImageCustomizeMenu(1);
		}
	}

	private static ImageCustomizeMenu getImageCustomizeMenu(int i) {
		if (instance[i] == null) {
			synchronized (ImageCustomizeMenu.class) {
				if (instance[i] == null) {
					instance[i] = new ImageCustomizeMenu();
				}
			}
		}

		return instance[i];
	}

	@Override
	public void setLocalSelected(boolean selected) {
		// Sets this item's model, then copies the state to the instance of the mode not currently
		// active, if that one exists; in full screen, for example, slot 0 (the windowed item) is
		// updated.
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
