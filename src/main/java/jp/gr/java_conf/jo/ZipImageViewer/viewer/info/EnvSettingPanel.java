/*
 * Shows a settings form pre-filled from the SystemEnv singleton and writes the edited values back
 * when the user confirms. Each label sits in column 0 and its control in column 1 of a
 * GridBagLayout row. One actionPerformed handles all three commands: changing the image,
 * confirming, and toggling the bookshelf. An accepted bookshelf prompt sets requiredReboot, and
 * the next confirm then closes the viewer frame, reboots and exits. A declined prompt resets the
 * checkbox from SystemEnv. The panel is created once, lazily, through getInstance.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.info;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ImageButton;
import jp.gr.java_conf.jo.ZipImageViewer.manager.SyncManager;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;

import org.apache.log4j.Logger;

/**
 * アプリケーションの各種設定を行うパネル
 */
public class EnvSettingPanel extends JPanel implements ActionListener{
	static final Logger log = Logger.getLogger(EnvSettingPanel.class.getName());
    protected static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();

    /**
     * Holds the single panel built by getInstance; stays null until the first call.
     */
    private static EnvSettingPanel instance;

    /** Shelf 機能の利用 */
    private JCheckBox useBookShelf;
    /** Shelf に表示する表紙アイコンの利用 */
    private JCheckBox useCoverIcon;
    /** データの定期保存間隔 */
    private JTextField timeDelaySyncText;
    /** 画像先読みスレッド数 */
    private JTextField maxPreloadImageThreadsText;
    /** リソースの解放種別 */
    private JComboBox resourceDisposeTypeCombo;

    /**
     * One chooser is reused for every image change, so a JFileChooser keeps the directory it last
     * showed between dialogs.
     */
    private JFileChooser chooser = new JFileChooser();
    /**
     * Stays null until the user approves a file in the chooser; on confirm, null means the current
     * default image path in SystemEnv is kept.
     */
    private File imageFile;
    /**
     * Starts with the bundled no-image resource and shows the saved default image instead when
     * that file can be read.
     */
    private ImageButton defaultBookImageButton;

    /** メインアプリケーション 再起動フラグ */
    private boolean requiredReboot = false;

    /** 画像変更 */
    public static final String CHANGE_IMAGE = "画像変更";

    /**
     * システム環境変数設定パネルの構築
     */
    private EnvSettingPanel(){
        // Each setComponents call copies the shared constraints into the layout, so gbc can be
        // reused and only needs its grid fields reset per call.
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);
        GridBagConstraints gbc = new GridBagConstraints();

        SystemEnv env = SystemEnv.getInstance();

        // Row counter: a label is placed at row y, then its control at the same row with y++,
        // which advances to the next row; e.g. the first label and checkbox both land in row 0 and
        // y becomes 1.
        int y = 0;
        JLabel useBSLabel = new JLabel(rBundle.getString("本棚機能を使用") + ":" + " ");
        setComponents(this, layout, gbc, 0, y, 1, useBSLabel);
        useBookShelf = new JCheckBox();
        // 本棚機能を利用
        useBookShelf.getModel().setSelected(env.isUseBookShelf());
        // Listening here lets a toggle open the restart confirmation in actionPerformed before
        // anything is saved.
        useBookShelf.addActionListener(this);
        useBookShelf.setActionCommand("本棚機能を使用");
        setComponents(this, layout, gbc, 1, y++, 1, useBookShelf);

        JLabel useIconLabel = new JLabel(rBundle.getString("表紙アイコンを使用") + ":" + " ");
        setComponents(this, layout, gbc, 0, y, 1, useIconLabel);
        useCoverIcon = new JCheckBox();
        // アイコンを利用
        useCoverIcon.getModel().setSelected(env.isUseCoverIcon());
        setComponents(this, layout, gbc, 1, y++, 1, useCoverIcon);

        JLabel timeDelaySyncLabel = new JLabel(rBundle.getString("定期保存間隔(分)") + ":" + " ");
        setComponents(this, layout, gbc, 0, y, 1, timeDelaySyncLabel);
        timeDelaySyncText = new SimpleTextField("定期保存間隔(分)");
        // 現在の値を設定
        timeDelaySyncText.setText(env.get定期保存間隔() + "");
        setComponents(this, layout, gbc, 1, y++, 1, timeDelaySyncText);

