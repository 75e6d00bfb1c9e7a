package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import javax.swing.JMenu;

import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;

/**
 * IBooks 用 JMenu
 */
public class IBooksJMenu extends JMenu {
    /**
     * IBooks の定数を保持
     */
    private static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

    /**
     * コンストラクタ (JMenu)
     * @param str 文字列
     * @param nMnemonic ホット・キー
     */
    public IBooksJMenu(String str, int nMnemonic) {
        // The label is taken from the resource bundle, while the raw key is kept as the component
        // name.
        super(rBundle.getString(str));
        
        this.setName(str);
        // A negative value means no mnemonic is set.
        if(nMnemonic >= 0) {
            setMnemonic(nMnemonic);
        }
    }
}
