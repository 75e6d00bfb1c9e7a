/*
 * Base for canvas display states: each state runs a pre-process step, paints the current page,
 * then runs a post-process step, and subclasses fill in the per-component and per-menu hooks.
 * preProcess and postProcess route an ImageCanvas by its Swing type to an abstract component hook
 * and then an abstract menu hook. paintComponent draws the first page image of the canvas's
 * current page between prePaintComponent and postPaintComponent, applying the rotation from
 * SystemEnv and optional brightness rescaling. The enable and disable helpers switch shared menu
 * items obtained from the MenuFactory and, when asked, attach or detach the matching action
 * listeners, so subclasses are expected to call them in pairs.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.image.IBooksImageUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.ImageInfo;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageImage;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.MenuFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.ImageCanvas;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.menu.AdoptAction;

import org.apache.log4j.Logger;

/**
 * Canvasの状態クラスの抽象クラス。
 * <p>
 * 事前・実際の処理・事後の３つのメソッドを定義している。
 * </p>
 *
 */
abstract class AbstractCanvasState implements CanvasState {

    /**
     * Shared by this class and its subclasses; here it traces each state's construction and the
     * image type produced by brightness rescaling.
     */
    static Logger log = Logger.getLogger(AbstractCanvasState.class.getName());

    /**
     * type: CanvasState の種類
     */
    protected StateType type;

    /**
     * canvas: イメージ表示キャンバス
     */
    protected ImageCanvasImpl canvas;

    /**
     * Canvas 表示変換操作（回転など）アフィン変換子
     */
    AffineTransform affineTransform;

    /**
     * 本クラスを生成する。
     *
     * @param type CanvasState の種類
     */
    public AbstractCanvasState(StateType type) {
        // The log call below dereferences type, so a null type fails at construction with a
        // NullPointerException; every constructed state therefore has a non-null type, which
        // equals relies on.
        this.type = type;
        log.debug("CanvasState type = " + type.toString());
    }

    /**
     * 状態クラスの事前処理。
     *
     * @param canvas 表示対象となる Canvas
     * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState#preProcess(jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.ImageCanvas)
     * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState#postProcess(jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.ImageCanvas)
     */
    @Override
    public void preProcess(ImageCanvas canvas) {

        // コンポーネントの種類ごとに処理を分ける
        if(canvas instanceof JTabbedPane) {
          // The three branches cannot overlap because JTabbedPane, JScrollPane and JPanel each
          // extend JComponent separately; a canvas of any other type gets no pre-processing at
          // all, and within a branch the component hook always runs before the menu hook.
          this.preProcess((JTabbedPane) canvas);
          this.preProcessMenu((JTabbedPane) canvas);
        }
        else if(canvas instanceof JScrollPane) {
          // The cast picks the JScrollPane overloads; overloads are chosen from the static type,
          // so passing the ImageCanvas reference itself would not reach them.
          this.preProcess((JScrollPane) canvas);
          this.preProcessMenu((JScrollPane) canvas);
        }
        else if(canvas instanceof JPanel) {
          // The JPanel branch is tested last, but since none of the three classes extends another,
          // reordering the tests would not change which branch runs.
          this.preProcess((JPanel) canvas);
          this.preProcessMenu((JPanel) canvas);
        }

    }

    /**
     * JTabbedPaneの事前処理。
     *
     * @param pane JTabbedPane を指定
     */
    protected abstract void preProcess(JTabbedPane pane);

    /**
     * JScrollPane の事前処理。
     *
     * @param pane JScrollPane を指定
     */
    protected abstract void preProcess(JScrollPane pane);

    /**
     * JPanel の事前処理。
     *
     * @param panel JPanel を指定
     */
    protected abstract void preProcess(JPanel panel);

    /**
     * JTabbedPaneの事前処理。
     *
     * @param pane JTabbedPane を指定
     */
    protected abstract void preProcessMenu(JTabbedPane pane);

    /**
     * JScrollPane の事前処理。
     *
     * @param pane JScrollPane を指定
     */
    protected abstract void preProcessMenu(JScrollPane pane);

    /**
     * JPanel の事前処理。
     *
     * @param panel JPanel を指定
     */
    protected abstract void preProcessMenu(JPanel panel);