        JLabel preloadNumsLabel = new JLabel(rBundle.getString("画像先読みスレッド数") + ":" + " ");
        setComponents(this, layout, gbc, 0, y, 1, preloadNumsLabel);
        maxPreloadImageThreadsText = new SimpleTextField("画像先読みスレッド数");
        // 現在の値を設定
        maxPreloadImageThreadsText.setText(env.getMaxThreadNums() + "");
        setComponents(this, layout, gbc, 1, y++, 1, maxPreloadImageThreadsText);

        JLabel resourceDisposeTypeLabel = new JLabel(rBundle.getString("リソース解放種別") + ":" + " ");
        setComponents(this, layout, gbc, 0, y, 1, resourceDisposeTypeLabel);
        // The combo's zero-based selected index is stored on confirm as index + 1, so the first
        // entry becomes type 1.
        resourceDisposeTypeCombo = new RDTComboBox();
        setComponents(this, layout, gbc, 1, y++, 1, resourceDisposeTypeCombo);

        JLabel defaultBookImageLabel = new JLabel(rBundle.getString("Default Book の画像") + ":" + " ");
        setComponents(this, layout, gbc, 0, y, 1, defaultBookImageLabel);
        defaultBookImageButton = new ImageButton("img/noImage.png", u672c.class);
        defaultBookImageButton.setName("Default Book の画像");
        // デフォルトの画像を適用
        if(!IBooksConstants.isNULL_STRING(env.getDefaultBookImagePath())){
        	try {
				// ImageIO.read throws IOException when the file can't be read, which sends control
				// to the catch that clears the stored path.
				BufferedImage defaultImage = ImageIO.read(new File(env.getDefaultBookImagePath()));
				defaultBookImageButton.setIcon(defaultImage);
			} catch (IOException e) {
				// 指定された画像が見当たらない場合は、削除する
				env.setDefaultBookImagePath("");
				log.debug("DefaultBook の画像が見当たりません。");
			}
        }
        // The button is scaled to 80 whether it shows the saved image or the default resource.
        defaultBookImageButton.resizeIcon(80);
        defaultBookImageButton.addActionListener(this);
        defaultBookImageButton.setActionCommand(CHANGE_IMAGE);
        setComponents(this, layout, gbc, 1, y++, 1, defaultBookImageButton);

        JButton ok = new JButton(rBundle.getString("確定"));
        ok.setName("確定");
        ok.setActionCommand("確定");
        ok.addActionListener(this);
        // The confirm button goes in column 0 of the row after the last setting.
        setComponents(this, layout, gbc, 0, y, 1, ok);

