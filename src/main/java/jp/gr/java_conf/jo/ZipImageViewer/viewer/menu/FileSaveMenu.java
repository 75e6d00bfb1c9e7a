/*
 * Provides the Save menu item: choosing it, or pressing the platform shortcut with S, saves
 * through IBooksUtils and then confirms completion in an information dialog. Like the Open menu,
 * it keeps two lazily created instances, one for normal display and one for full screen, chosen by
 * SystemEnv's flag each time getInstance is called.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.menu;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.info.InformationPanel;

/**
 * 本棚を明示的に保存する
 */
public class FileSaveMenu extends IBooksMenuItem implements ActionListener {
    /** 
     * このシングルトンクラスの唯一のインスタンス
     * フルスクリーン表示時
     *     0: 通常表示時
     *     1: フルスクリーン表示時
     */
    private static final FileSaveMenu[] instance = new FileSaveMenu[2];

    /**
     * このクラスのコンストラクタ
     **/
    private FileSaveMenu() {
        super("保存", KeyEvent.VK_S);
        // ショートカットの設定
        Toolkit tk = Toolkit.getDefaultToolkit();
        int shotcutKey = tk.getMenuShortcutKeyMask();
        // The platform menu modifier makes this Ctrl+S or Command+S depending on the system.
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, shotcutKey));
        
        // アクション・リスナー
        addActionListener(this);
    }

    /**
     * このシングルトンクラスの唯一のインスタンスを返します。
     * @return このシングルトンクラスの唯一のインスタンス
     */
    public static FileSaveMenu getInstance() {
        // Slot 0 serves normal display and slot 1 serves full screen; the flag is read on each
        // call, so the caller gets the item for the mode active at that moment.
        boolean tmp    = SystemEnv.getInstance().isフルスクリーン();
        if(!tmp) {
            return getFileSaveMenu(0);
        }

        return getFileSaveMenu(1);
    }
    
    /**
     * 渡された値に応じたFileSaveMenuを返します。
     * 値が存在しない新規の場合は、初期化してから返します。
     * @param index フルスクリーンの有無
     *            0: 通常表示
     *            1: フルスクリーン表示
     * @return 渡された値に応じたFileSaveMenu
     */
    private static FileSaveMenu getFileSaveMenu(final int index) {
        // Double-checked creation per slot under the class lock, so two threads that both saw null
        // construct only one instance.
        if (instance[index] == null) {
            synchronized (FileSaveMenu.class) {
                if (instance[index] == null) {
                    instance[index] = new FileSaveMenu();
                }
            }
        }
        return instance[index];
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        IBooksUtils.getInstance().save();
        InformationPanel infoPanel = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getInformationPanel();
        // The confirmation follows save() directly; its message and title are looked up in the
        // resource bundle by their Japanese keys.
        infoPanel.showMessageDialog(null, rBundle.getString("保存が完了しました。"), rBundle.getString("情報")
                ,JOptionPane.INFORMATION_MESSAGE);        
    }

}