    /**
     * メニュー（ファイル -> 開く）の設定をする。
     */
    protected void enableFileMenu() {

        // Each helper fetches the MenuFactory through IBooksFactory on every call rather than
        // keeping it in a field.
        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // ファイル -> 開く
        JMenuItem item = factory.getFileOpenMenu();
        // Enabled unconditionally, unlike the loupe and thumbnail items, which depend on what
        // get現在開いている本() returns.
        item.setEnabled(true);

    }

    /**
     * メニュー（全画面表示）の設定をする。。
     */
    protected void enableFullScreenMenu() {

        // Same pattern as enableFileMenu: one item, enabled with no condition and no listener
        // change.
        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // 全画面表示
        JMenuItem item = factory.getViewFullScreenMenu();
        item.setEnabled(true);

    }

    /**
     * メニュー（閲覧履歴の利用）の設定をする。。
     */
    protected void enableHistoryMenu() {

        // Enables the history registration item with no condition; disableHistoryMenu is its
        // counterpart.
        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // 履歴新規登録・更新
        JMenuItem item = factory.getEnableHistoryMenu();
        item.setEnabled(true);

    }

    /**
     * メニュー（しおりの登録）の設定をする。。
     */
    protected void enableRegisterBookmarkMenu() {

        // Enables the bookmark registration item with no condition; disableRegisterBookmarkMenu is
        // its counterpart.
        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // しおりの登録
        JMenuItem item = factory.getRegisterBookmarkMenu();
        item.setEnabled(true);

    }

    /**
     * メニュー（本々棚（サイト）の管理 -> ○○○○からインポート）、<br>
     * メニュー（本々棚（サイト）の管理 -> ○○○○に登録）の設定をする。。
     */
    protected void enableOuterBookshelfMenu() {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // The import and register items are switched together; disableOuterBookshelfMenu turns off
        // the same pair.
        JMenuItem item = factory.getOuterBookshelfImportSubMenu();
        item.setEnabled(true);

        item = factory.getOuterBookshelfRegisterSubMenu();
        item.setEnabled(true);

    }

    /**
     * メニュー（表示 -> ルーペ）の設定をする。。
     *
     * @param actionSet アクションを設定するか否か
     */
    protected void enableLoupeMenu(boolean actionSet) {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // Unlike the file and history items, this one can also have its listener attached, and its
        // enabled state depends on the open u672c.
        JMenuItem cbItem = factory.getViewRoupeMenu();
        if(actionSet) {
            // Swing keeps duplicate listeners, so calling this with actionSet true twice without a
            // matching disableLoupeMenu(true) makes one click run ViewLoupeAction twice.
            cbItem.addActionListener(ViewLoupeAction.getInstance());
        }
        // 本が開かれていない時や、デフォルト本のときは設定不可
        u672c book = IBooksVO.getInstance().get現在開いている本();
        // Enabled only when get現在開いている本() returns a non-null value that is not a DefaultBook; with
        // nothing open the item is greyed out even if its listener was just attached above.
        if(book == null || book instanceof DefaultBook) {
            cbItem.setEnabled(false);
        }
        else {
            cbItem.setEnabled(true);
        }

    }

    /**
     * メニュー（表示 -> 回転）の設定をする。。
     *
     * @param actionSet アクションを設定するか否か
     */
    protected void enableRotateMenu(boolean actionSet) {

        // Each of the four rotation items gets its own RotateAction, keyed by the same angle that
        // selects the item.
        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        JMenuItem rbItem = factory.getRotateSubMenu(0);
        if(actionSet) {
            // The trimmed literals parse to 0, 90, 180 and 270, matching the angle given to
            // getRotateSubMenu for each item; disableRotateMenu parses the same values so
            // removeActionListener is handed the action for the same angle.
            rbItem.addActionListener(RotateAction.getInstance(Integer
                    .parseInt("  0".trim())));
        }
        // All four rotation items are enabled regardless of the open u672c, unlike loupe and
        // thumbnail.
        rbItem.setEnabled(true);

        rbItem = factory.getRotateSubMenu(90);
        if(actionSet) {
            rbItem.addActionListener(RotateAction.getInstance(Integer
                    .parseInt(" 90".trim())));
        }
        rbItem.setEnabled(true);

        rbItem = factory.getRotateSubMenu(180);
        if(actionSet) {
            rbItem.addActionListener(RotateAction.getInstance(Integer
                    .parseInt("180".trim())));
        }
        rbItem.setEnabled(true);

        rbItem = factory.getRotateSubMenu(270);
        if(actionSet) {
            rbItem.addActionListener(RotateAction.getInstance(Integer
                    .parseInt("270".trim())));
        }
        rbItem.setEnabled(true);

    }

