package jp.gr.java_conf.jo.ZipImageViewer.manager.plugin;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.PluginException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo.PictureInfoVO;

/**
 * Plugin that decodes a file format into a full image or a thumbnail preview.
 */
public interface ImagePlugin extends PluginInterface {
	/**読み込み対象ファイルを画像としてデコードして返す
	 * @param is	プラグイン対象形式ファイルのInputStream
	 * @param info	プラグイン対象形式ファイルの画像情報VO
	 * @return		読み込んだ画像
	 * @throws PluginException
	 */
	BufferedImage getPicture(InputStream is, PictureInfoVO info)throws PluginException;

	/**読み込み対象ファイルからプレビュー画像としてサムネイルを返す
	 * @param is	プラグイン対象形式ファイルのInputStream
	 * @param bounds	読み込む領域
	 * @param size	プレビュー画像の大きさ
	 * @param info	プラグイン対象形式ファイルの画像情報VO
	 * @return		読み込んだ画像
	 * @throws PluginException
	 */
	BufferedImage getPreview(InputStream is, Rectangle bounds, int size, PictureInfoVO info) throws PluginException;
}
