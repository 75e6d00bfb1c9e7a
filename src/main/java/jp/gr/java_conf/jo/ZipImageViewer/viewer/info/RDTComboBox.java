/*
 * Non-editable combo box listing three localized resource-dispose choices, preselected from the
 * 1-based type stored in SystemEnv.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import javax.swing.JComboBox;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;

public class RDTComboBox extends JComboBox{

	private static final IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

	private static final String[] rsrcDisposeType = new String[]{
		rBundle.getString("現在開いている本以外"),
		rBundle.getString("タブで開いている本以外"),
		rBundle.getString("現在ページより以前")
	};


	public RDTComboBox() {

		super(rsrcDisposeType);

		setName("リソース解放種別");
		setEditable(false);

		final SystemEnv env = SystemEnv.getInstance();
		final int index = env.getResourceDisposeType();
		// A stored type of 1 selects the first entry and 3 the third; 0 gives -1, which clears the
		// selection, and a value outside 0 to 3 makes setSelectedIndex throw
		// IllegalArgumentException.
		setSelectedIndex(index -1);
	}
}