    /**
     * メニュー（表示 -> ビューポート）の設定をする。。
     *
     * @param actionSet アクションを設定するか否か
     */
    protected void enableViewportMenu(boolean actionSet) {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // The same label string selects the submenu item and its ViewportAction, so each of the
        // three items is paired with the action for its own label.
        JMenuItem rbItem = factory.getViewportSubMenu("そのまま表示");
        if(actionSet) {
            rbItem.addActionListener(ViewportAction.getInstance("そのまま表示"));
        }
        rbItem.setEnabled(true);

        rbItem = factory.getViewportSubMenu("左上原点表示");
        if(actionSet) {
            rbItem.addActionListener(ViewportAction.getInstance("左上原点表示"));
        }
        rbItem.setEnabled(true);

        rbItem = factory.getViewportSubMenu("右上原点表示");
        if(actionSet) {
            rbItem.addActionListener(ViewportAction.getInstance("右上原点表示"));
        }
        rbItem.setEnabled(true);

    }

    /**
     * メニュー（表示 -> ウィンドウ幅に画像を合わせる）の設定をする。。
     *
     * @param actionSet アクションを設定するか否か
     */
    protected void enableWindowAdoptMenu(boolean actionSet) {

        // Switches the parent item and its width and height entries together.
        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // ウィンドウ幅に画像を合わせる
        JMenuItem cbItem = factory.getAdoptWindowMenu();
        if(actionSet) {
            // All three items receive the object returned by the same no-argument
            // AdoptAction.getInstance() call, so one adopt action handles clicks from the parent,
            // width and height entries.
            cbItem.addActionListener(AdoptAction.getInstance());
        }
        cbItem.setEnabled(true);

        // → 幅
        cbItem = factory.getAdoptWindowWidthMenu();
        if(actionSet) {
            cbItem.addActionListener(AdoptAction.getInstance());
        }
        cbItem.setEnabled(true);

        // → 高さ
        cbItem = factory.getAdoptWindowHeightMenu();
        if(actionSet) {
            cbItem.addActionListener(AdoptAction.getInstance());
        }
        cbItem.setEnabled(true);

    }

    /**
     * メニュー（表示 -> クリッピング画像登録）の設定をする。。
     *
     * @param actionSet アクションを設定するか否か
     */
    protected void enableImageRangeSelectMenu(boolean actionSet) {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // 表紙候補登録
        JMenuItem item = factory.getRegistCoverMenu();
        if(actionSet) {
            // Cover and spine registration use ImageRangeSelectAction keyed by
            // CanvasStateClipImage.ClipType, COVER for the first item and SPINE for the second.
            item.addActionListener(ImageRangeSelectAction
                    .getInstance(CanvasStateClipImage.ClipType.COVER));
        }
        item.setEnabled(true);

        // 背表紙候補登録
        item = factory.getRegistSpineMenu();
        if(actionSet) {
            item.addActionListener(ImageRangeSelectAction
                    .getInstance(CanvasStateClipImage.ClipType.SPINE));
        }
        item.setEnabled(true);

    }

    /**
     * メニュー（表示 -> サムネイル表示）の設定をする。。
     *
     * @param actionSet アクションを設定するか否か
     */
    protected void enableThumbnailViewMenu(boolean actionSet) {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // サムネイル表示
        JMenuItem item = factory.getViewThumbnailMenu();
        if(actionSet) {
            // The listener may be attached even when the check below leaves the item disabled.
            item.addActionListener(ThumbnailAction.getInstance());
        }
        // 本が開かれていない時や、デフォルト本のときは設定不可
        u672c book = IBooksVO.getInstance().get現在開いている本();
        // Same rule as the loupe item: disabled when nothing is open or the open value is a
        // DefaultBook.
        if(book == null || book instanceof DefaultBook) {
            item.setEnabled(false);
        }
        else {
            item.setEnabled(true);
        }

    }

