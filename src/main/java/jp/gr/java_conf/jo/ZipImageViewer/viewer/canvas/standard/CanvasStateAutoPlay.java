/*
 * Puts the viewer into auto-play mode. On entry it disables the left tab pane, the book shelf
 * panel, the page slider and the spinner, and on a tabbed canvas every tab except the selected
 * one. On exit it re-enables the slider, spinner, tab pane and shelf panel. For menus it swaps the
 * parent's steps: entry runs the parent's post-processing menu step and then sets this mode's
 * menus, while exit runs the parent's pre-processing menu step. Both preProcessMenu overloads
 * share one private helper.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;

public class CanvasStateAutoPlay extends CanvasStateDefault {

	// ==============================================================
	//	コンストラクタ
	// ==============================================================
	public CanvasStateAutoPlay() {
		super(CanvasState.StateType.AUTO_PLAY);
	}

	// ==============================================================
	//	処理開始、終了前後の処理
	// ==============================================================
	@Override
	protected void preProcessMenu(JTabbedPane canvas) {
		// The canvas argument is not used; both overloads do the same menu setup.
		preProcessMenu();
	}
	@Override
	protected void preProcessMenu(JPanel canvas) {
		preProcessMenu();
	}
	private void preProcessMenu() {
		MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
		// The parent's post-processing menu step runs first, on the inherited canvas field, so the
		// enable and disable calls below take effect after it.
		super.postProcessMenu(canvas);
		// The view tab menu stays off for as long as auto-play runs; exit restores it through the
		// parent's pre-processing menu step.
		factory.getViewTabMenu().setEnabled(false);
		super.enableMemoryInfoMenu();
		super.enableImageCustomizeMenu();
		super.enableAutoPlayMenu();
	}
	@Override
	protected void preProcess(JPanel canvas) {
		// The parent's setup runs before the controls are disabled, so nothing it does can turn
		// them back on.
		super.preProcess(canvas);
		
		// タブを非活性にする
		JTabbedPane tabbedPane = (JTabbedPane)IBooksFactory.getInstance().getViewerFactory().getLeftTabbedPane();
		tabbedPane.setEnabled(false);
		JPanel bookPanel = IBooksFactory.getInstance().getViewerFactory().getBookShelfFactory().getBookShelfPanel();
		bookPanel.setEnabled(false);
		((JSlider)IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getIBooksSlider()).setEnabled(false);
		((JComponent)IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getCanvasSpinner()).setEnabled(false);
	}
	@Override
	protected void postProcessMenu(JPanel canvas) {
		// タブをもとに戻す
		super.preProcessMenu(canvas);
	}
	@Override
	protected void postProcess(JPanel canvas) {
		super.postProcess(canvas);
		
		// タブを活性にする
		((JSlider)IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getIBooksSlider()).setEnabled(true);
		((JComponent)IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getCanvasSpinner()).setEnabled(true);
		JTabbedPane tabbedPane = (JTabbedPane)IBooksFactory.getInstance().getViewerFactory().getLeftTabbedPane();
		tabbedPane.setEnabled(true);
		JPanel bookPanel = IBooksFactory.getInstance().getViewerFactory().getBookShelfFactory().getBookShelfPanel();
		bookPanel.setEnabled(true);
	}
	@Override
	protected void preProcess(JTabbedPane canvas) {
		// 選択中以外のタブを非活性にする
		int index = canvas.getSelectedIndex();
		// Only the selected tab keeps its enabled flag; every other index is switched off. With 3
		// tabs and tab 1 selected, tabs 0 and 2 are disabled.
		for (int i = 0; i < canvas.getTabCount(); i++) {
			if (i != index) {
				canvas.setEnabledAt(i, false);
			}
		}
	}
	
}
