/*
 * Handles the menu actions that pick an image rotation angle, keeping one cached listener for each
 * allowed angle (0, 90, 180, 270), which getInstance creates on first use. When an action fires,
 * it stores the angle in the shared ImageInfo and updates the check state of the RotateSubMenu
 * that sent the event. It then asks the menu factory to enable or disable the fit-to-window,
 * fit-to-width, cover and spine menu items, depending on whether the angle is zero.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.ImageInfo;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.RotateSubMenu;

import org.apache.log4j.Logger;

public class RotateAction implements ActionListener {

	static Logger log = Logger.getLogger(RotateAction.class.getName());

	// インスタンス
	private static final Map<Integer,RotateAction> instanceMap = new HashMap<Integer,RotateAction>();

	final int rotate;

	/** コンストラクタ */
	private RotateAction(int rotate) {
		this.rotate = rotate;
		log.debug("" + rotate + "°のアクションインスタンスを生成しました。");
	}

	/** ファクトリメソッド */
	public static RotateAction getInstance(int rotate) {

		// Any other value, for example -90 or 360, is rejected with an unchecked exception before
		// the cache is read.
		if (rotate != 0 && rotate != 90 && rotate != 180 && rotate != 270)
			throw new RuntimeException();

		RotateAction act = instanceMap.get(rotate);
		if (act == null) {
			synchronized (RotateAction.class) {
				// The lookup is repeated inside the lock so that two threads missing the cache
				// together still create only one action per angle.
				act = instanceMap.get(rotate);
				if (act == null) {
					act = new RotateAction(rotate);
					instanceMap.put(rotate, act);
				}
			}
		}
		return act;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// メモリ上の画像情報を更新
		ImageInfo.getInstance().setRotate(rotate);

		// メニューアイテムのチェックを切替
		RotateSubMenu menu = (RotateSubMenu)e.getSource();
		menu.setLocalSelected(menu.isSelected(), rotate);

		// ウィンドウにあわせるメニューの活性化切替
		MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
	    SystemEnv env = SystemEnv.getInstance();
		// Only angle 0 re-enables the four menu items; the else branch never re-enables them.
		if (rotate == 0) {
			factory.getAdoptWindowMenu().setEnabled(true);
			factory.getAdoptWindowWidthMenu().setEnabled(true);
			factory.getRegistCoverMenu().setEnabled(true);
			factory.getRegistSpineMenu().setEnabled(true);
		} else {
			// For a rotated image, both fit modes are first unchecked and switched off in
			// SystemEnv, and only then disabled, so neither mode stays active while the image is
			// rotated.
			factory.getAdoptWindowMenu().getModel().setSelected(false);
			factory.getAdoptWindowWidthMenu().getModel().setSelected(false);
			env.setウィンドウサイズに合わせる(false, false);
			env.setウィンドウサイズ幅に合わせる(false, true);
			factory.getAdoptWindowMenu().setEnabled(false);
			factory.getAdoptWindowWidthMenu().setEnabled(false);
			factory.getRegistCoverMenu().setEnabled(false);
			factory.getRegistSpineMenu().setEnabled(false);
		}
		log.debug("回転角 " + rotate + " をセットしました。");
	}
}