    /**
     * メニュー（表示 -> メモリ情報）の設定をする。。
     */
    protected void enableMemoryInfoMenu() {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // メモリ情報
        JMenuItem item = factory.getMemoryInfoMenu();

        // デフォルトのとき、自動再生時以外は無効化
        StateType sType = SystemEnv.getInstance().getState();
        // Reads the application state from SystemEnv rather than this.type, so the item is enabled
        // for DEFAULT or AUTO_PLAY and disabled for any other StateType.
        if((sType == StateType.DEFAULT) || (sType == StateType.AUTO_PLAY)) {
            item.setEnabled(true);
        }
        else {
            item.setEnabled(false);
        }

    }

    /**
     * メニュー（表示 -> 画像カスタマイズ）の設定をする。。
     */
    protected void enableImageCustomizeMenu() {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // 画像カスタマイズ
        JMenuItem item = factory.getImageCusotmizeMenu();

        // デフォルトのとき、自動再生時以外は無効化
        StateType sType = SystemEnv.getInstance().getState();
        // Same DEFAULT or AUTO_PLAY rule as the memory information item.
        if((sType == StateType.DEFAULT) || (sType == StateType.AUTO_PLAY)) {
            item.setEnabled(true);
        }
        else {
            item.setEnabled(false);
        }

    }

    /**
     * メニュー（表示 -> 自動再生）の設定をする。
     */
    protected void enableAutoPlayMenu() {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // 自動再生
        JMenuItem item = factory.getAutoPlayMenu();

        StateType sType = SystemEnv.getInstance().getState();
        // Same DEFAULT or AUTO_PLAY rule; while auto play runs the item stays usable.
        if((sType == StateType.DEFAULT) || (sType == StateType.AUTO_PLAY)) {
            item.setEnabled(true);
        }
        else {
            item.setEnabled(false);
        }

    }

    /**
     * メニュー（環境設定）の設定をする。
     */
    protected void enableEnvSettingMenu() {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // 環境設定
        JMenuItem item = factory.getEnvSettingMenu();
        // Environment settings are enabled with no condition.
        item.setEnabled(true);

    }

    /**
     * メニュー（タブの有効化）の設定をする。
     */
    protected void enableTabMenu() {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // The tab toggle itself, set on the next line, is enabled only while isDefaultBookUsed()
        // is false.
        IBooksVO vo = IBooksVO.getInstance();

        // タブ
        factory.getViewTabMenu().setEnabled(!vo.isDefaultBookUsed());

        // タブ表示中のみ追加・削除を可とし、削除はタブが複数ある時だけ可とする
        if(factory.getViewTabMenu().isSelected()) {
            // Add follows isEnableAddTabMenu(); delete needs more than one entry in the tab list,
            // so a size of 1 disables it and a size of 2 enables it, which keeps the last tab from
            // being removed here.
            factory.getAddTabMenu().setEnabled(vo.isEnableAddTabMenu());
            factory.getDeleteTabMenu().setEnabled(vo.getタブリスト().size() > 1);
        }
        else {
            // With the tab view unselected both add and delete stay disabled whatever the tab
            // count.
            factory.getAddTabMenu().setEnabled(false);
            factory.getDeleteTabMenu().setEnabled(false);
        }

    }

    /**
     * 状態クラスの事後処理。
     *
     * @param canvas 表示対象となる Canvas
     * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState#postProcess(jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.ImageCanvas)
     */
    @Override
    public void postProcess(ImageCanvas canvas) {

        // Same type routing as preProcess, with the component hook before the menu hook and no
        // action for other canvas types.
        if(canvas instanceof JTabbedPane) {
            this.postProcess((JTabbedPane) canvas);
            this.postProcessMenu((JTabbedPane) canvas);
        }
        else if(canvas instanceof JScrollPane) {
            this.postProcess((JScrollPane) canvas);
            this.postProcessMenu((JScrollPane) canvas);
        }
        else if(canvas instanceof JPanel) {
            this.postProcess((JPanel) canvas);
            this.postProcessMenu((JPanel) canvas);
        }

    }

    /**
     * JTabbedPane を指定
     *
     * @param pane JTabbedPane を指定
     */
    protected abstract void postProcess(JTabbedPane pane);

    /**
     * JScrollPane を指定
     *
     * @param pane JScrollPane を指定
     */
    protected abstract void postProcess(JScrollPane pane);

    /**
     * JPanal を指定
     *
     * @param panel JPanal を指定
     */
    protected abstract void postProcess(JPanel panel);