        setSize(new Dimension(400, 200));
    }

    /**
     * Singleton
     *
     * @return
     */
    public static EnvSettingPanel getInstance(){
        // The outer check skips locking once the panel exists, and the inner check under the class
        // lock stops two racing callers from each building a panel.
        if (instance == null) {
            synchronized(EnvSettingPanel.class){
                if (instance == null) {
                    instance = new EnvSettingPanel();
                }
            }
        }

        return instance;
    }

    /**
     * Mutates the passed constraints and adds the component to the given panel;
     * GridBagLayout.setConstraints stores a copy, so later changes to gbc don't move components
     * already placed.
     */
    private void setComponents(JPanel panel, GridBagLayout layout, GridBagConstraints gbc, int x, int y, int gw, JComponent component){
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = gw;
        gbc.insets = new Insets(2, 2, 2, 2); // 余白
        layout.setConstraints(component, gbc);
        panel.add(component);
    }

    /**
     * 画像変更、確定、本棚機能の切り替え のアクション
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Commands are matched against the strings set with setActionCommand in the constructor.
        if (CHANGE_IMAGE.equals(e.getActionCommand())) {
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.addChoosableFileFilter((FileFilter) IBooksFactory.getInstance().getFilterFactory().getImageOnlyFilter());
            chooser.setName("Default Book の画像");

            // showOpenDialog is modal and returns only after the user approves or cancels.
            int retval = chooser.showOpenDialog(this);
            if (retval == JFileChooser.APPROVE_OPTION) {
                try {
                    imageFile = chooser.getSelectedFile();

                    BufferedImage image = ImageIO.read(imageFile);
                    defaultBookImageButton.setIcon(image);
                    defaultBookImageButton.resizeIcon(80);
                } catch (IOException ioe) {
                    // On a failed read only the message is logged, and the button keeps its
                    // previous icon.
                    log.error(ioe.getMessage());
                }
            }
        } else if("確定".equals(e.getActionCommand())){
        	// Nothing is written to SystemEnv until both numeric fields parse.
        	SystemEnv env = SystemEnv.getInstance();

            // 数値項目は適用前にまとめて解釈する
            int delaySync;
            int maxThreads;
            // Both fields are parsed before any setter runs, so bad input in either one leaves
            // every setting unchanged and the dialog open; e.g. "5" and "abc" fail on the second
            // parse and return at once.
            try {
                delaySync = Integer.parseInt(timeDelaySyncText.getText());
                maxThreads = Integer.parseInt(maxPreloadImageThreadsText.getText());
            } catch (NumberFormatException nfe) {
                log.warn(nfe.getMessage());
                return;
            }

        	 // Shelf 機能の利用
            env.setUseBookShelf(useBookShelf.isSelected());
            // Shelf にアイコンを使用
            env.setUseCoverIcon(useCoverIcon.isSelected());
            // データの保存間隔
            env.set定期保存間隔(delaySync);
            // 画像先読みスレッド数
            env.setMaxThreadNums(maxThreads);
            // リソースの解放方法
            env.setResourceDisposeType(resourceDisposeTypeCombo.getSelectedIndex() + 1);
            // デフォルトの画像 (未選択なら現在の設定を維持)

            env.setDefaultBookImagePath(imageFile != null? imageFile.getAbsolutePath(): env.getDefaultBookImagePath());

        	// IBooksInfoDialog を閉じる
        	((JDialog) IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getIBooksInfoDialog()).setVisible(false);
        	// メニューの選択状態を解除する
        	IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getEnvSettingMenu().getModel().setSelected(false);

        	 // 環境設定を非表示に
        	env.setShowEnvSetting(false, true);
        	// 登録済みチェック
        	SyncManager syncManager = IBooksFactory.getInstance().getManagerFactory().getSyncManager();
        	// Registers SystemEnv with the SyncManager only if it is not already registered, so
        	// repeated confirms don't queue it twice.
        	if(!syncManager.isRegistered(env)){
            	syncManager.addModifiedVO(env);
            }

        	// 再起動が必要であれば行う
        	if(requiredReboot){
        		// The rebooting flag is set before the closing event is dispatched, so it is
        		// already true while that event is handled.
        		SystemEnv.getInstance().setRebooting(true);

        		// dispatchEvent handles WINDOW_CLOSING synchronously, so the frame's close
        		// handling finishes before it is hidden, the reboot starts and System.exit ends
        		// this JVM.
        		JFrame jframe = (JFrame) IBooksFactory.getInstance().getViewerFactory().getViewer();

        		// 終了イベントを送出
        		jframe.dispatchEvent(new WindowEvent(jframe, WindowEvent.WINDOW_CLOSING));
                // 閉じる
        		jframe.setVisible(false);

        		// 再起動
        		IBooksUtils.getInstance().reboot();

        		// JVMを終了
        		System.exit(0);
        	}

        } else if("本棚機能を使用".equals(e.getActionCommand())){
        	// 再起動が必要である旨を通知
        	InformationPanel infoPanel = IBooksFactory.getInstance().getViewerFactory().getInformationFactory().getInformationPanel();
        	// By the time this action fires, the checkbox has already changed state; SystemEnv
        	// still holds the old value because it is only written on confirm.
        	int confirm = infoPanel.showConfirmDialog(
        			null,
        			new JLabel(rBundle.getString("再起動が必要です。")),
        			rBundle.getString("確認！"),
        			JOptionPane.YES_NO_OPTION);
        	// YES only marks that a restart is needed, and the restart happens on the next
        	// confirm. Any other answer puts the checkbox back to the value stored in SystemEnv.
        	if(confirm == JOptionPane.YES_OPTION){
        		// 再起動要求フラグを立てる
        		requiredReboot = true;
        	} else {
        		// もとの値に戻す
        		useBookShelf.getModel().setSelected(SystemEnv.getInstance().isUseBookShelf());
        	}
        }
    }
}
