/*
 * Menu item whose label is looked up in the resource bundle by the given name; the raw name
 * becomes the component name, and a negative key leaves the item without a mnemonic.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import javax.swing.JMenuItem;

import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;

import org.apache.log4j.Logger;

public class IBooksMenuItem extends JMenuItem {
	protected static Logger log = Logger.getLogger(IBooksMenuItem.class.getName());
	protected static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	public IBooksMenuItem(String name, int key) {
		super(rBundle.getString(name));
		this.setName(name);
		if (key >= 0) {
			this.setMnemonic(key);
		}
	}
}