    /**
     * JTabbedPaneを指定
     *
     * @param pane JTabbedPane を指定
     */
    protected abstract void postProcessMenu(JTabbedPane pane);

    /**
     * JScrollPaneを指定
     *
     * @param pane JScrollPane を指定
     */
    protected abstract void postProcessMenu(JScrollPane pane);

    /**
     * JPanalを指定
     *
     * @param panel JPanal を指定
     */
    protected abstract void postProcessMenu(JPanel panel);

    /**
     * メニュー（ファイル -> 開く）の設定をする。
     */
    protected void disableFileMenu() {

        // Disable helpers mirror the enable helpers; those without actionSet only change the
        // enabled flag.
        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // ファイル -> 開く
        JMenuItem item = factory.getFileOpenMenu();
        item.setEnabled(false);

    }

    /**
     * メニュー（全画面表示）の設定をする。
     */
    protected void disableFullScreenMenu() {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // 全画面表示
        JMenuItem item = factory.getViewFullScreenMenu();
        item.setEnabled(false);

    }

    /**
     * メニュー（閲覧履歴の利用）の設定をする。
     */
    protected void disableHistoryMenu() {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // 履歴新規登録・更新
        JMenuItem item = factory.getEnableHistoryMenu();
        item.setEnabled(false);

    }

    /**
     * メニュー（しおりの登録）の設定をする。
     */
    protected void disableRegisterBookmarkMenu() {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // しおりの登録
        JMenuItem item = factory.getRegisterBookmarkMenu();
        item.setEnabled(false);

    }

    /**
     * メニュー（本棚（サイト）の管理 -> ○○○○からインポート）、<br>
     * メニュー（本々棚（サイト）の管理 -> ○○○○に登録）の設定をする。
     */
    protected void disableOuterBookshelfMenu() {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // インポート
        JMenuItem item = factory.getOuterBookshelfImportSubMenu();
        // Both outer bookshelf items are disabled together, matching enableOuterBookshelfMenu.
        item.setEnabled(false);

        // 登録
        item = factory.getOuterBookshelfRegisterSubMenu();
        item.setEnabled(false);

    }

    /**
     * メニュー（表示 -> ルーペ）の設定をする。
     *
     * @param actionSet アクションを設定するか否か
     */
    protected void disableLoupeMenu(boolean actionSet) {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        JMenuItem cbItem = factory.getViewRoupeMenu();
        if(actionSet) {
            // Removes one registration of the listener returned by ViewLoupeAction.getInstance();
            // it detaches what enableLoupeMenu(true) added only when that call yields a matching
            // listener.
            cbItem.removeActionListener(ViewLoupeAction.getInstance());
        }
        // Disabled unconditionally, whereas the enable method checks the open u672c.
        cbItem.setEnabled(false);

    }

    /**
     * メニュー（表示 -> 回転）の設定をする。
     *
     * @param actionSet アクションを設定するか否か
     */
    protected void disableRotateMenu(boolean actionSet) {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        JMenuItem rbItem = factory.getRotateSubMenu(0);
        if(actionSet) {
            // Parses the same angles 0, 90, 180 and 270 as enableRotateMenu so each item loses the
            // action for its own angle.
            rbItem.removeActionListener(RotateAction.getInstance(Integer
                    .parseInt("  0".trim())));
        }
        rbItem.setEnabled(false);

        rbItem = factory.getRotateSubMenu(90);
        if(actionSet) {
            rbItem.removeActionListener(RotateAction.getInstance(Integer
                    .parseInt(" 90".trim())));
        }
        rbItem.setEnabled(false);

        rbItem = factory.getRotateSubMenu(180);
        if(actionSet) {
            rbItem.removeActionListener(RotateAction.getInstance(Integer
                    .parseInt("180".trim())));
        }
        rbItem.setEnabled(false);

        rbItem = factory.getRotateSubMenu(270);
        if(actionSet) {
            rbItem.removeActionListener(RotateAction.getInstance(Integer
                    .parseInt("270".trim())));
        }
        rbItem.setEnabled(false);

    }

