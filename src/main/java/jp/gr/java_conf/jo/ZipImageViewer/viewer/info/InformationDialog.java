/*
 * Hosts a set of side panels as named cards of one CardLayout inside a scroll pane, shown in a
 * single non-modal, always-on-top dialog owned by the viewer frame. show() receives a ready
 * component, registers it as the card for its viewType and flips to it. updateEnv() reads the
 * SystemEnv show flags, fetches any missing panel from the InformationFactory, and decides where
 * the scroll pane lives: in the dialog, or in full screen at the bottom of the viewer's left
 * panel. The field now records the last card requested, so the close handler knows which menu
 * check and which flag to clear.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ThumbnailPanel;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.util.JumpScrollPaneBy2Click;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksInfoDialog;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.InformationFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.IBooksCheckBoxMenu;

import org.apache.log4j.Logger;

/**
 * 情報・設定用のダイアログ
 * シングルトン
 *
 */
public class InformationDialog extends JDialog implements IBooksInfoDialog {

	final static Logger log = Logger.getLogger(InformationDialog.class.getName());

	private static InformationDialog instance;

	/**
	 * Outer component of the dialog; getBasePane and updateEnv move this same instance between the
	 * dialog's content pane and the viewer's left panel, so it must not be recreated.
	 */
	private JumpScrollPaneBy2Click scrollPane;
	/**
	 * Card container; each card is registered under viewType.toString(), the same key that
	 * layout.show uses to pick it.
	 */
	private JPanel basePanel;
	private CardLayout layout;
	/**
	 * Cached panels: show() sets them from the component it is passed, and updateEnv() fetches
	 * them lazily while still null, so each is added to basePanel as one shared instance.
	 */
	private MemoryInfoPanel memoryInfo;
	private ImageCustomizingPanel brightnessCustomize;
	private EnvSettingPanel envSetting;
	private AutoPlayPanel autoPlay;

	/**
	 * Card last requested by show() or updateEnv(); read by the window-closing handler, and null
	 * until one of them has run.
	 */
	private viewType now;

