/*
 * Radio-button menu item labelled by a resource-bundle lookup of the given name; it keeps the raw
 * name in its name field and as its component name, and starts with the given selection.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import javax.swing.JRadioButtonMenuItem;

import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;

public class IBooksRadioButtonMenuItem extends JRadioButtonMenuItem {
	protected static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	protected final String name;

	public IBooksRadioButtonMenuItem(String name, boolean selection) {
		super(rBundle.getString(name));
		this.name = name;
		this.setName(name);
		this.setSelected(selection);
	}
}