    /**
     * メニュー（表示 -> ビューポート）の設定をする。。
     *
     * @param actionSet アクションを設定するか否か
     */
    protected void disableViewportMenu(boolean actionSet) {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        JMenuItem rbItem = factory.getViewportSubMenu("そのまま表示");
        if(actionSet) {
            // Each label selects both the item and the ViewportAction to remove, mirroring
            // enableViewportMenu.
            rbItem.removeActionListener(ViewportAction.getInstance("そのまま表示"));
        }
        rbItem.setEnabled(false);

        rbItem = factory.getViewportSubMenu("左上原点表示");
        if(actionSet) {
            rbItem.removeActionListener(ViewportAction.getInstance("左上原点表示"));
        }
        rbItem.setEnabled(false);

        rbItem = factory.getViewportSubMenu("右上原点表示");
        if(actionSet) {
            rbItem.removeActionListener(ViewportAction.getInstance("右上原点表示"));
        }
        rbItem.setEnabled(false);

    }

    /**
     * メニュー（表示 -> ウィンドウ幅に画像を合わせる）の設定をする。
     *
     * @param actionSet アクションを設定するか否か
     */
    protected void disableWindowAdoptMenu(boolean actionSet) {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // ウィンドウ幅に画像を合わせる
        JMenuItem cbItem = factory.getAdoptWindowMenu();
        if(actionSet) {
            // Each of the three items loses one AdoptAction registration, matching the three adds
            // in enableWindowAdoptMenu.
            cbItem.removeActionListener(AdoptAction.getInstance());
        }
        cbItem.setEnabled(false);

        // → 幅
        cbItem = factory.getAdoptWindowWidthMenu();
        if(actionSet) {
            cbItem.removeActionListener(AdoptAction.getInstance());
        }
        cbItem.setEnabled(false);

        // → 高さ
        cbItem = factory.getAdoptWindowHeightMenu();
        if(actionSet) {
            cbItem.removeActionListener(AdoptAction.getInstance());
        }
        cbItem.setEnabled(false);

    }

    /**
     * メニュー（表示 -> クリッピング画像登録）の設定をする。
     *
     * @param actionSet アクションを設定するか否か
     */
    protected void disableImageRangeSelectMenu(boolean actionSet) {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // -------- 各サブメニュー -------------

        // 表紙候補登録
        JMenuItem item = factory.getRegistCoverMenu();
        if(actionSet) {
            // COVER and SPINE match the keys used when the listeners were attached.
            item.removeActionListener(ImageRangeSelectAction
                    .getInstance(CanvasStateClipImage.ClipType.COVER));
        }
        item.setEnabled(false);
        // 背表紙候補登録
        item = factory.getRegistSpineMenu();
        if(actionSet) {
            item.removeActionListener(ImageRangeSelectAction
                    .getInstance(CanvasStateClipImage.ClipType.SPINE));
        }
        item.setEnabled(false);

    }

    /**
     * メニュー（表示 -> サムネイル表示）の設定をする。。
     *
     * @param actionSet アクションを設定するか否か
     */
    protected void disableThumbnailViewMenu(boolean actionSet) {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // サムネイル表示
        JMenuItem item = factory.getViewThumbnailMenu();
        if(actionSet) {
            // Disabled without the open-u672c check used by enableThumbnailViewMenu.
            item.removeActionListener(ThumbnailAction.getInstance());
        }
        item.setEnabled(false);

    }

    /**
     * メニュー（表示 -> メモリ情報）の設定をする。。
     */
    protected void disableMemoryInfoMenu() {

        // Unlike enableMemoryInfoMenu there is no state check: the item is disabled whatever
        // SystemEnv reports.
        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // メモリ情報
        JMenuItem item = factory.getMemoryInfoMenu();

        // 無効化
        item.setEnabled(false);

    }

    /**
     * メニュー（表示 -> 画像カスタマイズ）の設定をする。。
     */
    protected void disableImageCustomizeMenu() {

        // Disabled whatever the SystemEnv state, unlike the enable method.
        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // 画像カスタマイズ
        JMenuItem item = factory.getImageCusotmizeMenu();

        // 無効化
        item.setEnabled(false);

    }

    /**
     * メニュー（表示 -> 自動再生）の設定をする。
     */
    protected void disableAutoPlayMenu() {

        // Disabled whatever the SystemEnv state, unlike enableAutoPlayMenu.
        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // 自動再生
        JMenuItem item = factory.getAutoPlayMenu();

        // 無効化
        item.setEnabled(false);

    }