	private InformationDialog() {
		// The owner is the viewer cast to JFrame, so the viewer must already exist; the last
		// argument false makes the dialog non-modal, leaving the viewer usable while it is open.
		super( (JFrame)IBooksFactory.getInstance().getViewerFactory().getViewer(), "Information",false);
		this.scrollPane = new JumpScrollPaneBy2Click();
		this.basePanel = new JPanel();

		this.layout = new CardLayout();
		this.basePanel.setLayout(layout);

		this.scrollPane.setViewportView(this.basePanel);

		this.setBounds(0, 0, 400, 300);
		this.getContentPane().add(this.scrollPane, BorderLayout.CENTER);
		this.setAlwaysOnTop(true);

		// Closing the window turns off only the panel being viewed: it unticks the matching
		// check-box menu item and clears the matching SystemEnv flag, so menu and settings agree
		// with the screen; for IMG_SELECT it cancels the image selection instead.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// ダイアログ側の通常モードのみの処理
				final MenuFactory factory = IBooksFactory.getInstance().getViewerFactory().getMenuFactory();
				final SystemEnv env = SystemEnv.getInstance();

				if(now == viewType.MEMORY_INFO){
					// メモリ情報のメニューアイテムのセレクトを解除
					((IBooksCheckBoxMenu)factory.getMemoryInfoMenu()).setLocalSelected(false);
					env.setShowMemoryInfo(false,true);
				}else if(now == viewType.BRIGHTNESS_CUSTOMIZE){
					// 明るさ変更のクッリクを解除
					((IBooksCheckBoxMenu)factory.getImageCusotmizeMenu()).setLocalSelected(false);
					env.setShowBrightnessCustomize(false,true);
				}else if(now == viewType.IMG_SELECT){
					// ダイアログ側の通常モードの、リストの選択処理
					IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getImageSelectionPanel().cancel();
				}else if(now == viewType.ENV_SETTING){
					// 環境設定のクリックを解除
					((IBooksCheckBoxMenu)factory.getEnvSettingMenu()).setLocalSelected(false);
					env.setShowEnvSetting(false,true);
				}else if(now == viewType.AUTO_PLAY){
					// クリックを解除
					((IBooksCheckBoxMenu)factory.getAutoPlayMenu()).setLocalSelected(false);
					env.setShowAutoPlay(false, true);
				}
			}
		});
	}

	/**
	 * Lazily creates the single dialog; the lock and the second null check keep two first callers
	 * from both constructing it.
	 */
	public static InformationDialog getInstance(){
		if(instance == null){
			synchronized (InformationDialog.class) {
				if(instance == null){
					instance = new InformationDialog();
				}
			}
		}
		return instance;
	}

	/**
	 * 表示を切り替える<br>
	 * 画像選択・サムネイル・メモリ情報・明るさ調節・環境設定・自動再生から選択する
	 * 第1引数にviewTypeを渡す（IMG_SELECTは非フルスクリーン時のみ）
	 * @param type １つのviewTypeを渡す
	 * @param c ダイアログに表示するコンポーネント
	 */
	public void show(viewType type, JComponent c) {

		now = type;

		final SystemEnv env = SystemEnv.getInstance();
		// 全パネルが非表示の場合
		if(! env.isShowMemoryInfo() &&
				! env.isShowBrightnessCustomize() &&
				! env.isShowEnvSetting() &&
				! env.isShowAutoPlay()){
			// Hidden first when no flag-driven panel is on, so a card such as THUMBNAIL does not
			// bring the dialog up by itself; only IMG_SELECT below makes it visible, and only
			// outside full screen.
			this.setVisible(false);
		}

		if(type == viewType.IMG_SELECT){
			if(env.isフルスクリーン() == false){
				this.setVisible(true);
			}
			// Adding a component that is already in basePanel moves it rather than duplicating it,
			// and the same name replaces the earlier card entry, so repeated calls for one type
			// are harmless.
			basePanel.add(c,viewType.IMG_SELECT.toString());
		} else if(type == viewType.THUMBNAIL){
			// c must be a ThumbnailPanel here or the cast throws ClassCastException; the
			// flag-driven types below are cast the same way and also cached for updateEnv.
			basePanel.add((ThumbnailPanel)c,viewType.THUMBNAIL.toString());
		} else if(type == viewType.BRIGHTNESS_CUSTOMIZE){
			basePanel.add(c,viewType.BRIGHTNESS_CUSTOMIZE.toString());
			this.brightnessCustomize = (ImageCustomizingPanel) c;
		} else if(type == viewType.MEMORY_INFO){
			basePanel.add(c,viewType.MEMORY_INFO.toString());
			this.memoryInfo = (MemoryInfoPanel) c;
		} else if(type == viewType.ENV_SETTING){
			basePanel.add(c,viewType.ENV_SETTING.toString());
			this.envSetting = (EnvSettingPanel) c;
		} else if(type == viewType.AUTO_PLAY){
			basePanel.add(c,viewType.AUTO_PLAY.toString());
			this.autoPlay = (AutoPlayPanel) c;
		}
		// Flips to the card named by type; CardLayout does nothing for a name that was never
		// added.
		layout.show(basePanel, type.toString());

		// ダイアログにフォーカスを要求する
		boolean flag = this.requestFocusInWindow();
		log.debug("JScrollPane request forcus: " + flag);
	}

	/**
	 * ダイアログ自体のコンポーネント（スクロールペイン）を取得する
	 * @return スクロールペイン
	 */
	public JComponent getBasePane() {
		// Empties the dialog's content pane and hands out the scroll pane so the caller can place
		// it elsewhere; setBasePane must be called afterwards to put it back, as updateEnv does
		// outside full screen.
		this.getContentPane().removeAll();
		return this.scrollPane;
	}

	/**
	 * ダイアログコンポーネントを設置する
	 */
	public void setBasePane() {
		this.getContentPane().add(this.scrollPane, BorderLayout.CENTER);
	}

	/**
	 * 表示の切り替え
	 */
	public void updateEnv(viewType type){
		//引数のtypeの指すパネルだけ表示する
		now = type;
		final InformationFactory factory = IBooksFactory.getInstance().getViewerFactory().getInformationFactory();
		final SystemEnv env = SystemEnv.getInstance();

		log.debug("env.isShowMemoryInfo(): " + env.isShowMemoryInfo());
		log.debug("env.isShowBrightnessCustomize(): " + env.isShowBrightnessCustomize());
		log.debug("env.isShowEnvSetting(): " + env.isShowEnvSetting());
		log.debug("env.isShowAutoPlay(): " + env.isShowAutoPlay());


		// Cards are only attached when at least one flag is on; when all are off, basePanel is
		// left untouched and only the placement step below runs.
		if(env.isShowMemoryInfo() ||
				env.isShowBrightnessCustomize() ||
				env.isShowEnvSetting() ||
				env.isShowAutoPlay()){

			if(type == viewType.MEMORY_INFO){
				log.debug("type == viewType.MEMORY_INFO");

				// Fetched from the factory only when show() has not supplied it;
				// InformationFactoryImpl returns each panel's singleton, so this is the same
				// object show() would cache.
				if(memoryInfo == null){
					memoryInfo = factory.getMemoryInfoPanel();
				}
				basePanel.add(memoryInfo,viewType.MEMORY_INFO.toString());
			}	else if(type == viewType.BRIGHTNESS_CUSTOMIZE){
				log.debug("type == viewType.BRIGHTNESS_CUSTOMIZE");

				if(brightnessCustomize == null){
					brightnessCustomize = factory.getBrightnessCustomizengPanel();
				}
				basePanel.add(brightnessCustomize,viewType.BRIGHTNESS_CUSTOMIZE.toString());
			} else if(type == viewType.ENV_SETTING){
				log.debug("type == viewType.ENV_SETTING");

				if(envSetting == null){
					envSetting = factory.getEnvSettingPanel();
				}
				basePanel.add(envSetting,viewType.ENV_SETTING.toString());
			} else if(type == viewType.AUTO_PLAY){
				log.debug("type == viewType.AUTO_PLAY");

				if(autoPlay == null){
					autoPlay = factory.getAutoPlayPanel();
				}
				basePanel.add(autoPlay,viewType.AUTO_PLAY.toString());
			}
			layout.show(basePanel, type.toString());
		}

		// In full screen the dialog window is not used: the scroll pane is docked at SOUTH of the
		// viewer's left panel while any flag is on, and removed when all flags are off.
		if(env.isフルスクリーン()){
				JPanel leftPanel = IBooksFactory.getInstance().getViewerFactory().getLeftPanel();
				if(! env.isShowMemoryInfo() &&
						! env.isShowBrightnessCustomize() &&
						! env.isShowEnvSetting() &&
						! env.isShowAutoPlay() ){
					log.debug("env.isフルスクリーン() && !env.isShowMemoryInfo() && !env.isShowBrightnessCustomize() && !env.isShowAutoPlay()");
					leftPanel.remove(this.scrollPane);
				}else{
					log.debug("env.isフルスクリーン() && (env.isShowMemoryInfo() || env.isShowBrightnessCustomize()) || env.isShowAutoPlay()");
					// A component has only one parent, so adding the scroll pane here takes it out
					// of the dialog's content pane; setBasePane puts it back once full screen is
					// left.
					leftPanel.add(this.scrollPane,BorderLayout.SOUTH);
				}
				// Needed after add or remove on a container already on screen, so the change is
				// laid out and painted.
				leftPanel.revalidate();
				leftPanel.repaint();
		} else {
			log.debug("!env.isフルスクリーン()");
			setBasePane();
			// True whenever at least one flag-driven panel is on, e.g. memory info on and the rest
			// off shows the dialog; all off hides it.
			this.setVisible(env.isShowMemoryInfo() || env.isShowBrightnessCustomize() || env.isShowEnvSetting() || env.isShowAutoPlay());
		}

	}
}
