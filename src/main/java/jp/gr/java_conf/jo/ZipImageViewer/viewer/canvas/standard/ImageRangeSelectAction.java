/*
 * Keeps one cached ActionListener per clip type in a static map. On an action it puts SystemEnv
 * into the range-selection state for that type: COVER gives SELECT_IMG_RANGE_COVOR and SPINE gives
 * SELECT_IMG_RANGE_SPINE.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;

import org.apache.log4j.Logger;

public class ImageRangeSelectAction implements ActionListener
{
	static Logger log = Logger.getLogger(ImageRangeSelectAction.class.getName());

	/** インスタンス管理マップ */
	private static Map<CanvasStateClipImage.ClipType, ImageRangeSelectAction> instanceMap = new HashMap<CanvasStateClipImage.ClipType, ImageRangeSelectAction>();
	/** クリッピング種別  */
	private final CanvasStateClipImage.ClipType type;
	/** アクションイベントが発生した時間 */
	private long when = Long.MIN_VALUE;

	/**
	 * コンストラクタ。
	 * @param type クリッピング種別。
	 */
	private ImageRangeSelectAction(CanvasStateClipImage.ClipType type)
	{
		this.type = type;

		log.debug("" + type.toString() + " のアクションインスタンスを生成しました。");
	}

	/**
	 * 本インスタンスを取得
	 * @param type クリッピング種別。
	 * @return 種別ごとのインスタンス。
	 */
	public static ImageRangeSelectAction getInstance(CanvasStateClipImage.ClipType type)
	{
		ImageRangeSelectAction act = instanceMap.get(type);
		if (act == null)
		{
			synchronized (ImageRangeSelectAction.class)
			{
				// The second lookup, made under the class lock, ensures only one instance is
				// created per type when several threads ask at once.
				act = instanceMap.get(type);
				if (act == null)
				{
					act = new ImageRangeSelectAction(type);
					instanceMap.put(type, act);
				}
			}
		}

		return act ;
	}

	/**
	 * アクションイベント。
	 * <br>
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// 同一イベントの重複処理を防ぐ
		if (when == e.getWhen()) return ;
		// The initial MIN_VALUE lets the first event through; after that, an event with the same
		// timestamp as the last one handled is skipped.
		when = e.getWhen();

		SystemEnv env = SystemEnv.getInstance();
		// Only COVER and SPINE change the state; any other type is only logged.
		if (type == CanvasStateClipImage.ClipType.COVER)
		{
			env.setState(CanvasState.StateType.SELECT_IMG_RANGE_COVOR);
		}
		else if (type == CanvasStateClipImage.ClipType.SPINE)
		{
			env.setState(CanvasState.StateType.SELECT_IMG_RANGE_SPINE);
		}

		log.debug("" + type.toString() + " の画像選択画面が選択されました。");
	}

}
