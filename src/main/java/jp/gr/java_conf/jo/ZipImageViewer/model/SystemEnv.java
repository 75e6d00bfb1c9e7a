/*
 * Keeps one process-wide set of viewer settings, each with a default value, behind the static
 * instance returned by getInstance. Setters that notify do so through the inherited changes object
 * using display-style property names rather than field names, so listeners must match those
 * strings. Some setters fire before storing, so a listener reading this instance during the event
 * still sees the old value, while others store first and fire after. Several setters also push the
 * value to the currently open u672c obtained from IBooksVO, and the boolean fire parameter on some
 * lets callers update silently.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Date;

import jp.gr.java_conf.jo.ZipImageViewer.image.IBooksImageUtils;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;

import org.apache.log4j.Logger;

public class SystemEnv extends AbstractVO {

	/**
	 * Created during class initialization, before log below is assigned, so the constructor and
	 * field initializers must not use log; they only set defaults and call ImageInfo.getInstance.
	 */
	private static final SystemEnv instance = new SystemEnv();

	private static Logger log = Logger.getLogger(SystemEnv.class.getName());

	public static SystemEnv getInstance() {
		return instance;
	}

	private final int プロパティ数 = 28;

	private boolean タブ表示 = false;

	private boolean 履歴リスト有効 = false;

	private boolean ルーペ表示 = false;

	private boolean ウィンドウサイズに合わせる = false;

	private boolean ウィンドウサイズ幅に合わせる = false;

	private boolean ウィンドウサイズ高に合わせる = false;

	/**
	 * Stored and handed out by reference: getウィンドウ returns this same Rectangle, so changing it in
	 * place alters the setting without any event; the default places a 640 by 480 window at 50,
	 * 50.
	 */
	private Rectangle ウィンドウ = new Rectangle(50, 50, 640, 480);

	private int 定期保存間隔 = 5;

	private int MaxThreadNums = 8;

	private int ResourceDisposeType = 3;

	private String encoding = "UTF-8";

	private int dividerTotal = 150;

	private int dividerRight = 400;

	private int dividerFolderTree = 150;

	/**
	 * Captured once when the singleton is built and never reassigned, since there is no setter.
	 */
	private ImageInfo imageInfo = ImageInfo.getInstance();

	private double ルーペ拡大率 = 0.2;

	private int ルーペ拡大範囲 = 70;

	private IBooksImageUtils.InterPollation 拡大縮小法 = IBooksImageUtils.InterPollation.BICUBIC;

	private boolean 丸ルーペ = true;

	private String defaultBookImagePath = "";

	private int supportPDFandRAR = 6;

	private boolean useCoverIcon = true;

	private boolean saveImageSize = false;

	private double imageSizeLimit = 1.0;

	private boolean useBookShelf = true;

	/**
	 * Starts at InnerTree.ROOT; setTreePosition stores any string without checking it.
	 */
	private String treePosition = InnerTree.ROOT;

	private int viewport = 0;

	private int sortType = 0;

	private String defaultURL = "http://www.google.com/";

	private boolean フルスクリーン = false;

	private boolean showMemoryInfo = false;

	private boolean showBrightnessCustomize = false;

	private boolean showEnvSetting = false;

	private boolean showAutoPlay = false;

	private boolean scalingImage = false;

	private boolean clickedMaxWindow = false;

	private boolean rebooting = false;

	/**
	 * Set when the singleton is built, which happens when this class is first initialized, and
	 * fixed from then on since it is final with no setter.
	 */
	private final Date 起動時間 = new Date();

	private boolean www = false;

	private int skipChars = 4;

	private int 整形桁数 = 3;

	private boolean horizontalScrollFix = false;

	private boolean verticalScrollFix = false;

	private CanvasState.StateType state = CanvasState.StateType.DEFAULT;

	private boolean imageOnly = true;

	private boolean loadEnvAndBooks = true;

	private boolean forceLoadBooks = false;

	/**
	 * Protected so subclasses can be created; getInstance still returns only the static instance.
	 */
	protected SystemEnv() {
	}

	public boolean isUseBookShelf() {
		return useBookShelf;
	}

	/**
	 * Stores before firing under the name 本棚機能を使用, so listeners reading isUseBookShelf during the
	 * event already see the new value.
	 */
	public void setUseBookShelf(boolean useBookShelf) {
		boolean oldValue = this.useBookShelf;
		this.useBookShelf = useBookShelf;
		this.changes.firePropertyChange("本棚機能を使用", oldValue, useBookShelf);
	}

	public boolean isタブ表示() {
		return タブ表示;
	}

	/**
	 * Fires before storing, so a listener calling isタブ表示 during the event gets the previous value.
	 */
	public void setタブ表示(boolean タブ表示) {
		this.changes.firePropertyChange("タブ表示", isタブ表示(), タブ表示);
		this.タブ表示 = タブ表示;
	}

	public boolean is履歴リスト有効() {
		return 履歴リスト有効;
	}

	/**
	 * With fire false the flag changes silently; with fire true the event is raised before the
	 * field is updated.
	 */
	public void set履歴リスト有効(boolean 履歴リスト有効, boolean fire) {
		if(fire) {
			this.changes.firePropertyChange("履歴リスト有効", is履歴リスト有効(), 履歴リスト有効);
		}
		this.履歴リスト有効 = 履歴リスト有効;
	}

	public boolean isフルスクリーン() {
		return フルスクリーン;
	}

	public void setフルスクリーン(boolean フルスクリーン) {
		this.フルスクリーン = フルスクリーン;
	}

	public boolean isルーペ表示() {
		return ルーペ表示;
	}

	/**
	 * Unlike set履歴リスト有効, this stores first and fires afterwards when fire is true.
	 */
	public void setルーペ表示(boolean ルーペ表示, boolean fire) {
		boolean old = this.ルーペ表示;
		this.ルーペ表示 = ルーペ表示;
		if(fire) {
			this.changes.firePropertyChange("ルーペ表示", old, this.ルーペ表示);
		}
	}

	public boolean isウィンドウサイズに合わせる() {
		return ウィンドウサイズに合わせる;
	}

	/**
	 * The event fires only when the value actually changes and fire is true, but the value is
	 * forwarded to the open u672c on every call, even an unchanged one; with no open u672c only
	 * this setting is updated. The width and height variants below follow the same steps under
	 * their own property names.
	 */
	public void setウィンドウサイズに合わせる(boolean ウィンドウサイズに合わせる, boolean fire) {
		boolean oldValue = this.ウィンドウサイズに合わせる;
		this.ウィンドウサイズに合わせる = ウィンドウサイズに合わせる;
		if(oldValue != ウィンドウサイズに合わせる && fire) {
			this.changes.firePropertyChange("ウィンドウサイズに合わせる", oldValue, ウィンドウサイズに合わせる);
		}
		if(IBooksVO.getInstance().get現在開いている本() != null) {
			IBooksVO.getInstance().get現在開いている本().setウィンドウサイズに合わせる(ウィンドウサイズに合わせる);
		}
	}

	public boolean isウィンドウサイズ幅に合わせる() {
		return ウィンドウサイズ幅に合わせる;
	}

	public void setウィンドウサイズ幅に合わせる(boolean ウィンドウサイズ幅に合わせる, boolean fire) {
		boolean oldValue = this.ウィンドウサイズ幅に合わせる;
		this.ウィンドウサイズ幅に合わせる = ウィンドウサイズ幅に合わせる;
		if(oldValue != ウィンドウサイズ幅に合わせる && fire) {
			this.changes.firePropertyChange("ウィンドウサイズ(幅)に合わせる", oldValue, ウィンドウサイズ幅に合わせる);
		}
		if(IBooksVO.getInstance().get現在開いている本() != null) {
			IBooksVO.getInstance().get現在開いている本().setウィンドウサイズ幅に合わせる(ウィンドウサイズ幅に合わせる);
		}
	}

	public boolean isウィンドウサイズ高に合わせる() {
		return ウィンドウサイズ高に合わせる;
	}

	public void setウィンドウサイズ高に合わせる(boolean ウィンドウサイズ高に合わせる, boolean fire) {
		boolean oldValue = this.ウィンドウサイズ高に合わせる;
		this.ウィンドウサイズ高に合わせる = ウィンドウサイズ高に合わせる;
		if(oldValue != ウィンドウサイズ高に合わせる && fire) {
			this.changes.firePropertyChange("ウィンドウサイズ(高)に合わせる", oldValue, ウィンドウサイズ高に合わせる);
		}
		if(IBooksVO.getInstance().get現在開いている本() != null) {
			IBooksVO.getInstance().get現在開いている本().setウィンドウサイズ高に合わせる(ウィンドウサイズ高に合わせる);
		}
	}

	public int getプロパティ数() {
		return プロパティ数;
	}

	public Rectangle getウィンドウ() {
		return ウィンドウ;
	}

	/**
	 * The argument must not be null: the debug log reads its x, y, width and height after it has
	 * been stored and the event fired.
	 */
	public void setウィンドウ(Rectangle ウィンドウ) {
		this.changes.firePropertyChange("ウィンドウ", this.getウィンドウ(), ウィンドウ);
		this.ウィンドウ = ウィンドウ;

		log.debug("Bounds: (" + ウィンドウ.x + ", " + ウィンドウ.y + ", " + ウィンドウ.width + ", " + ウィンドウ.height + ")");
	}

	/**
	 * Builds a new Dimension on each call from the stored window, so with the defaults it returns
	 * 640 by 480.
	 */
	public Dimension getPrefferedSize() {
		return new Dimension(ウィンドウ.width, ウィンドウ.height);
	}

	public int get定期保存間隔() {
		return 定期保存間隔;
	}

	public void set定期保存間隔(int 定期保存間隔) {
		this.changes.firePropertyChange("定期保存間隔(分)", this.get定期保存間隔(), 定期保存間隔);
		this.定期保存間隔 = 定期保存間隔;
	}

	public int getMaxThreadNums() {
		return MaxThreadNums;
	}

	public Date get起動時間() {
		return 起動時間;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public int getResourceDisposeType() {
		return ResourceDisposeType;
	}

	public void setResourceDisposeType(int resourceDisposeType) {
		ResourceDisposeType = resourceDisposeType;
	}

	public int getDividerRight() {
		return dividerRight;
	}

	public void setDividerRight(int dividerRight) {
		this.dividerRight = dividerRight;
	}

	public int getDividerTotal() {
		return dividerTotal;
	}

	public void setDividerTotal(int dividerTotal) {
		this.dividerTotal = dividerTotal;
	}

	public int getDividerFolderTree() {
		return dividerFolderTree;
	}

	public void setDividerFolderTree(int dividerFolderTree) {
		this.dividerFolderTree = dividerFolderTree;
	}

	public int getルーペ拡大範囲() {
		return ルーペ拡大範囲;
	}

	public void setルーペ拡大範囲(int ルーペ拡大範囲) {
		this.ルーペ拡大範囲 = ルーペ拡大範囲;
	}

	public double getルーペ拡大率() {
		return ルーペ拡大率;
	}

	public void setルーペ拡大率(double ルーペ拡大率) {
		this.ルーペ拡大率 = ルーペ拡大率;
	}

	public IBooksImageUtils.InterPollation get拡大縮小法() {
		return 拡大縮小法;
	}

	/**
	 * Fires before storing, then forwards the value to the open u672c if there is one; a listener
	 * calling getScaleType during the event still gets the code for the old setting.
	 */
	public void set拡大縮小法(IBooksImageUtils.InterPollation 拡大縮小法) {
		this.changes.firePropertyChange("拡縮補間法", this.get拡大縮小法(), 拡大縮小法);
		this.拡大縮小法 = 拡大縮小法;

		if(IBooksVO.getInstance().get現在開いている本() != null) {
			IBooksVO.getInstance().get現在開いている本().set拡大縮小法(拡大縮小法);
		}
	}

	public boolean is丸ルーペ() {
		return 丸ルーペ;
	}

	public void set丸ルーペ(boolean 丸ルーペ) {
		this.丸ルーペ = 丸ルーペ;
	}

	public int getSupportPDFandRAR() {
		return supportPDFandRAR;
	}

	public void setSupportPDFandRAR(int supportPDFandRAR) {
	}

	public boolean isClickedMaxWindow() {
		return clickedMaxWindow;
	}

	public void setClickedMaxWindow(boolean clickedMaxWindow) {
		this.clickedMaxWindow = clickedMaxWindow;
	}

	public String getDefaultBookImagePath() {
		return defaultBookImagePath;
	}

	public void setDefaultBookImagePath(String defaultBookImagePath) {
		this.defaultBookImagePath = defaultBookImagePath;
	}

	public boolean isUseCoverIcon() {
		return useCoverIcon;
	}

	public void setUseCoverIcon(boolean useCoverIcon) {
		this.useCoverIcon = useCoverIcon;
	}

	public boolean isSaveImageSize() {
		return saveImageSize;
	}

	public void setSaveImageSize(boolean saveImageSize) {
		this.saveImageSize = saveImageSize;
	}

	public double getImageSizeLimit() {
		return imageSizeLimit;
	}

	public void setImageSizeLimit(double imageSizeLimit) {
		this.imageSizeLimit = imageSizeLimit;
	}

	public String getDefaultURL() {
		return defaultURL;
	}

	public void setDefaultURL(String defaultURL) {
		this.defaultURL = defaultURL;
	}

	public boolean isWww() {
		return www;
	}

	public void setWww(boolean www) {
		this.www = www;
	}

	public int getSortType() {
		return sortType;
	}

	/**
	 * Stores first, then fires ファイルソート, so listeners can read the new value with getSortType.
	 */
	public void setSortType(int sortType) {
		int oldValue = this.sortType;
		this.sortType = sortType;
		this.changes.firePropertyChange("ファイルソート", oldValue, this.sortType);
	}

	public int getSkipChars() {
		return skipChars;
	}

	public void setSkipChars(int skipChars) {
		this.skipChars = skipChars;
	}

	public int get整形桁数() {
		return 整形桁数;
	}

	public void set整形桁数(int 整形桁数) {
		this.整形桁数 = 整形桁数;
	}

	public int getViewport() {
		return viewport;
	}

	/**
	 * Stores, fires 表示位置, then passes the same value to the open u672c, so that u672c is updated
	 * only after listeners have run.
	 */
	public void setViewport(int viewport) {
		int oldValue = this.viewport;
		this.viewport = viewport;
		this.changes.firePropertyChange("表示位置", oldValue, this.viewport);

		if(IBooksVO.getInstance().get現在開いている本() != null) {
			IBooksVO.getInstance().get現在開いている本().setViewport(viewport);
		}
	}

	public boolean isImageOnly() {
		return imageOnly;
	}

	public void setImageOnly(boolean imageOnly) {
		this.imageOnly = imageOnly;
	}

	public boolean isLoadEnvAndBooks() {
		return loadEnvAndBooks;
	}

	public void setLoadEnvAndBooks(boolean loadEnvAndBooks) {
		this.loadEnvAndBooks = loadEnvAndBooks;
	}

	public boolean isHorizontalScrollFix() {
		return horizontalScrollFix;
	}

	public void setHorizontalScrollFix(boolean horizontalScrollFix) {
		this.horizontalScrollFix = horizontalScrollFix;
	}

	public boolean isVerticalScrollFix() {
		return verticalScrollFix;
	}

	public void setVerticalScrollFix(boolean verticalScrollFix) {
		this.verticalScrollFix = verticalScrollFix;
	}

	public boolean isShowMemoryInfo() {
		return showMemoryInfo;
	}

	/**
	 * The four panel flags here follow one pattern: capture the old value, store the new one, then
	 * fire only when fire is true.
	 */
	public void setShowMemoryInfo(boolean showMemoryInfo, boolean fire) {
		boolean oldValue = this.showMemoryInfo;
		this.showMemoryInfo = showMemoryInfo;
		if(fire) {
			this.changes.firePropertyChange("メモリ情報", oldValue, showMemoryInfo);
		}
	}

	public boolean isShowEnvSetting() {
		return showEnvSetting;
	}

	public void setShowEnvSetting(boolean showEnvSetting, boolean fire) {
		boolean oldValue = this.showEnvSetting;
		this.showEnvSetting = showEnvSetting;
		if(fire) {
			this.changes.firePropertyChange("環境設定", oldValue, showEnvSetting);
		}
	}

	public boolean isShowAutoPlay() {
		return showAutoPlay;
	}

	public void setShowAutoPlay(boolean showAutoPlay, boolean fire) {
		boolean oldValue = this.showAutoPlay;
		this.showAutoPlay = showAutoPlay;
		if(fire) {
			this.changes.firePropertyChange("オートプレイ", oldValue, showAutoPlay);
		}
	}

	public boolean isShowBrightnessCustomize() {
		return showBrightnessCustomize;
	}

	public void setShowBrightnessCustomize(boolean showBrightnessCustomize, boolean fire) {
		boolean oldValue = this.showBrightnessCustomize;
		this.showBrightnessCustomize = showBrightnessCustomize;
		if(fire) {
			this.changes.firePropertyChange("画像調整", oldValue, showBrightnessCustomize);
		}
	}

	/**
	 * Maps the interpolation setting to an int by identity comparison: AREA_AVERAGING gives 16,
	 * BICUBIC 3, BILINEAR 2, REPLICATE 8, and any other value, including null, falls through to 1;
	 * with the default BICUBIC the result is 3.
	 */
	public int getScaleType() {
		int scaleType = 1;
		if(this.get拡大縮小法() == IBooksImageUtils.InterPollation.AREA_AVERAGING) {
			scaleType = 16;
		} else if(this.get拡大縮小法() == IBooksImageUtils.InterPollation.BICUBIC) {
			scaleType = 3;
		} else if(this.get拡大縮小法() == IBooksImageUtils.InterPollation.BILINEAR) {
			scaleType = 2;
		} else if(this.get拡大縮小法() == IBooksImageUtils.InterPollation.REPLICATE) {
			scaleType = 8;
		}
		return scaleType;
	}

	/**
	 * Stores then fires キャンバス状態, using the state captured beforehand as the old value.
	 */
	public void setState(CanvasState.StateType state) {
		CanvasState.StateType old = this.state;
		this.state = state;
		this.changes.firePropertyChange("キャンバス状態", old, state);
	}

	public CanvasState.StateType getState() {
		return state;
	}

	public void setMaxThreadNums(int maxThreadNums) {
		// Fires 画像先読みスレッド数 before storing; no range check is made, so zero or negative counts are
		// stored as given.
		this.changes.firePropertyChange("画像先読みスレッド数", this.getMaxThreadNums(), maxThreadNums);
		MaxThreadNums = maxThreadNums;
	}

	public ImageInfo getImageInfo() {
		return imageInfo;
	}

	public boolean isScalingImage() {
		return scalingImage;
	}

	public void setScalingImage(boolean scalingImage) {
		this.scalingImage = scalingImage;
	}

	public boolean isForceLoadBooks() {
		return forceLoadBooks;
	}

	public void setForceLoadBooks(boolean forceLoadBooks) {
		this.forceLoadBooks = forceLoadBooks;
	}

	public boolean isRebooting() {
		return rebooting;
	}

	public void setRebooting(boolean rebooting) {
		this.rebooting = rebooting;
	}

	public String getTreePosition() {
		return treePosition;
	}

	/**
	 * Stores then fires 本棚位置; the old value is captured first because the field is overwritten
	 * before the event.
	 */
	public void setTreePosition(String treePosition) {
		String oldValue = this.treePosition;
		this.treePosition = treePosition;
		this.changes.firePropertyChange("本棚位置", oldValue, treePosition);
	}

}