    /**
     * メニュー（環境設定）の設定をする。
     */
    protected void disableEnvSettingMenu() {

        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // 環境設定
        JMenuItem item = factory.getEnvSettingMenu();

        // 無効化
        item.setEnabled(false);

    }

    /**
     * メニュー（タブの有効化）の設定をする。
     */
    protected void disableTabMenu() {

        // All three tab items are disabled without looking at the tab view selection, the tab
        // count or whether the default book is used.
        MenuFactory factory = IBooksFactory.getInstance().getViewerFactory()
                .getMenuFactory();

        // タブ
        factory.getViewTabMenu().setEnabled(false);
        factory.getAddTabMenu().setEnabled(false);
        factory.getDeleteTabMenu().setEnabled(false);

    }

    /**
     * 状態クラスの実際の処理。
     *
     * @param g Canvas へ描画するGraphics2D
     * @see jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState#paintComponent(java.awt.Graphics2D)
     */
    @Override
    public void paintComponent(Graphics2D g) {

        // Nothing is drawn and neither paint hook runs while the canvas field is null; preProcess
        // and postProcess work on their parameter, not on this field.
        if(canvas != null) {
            // ----------------------------------------------------
            // 事前処理
            // ----------------------------------------------------
            this.prePaintComponent(g);

            // ----------------------------------------------------
            // 実際の処理
            // ----------------------------------------------------

            // 画像回転設定値
            int rotate = SystemEnv.getInstance().getImageInfo().getRotate();

            // 現在ページの画像情報を取得する
            PageImage[] pageImages = this.canvas.book
                    .getCurrentPageInBook().get画像情報();

            // 画像情報がない場合は再描画を要求して戻る
            if(pageImages == null) {
                // With no page images the method asks for a repaint within 1 ms and returns;
                // prePaintComponent has already run but postPaintComponent is skipped, and
                // painting is retried until get画像情報() returns an array.
                this.canvas.repaint(1);
                return;
            }

            // Only the first page image is drawn; getImage receives the rotation setting and
            // false.
            BufferedImage drawImage = pageImages[0].getImage(rotate, false);

            IBooksImageUtils util = IBooksImageUtils.getInstance();
            // The transform is rebuilt on every paint from the image and angle and stored in the
            // field, so postPaintComponent sees the transform used for this draw while
            // prePaintComponent sees the one from the previous paint.
            this.affineTransform = util.getRotateAffineTransform(drawImage,
                    rotate);

            // 画像自体のカスタマイズ - 明暗
            ImageInfo info = ImageInfo.getInstance();
            // Rescaling applies only when brightness customisation is on in ImageInfo and
            // ImageInfo accepts the image's BufferedImage type; otherwise the image is drawn as
            // getImage returned it.
            if(info.isCustomizeBrightness()) {
                if(info.isCustomizble(drawImage.getType())) {

                    // --------------------------
                    // scaleを利用する
                    // --------------------------
                    drawImage = util.getRescaleImage(drawImage,
                            info.getFs(drawImage.getType()),
                            info.getOffsets(drawImage.getType()));
                    // Logs the type of the rescaled image, which may differ from the source
                    // image's type.
                    log.debug("ImageType: " + drawImage.getType());
                }
            }

            // Draws with the rotation transform, passing the canvas as the ImageObserver.
            g.drawImage(drawImage, this.affineTransform, this.canvas);

            // 事後処理
            this.postPaintComponent(g);
        }

    }

    /**
     * Canvas に表示する前に施す前処理。
     */
    protected abstract void prePaintComponent(Graphics2D g);

    /**
     * Canvas に表示した後に施す後処理。
     */
    protected abstract void postPaintComponent(Graphics2D g);

    /**
     * 指定されたオブジェクトと、その抽象クラスが等しいか否かを比較する。
     *
     * @param obj 比較対象となる対象
     * @return 等しければ true 、そうでなければ false
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {

        // Two states are equal when their types are the same constant, compared by identity.
        if(obj instanceof AbstractCanvasState) {
            return this.type == ((AbstractCanvasState) obj).type;
        }
        else if(obj instanceof StateType) {
            // A state also equals a bare StateType of its own type, so a state can be compared
            // directly against a constant.
            return this.type.equals((StateType) obj);
        }

        // Any other object, including null, is unequal.
        return false;

    }

}
