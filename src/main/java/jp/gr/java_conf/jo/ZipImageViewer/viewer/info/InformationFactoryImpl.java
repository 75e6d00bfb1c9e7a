/*
 * Gives the viewer one access point to this package's objects: each getter returns the singleton
 * of the matching class, so repeated calls give the same object, and creating it is left to that
 * class's own getInstance(). The factory itself is a lazily created singleton.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.IBooksInfoDialog;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.InformationFactory;

/**
 * Informationパッケージのファクトリ。<p>
 * 様々なオブジェクトを生成し、返す。シングルトン。<p>
*
 */
public class InformationFactoryImpl implements InformationFactory {

	private static InformationFactoryImpl instance;

	private InformationFactoryImpl(){};


	/**
	 * Double-checked creation under the class lock keeps concurrent first callers from building
	 * two factories.
	 */
	public static InformationFactoryImpl getInstance() {
		if(instance == null){
			synchronized (InformationFactoryImpl.class) {
				if (instance == null){
					instance = new InformationFactoryImpl();
				}
			}
		}
		return instance;
	}


	/**
	 * IBooksInfoDialogのオブジェクトを返す
	 * @return IBooksInfoDialog
	 */
	public IBooksInfoDialog getIBooksInfoDialog(){
		return InformationDialog.getInstance();
	}


	/**
	 * ImageSelectionPanelのオブジェクトを返す
	 * @return ImageSelectionPanel
	 */
	public ImageSelectionPanel getImageSelectionPanel() {
		return ImageSelectionPanel.getInstance();
	}



	/**
	 * MemoryInfoPanelのオブジェクトを返す
	 * @return MemoryInfoPanel
	 */
	public MemoryInfoPanel getMemoryInfoPanel() {

		return MemoryInfoPanel.getInstance();
	}

	/**
	 * ImageCustomizingPanelのオブジェクトを返す
	 */
	public ImageCustomizingPanel getBrightnessCustomizengPanel() {

		return ImageCustomizingPanel.getInstance();
	}

	/**
	 * Returns the panel behind the InformationPanel interface, which switches between internal and
	 * ordinary JOptionPane dialogs.
	 */
	public InformationPanel getInformationPanel() {

		return InformationPanelImpl.getInstance();
	}


	/**
	 * EnvSettingPanelのオブジェクトを返す
	 */
	public EnvSettingPanel getEnvSettingPanel() {

		return EnvSettingPanel.getInstance();
	}

	/**
	 * AutoPlayPanelのオブジェクトを返す
	 */
	public AutoPlayPanel getAutoPlayPanel(){

		return AutoPlayPanel.getInstance();
	}
}
