/*
 * Example plug-in (stand-in, not part of the program): an ImagePlugin that lets the viewer show
 * WebP pages (.webp). Built into plugin/example-plugin.jar; the decoding is done by the
 * TwelveMonkeys ImageIO WebP reader, whose jars go to plugin/lib/.
 */
package plugin.example;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.ImagePlugin;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.DataBrokenException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.NotImplementedException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.exception.PluginException;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo.PictureInfoVO;
import jp.gr.java_conf.jo.ZipImageViewer.manager.plugin.vo.PluginInfoVO;

import com.twelvemonkeys.imageio.plugins.webp.WebPImageReaderSpi;

/**
 * Decodes .webp pages for the viewer through the TwelveMonkeys WebP reader. getPicture and
 * getPreview both go through read, which applies an optional source region and subsampling step,
 * stores format, aspect ratio and raw type in the PictureInfoVO, turns IOException into
 * DataBrokenException and disposes the reader.
 */
public class WebPImagePlugin implements ImagePlugin {

	private final PluginInfoVO pluginInfo = new PluginInfoVO();

	public WebPImagePlugin() {
		pluginInfo.setPluginName("webp（example）");
		pluginInfo.setVersion("1.0");
		pluginInfo.setAuthor("example plug-in");
		pluginInfo.setEmail("");
		pluginInfo.setDetail("WebP 画像を TwelveMonkeys ImageIO で読み込みます。");
		pluginInfo.setSuffixes(new TreeSet<String>(Collections.singleton("webp")));
	}

	@Override
	public PluginInfoVO getPluginInfo() {
		return pluginInfo;
	}

	@Override
	public void configurationDlg(Component parent, boolean modal) throws PluginException {
		throw new NotImplementedException();
	}

	@Override
	public BufferedImage getPicture(InputStream is, PictureInfoVO info) throws PluginException {
		return read(is, null, 1, info);
	}

	/**
	 * bounds (may be null) is the region read, size the subsampling step (1, 2, 4, ...).
	 */
	@Override
	public BufferedImage getPreview(InputStream is, Rectangle bounds, int size, PictureInfoVO info)
			throws PluginException {
		return read(is, bounds, size, info);
	}

	private BufferedImage read(InputStream is, Rectangle bounds, int step, PictureInfoVO info)
			throws PluginException {
		ImageReader reader = null;
		try (ImageInputStream iis = ImageIO.createImageInputStream(is)) {
			reader = new WebPImageReaderSpi().createReaderInstance(null);
			reader.setInput(iis);
			ImageReadParam param = reader.getDefaultReadParam();
			if (bounds != null) {
				param.setSourceRegion(bounds);
			}
			if (step > 1) {
				param.setSourceSubsampling(step, step, 0, 0);
			}
			BufferedImage image = reader.read(0, param);
			info.setFormat(reader.getFormatName());
			info.setAspectRatio(reader.getAspectRatio(0));
			info.setType(reader.getRawImageType(0));
			return image;
		} catch (IOException e) {
			throw new DataBrokenException(e);
		} finally {
			if (reader != null) {
				reader.dispose();
			}
		}
	}
}
