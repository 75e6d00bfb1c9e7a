/*
 * Provides the full-screen check-box item, one per screen mode, with the platform menu-shortcut
 * modifier plus F as accelerator. Its selection starts from SystemEnv's isフルスクリーン flag. Choosing
 * it maximizes or unmaximizes the window through IBooksUtils depending on that flag, and
 * setLocalSelected copies a selection onto the item kept for the other mode.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;

public class ViewFullScreenMenu extends IBooksCheckBoxMenu implements ActionListener {
	private static final ViewFullScreenMenu[] instance = new ViewFullScreenMenu[2];

	/**
	 * コンストラクタ。
	 */
	private ViewFullScreenMenu() {
		super("フルスクリーン", SystemEnv.getInstance().isフルスクリーン());
		// Sets the model to the same full-screen flag that was passed to the constructor above.
		if(SystemEnv.getInstance().isフルスクリーン() == true) {
			getModel().setSelected(true);
		} else {
			getModel().setSelected(false);
		}
			
		Toolkit tk = Toolkit.getDefaultToolkit();
		int shotcutKey = tk.getMenuShortcutKeyMask();
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, shotcutKey));
		addActionListener(this);
	}
	

	public static ViewFullScreenMenu getInstance() {
		final boolean fullScreen = SystemEnv.getInstance().isフルスクリーン();
		if(fullScreen == false) {
			return getViewFullScreenMenu(0);
		} else {
			return getViewFullScreenMenu(1);
		}
	}
	
	private static ViewFullScreenMenu getViewFullScreenMenu(int index) {
		if(instance[index] == null) {
			synchronized (ViewFullScreenMenu.class) {
				if(instance[index] == null) {
					instance[index] = new ViewFullScreenMenu();
				}
			}
		}
		
		return instance[index];
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		log.info("表示(V) -> フルスクリーン が選択されました。");
		if(SystemEnv.getInstance().isフルスクリーン() == false) {
			// Taken only while isフルスクリーン is false; otherwise the else branch unmaximizes the
			// window and selects this item.
			IBooksUtils.getInstance().maximizeWindow();
			
			SystemEnv env = SystemEnv.getInstance();
			// Sets a different state and then a final one: THUMBNAIL_VIEW goes to DRAW_LOUPE and
			// back, DRAW_LOUPE goes to DEFAULT and back, and any other state passes through
			// DRAW_LOUPE and ends at DEFAULT.
			if(env.getState() == CanvasState.StateType.THUMBNAIL_VIEW) {
				env.setState(CanvasState.StateType.DRAW_LOUPE);
				env.setState(CanvasState.StateType.THUMBNAIL_VIEW);
			} else if(env.getState() == CanvasState.StateType.DRAW_LOUPE) {
				env.setState(CanvasState.StateType.DEFAULT);
				env.setState(CanvasState.StateType.DRAW_LOUPE);
			} else {
				env.setState(CanvasState.StateType.DRAW_LOUPE);
				env.setState(CanvasState.StateType.DEFAULT);				
			}
			getModel().setSelected(false);
		} else {
			IBooksUtils.getInstance().unmaximizeWindow();
			getModel().setSelected(true);
		}
	}	
	
	@Override
	public void setLocalSelected(boolean select) {
		getModel().setSelected(select);
		if(SystemEnv.getInstance().isフルスクリーン() == false) {
			if(instance[1] != null) {
				instance[1].getModel().setSelected(select);
			}
		} else {
			if(instance[0] != null) {
				instance[0].getModel().setSelected(select);
			}
	    }
	}
}
