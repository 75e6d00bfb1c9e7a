/*
 * Builds the viewer's floatable toolbar as a singleton that is created eagerly. The constructor
 * adds, in order, a separator group, a bookmark button, an unmaximize button, a second separator
 * group, and two toggle buttons that write scroll-fix flags into SystemEnv. No button keeps state
 * in the toolbar; each acts on shared singletons such as IBooksVO, SystemEnv, IBooksUtils and the
 * menu factory. The nested ScaleNumberFormatter reads a scale text as an Integer percentage from 1
 * to MAX_NUM.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.text.NumberFormatter;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ImageButton;
import jp.gr.java_conf.jo.ZipImageViewer.image.parts.ImageToggleButton;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.Bookmark;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;

import org.apache.log4j.Logger;

public class IBooksToolBarImpl extends JToolBar implements IBooksToolBar {
    
    static Logger log = Logger.getLogger(IBooksToolBarImpl.class.getName());

    /**
     * This must stay declared before instance, because static initializers run in source order and
     * the constructor's button setup already calls rBundle.getString.
     */
    private static IBooksResourceBundle rBundle = IBooksResourceBundle.getInstance();
    
    /**
     * Built during class initialization, so the first reference to this class constructs the whole
     * toolbar and all its buttons.
     */
    private final static IBooksToolBarImpl instance = new IBooksToolBarImpl();
    
    private IBooksToolBarImpl() {
        
        // Lets the user drag the toolbar out of its container.
        this.setFloatable(true);    
        
        setSeparator();
        setupBookmarkButton();
        setupDummyButton();
        
        setSeparator();
        setupHorizontalScrollFixedButton();
        setupVerticalScrollFixedButton();
        
    }
    
    
    
    public static IBooksToolBarImpl getInstance() {
        return instance;
    }
    
    /**
     * 薄い縦線を追加。
     * <br>ツールバーの区切りに使う。
     * 
     */
    protected void setSeparator() {
        // 区切りを追加
        this.addSeparator();
        // 区切り線を縦向きにした物
        JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        // Gives the vertical line a fixed 10x24 slot between the two gaps that addSeparator
        // inserts on either side.
        separator.setPreferredSize(new Dimension(10, 24));
        this.add(separator);
        // 区切りを追加
        this.addSeparator();
    }
    
    /**
     * ダミーボタンセットアップ
     * 
     */
    protected void setupDummyButton() {
        // The label is a fixed literal rather than a rBundle lookup, so this button's text is not
        // localized.
        JButton fullScreenButton = new JButton("最大化解除");
        fullScreenButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // After unmaximizing the window, the full-screen menu item is unchecked so that
                // the menu matches the window state again.
                IBooksUtils.getInstance().unmaximizeWindow();
                IBooksFactory.getInstance().getViewerFactory().getMenuFactory().getViewFullScreenMenu().setSelected(false);
            }
            
        });
        this.add(fullScreenButton);
    }
    
    /**
     * しおりボタン設定(表示中のページをしおりに登録)
     * 
     */
    protected void setupBookmarkButton() {
        
        ImageButton button = new ImageButton("img/bookmarkIcon.png",this.getClass());
        
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                IBooksVO vo = IBooksVO.getInstance();
                u672c book = vo.get現在開いている本();
                // With no open book (the default book shown) the click does nothing, as the menu item is disabled then.
                if (book == null || vo.isDefaultBookUsed()) {
                    return;
                }
                // しおりを追加
                Bookmark bookmark = new Bookmark();
                // Records the page being shown, read with get現在ページ(false); IBooksVO.addBookmark
                // attaches the bookmark to that book.
                bookmark.setしおり位置(book.get現在ページ(false));
                vo.addBookmark(book, bookmark);
            }
            
        });

        // The tooltip text comes from rBundle, with the Japanese sentence as its key.
        button.setToolTipText(rBundle.getString("現在表示中のページをしおりに登録します。"));
        this.add(button);
    }
    
    /**
     * 横スクロールバー固定ボタン設定
     * 
     */
    protected void setupHorizontalScrollFixedButton() {
        
        ImageToggleButton button = new ImageToggleButton("img/HorizontalScrollFixIcon.png", IBooksToolBarImpl.class);

        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The toggle's new selected state becomes the horizontal scroll-fix flag; the cast
                // relies on the event source being this ImageToggleButton.
                SystemEnv.getInstance().setHorizontalScrollFix(((ImageToggleButton)e.getSource()).isSelected());
            }
            
        });

        button.setToolTipText(rBundle.getString("キャンバスの横スクロールバーを固定します。"));
        this.add(button);
    }
    
    /**
     * 縦スクロールバー固定ボタン設定
     * 
     */
    protected void setupVerticalScrollFixedButton() {
        
        ImageToggleButton button = new ImageToggleButton("img/VerticalScrollFixIcon.png", IBooksToolBarImpl.class);

        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Same as the horizontal button, but it sets the vertical scroll-fix flag in
                // SystemEnv.
                SystemEnv.getInstance().setVerticalScrollFix(((ImageToggleButton)e.getSource()).isSelected());
            }
            
        });

        // Unlike the other tooltips, this one is a literal and is not looked up in rBundle.
        button.setToolTipText("キャンバスの縦スクロールバーを固定します。");
        this.add(button);
    }
    
    /**
     * 倍率表示の自由度を広げる。(整数以外にも対応)
     *
     */
    class ScaleNumberFormatter extends NumberFormatter {

        /**
         * Hands the DecimalFormat to NumberFormatter; only the text-to-value direction is
         * replaced.
         */
        public ScaleNumberFormatter(DecimalFormat format) {
            super(format);
        }
        
        @Override
        public Object stringToValue(String text) throws ParseException {
            // Takes the first token that parses as a number and reads it as an int; for example,
            // "Scale: 150 %" splits into "Scale:", "150" and "%", which gives 150.
            Integer target = Integer.parseInt(getReturnValue(text));
            // Accepts values from 1 to MAX_NUM (800) inclusive; for example, 0 or 801 raises a
            // ParseException at offset 0.
            if (target <= 0 || target > MAX_NUM) {
                // The message describes the expected form using the same bundle strings, firstArg
                // and secondArg, that label the scale.
                throw new ParseException("Invalid Input: " + text + " is not format '" + firstArg + ": ##### " + secondArg + "' !", 0);
            }
            
            return target;
        }
        
        /**
         * Splits on spaces and stops at the first token Double.parseDouble accepts; if no token is
         * accepted, value ends as the last token, or null for blank text, and Integer.parseInt
         * then rejects it.
         */
        private String getReturnValue(String text) {
            StringTokenizer token = new StringTokenizer(text, " ");
            String value = null;
            while(token.hasMoreElements()) {
                value = token.nextToken();
                try {
                    Double.parseDouble(value);
                }
                catch(NumberFormatException e) {
                    continue;
                }
                break;
            }
            return value;
        }
    }
    /**
     * A field of the outer toolbar read by ScaleNumberFormatter; it is always set before a
     * formatter exists, because an inner-class instance needs a toolbar instance whose field
     * initializers have already run.
     */
    private final String firstArg = rBundle.getString("倍率");

    private final String secondArg = rBundle.getString("%"); 

    /**
     * The upper bound, in percent, that stringToValue accepts.
     */
    private final int MAX_NUM = 800;
}
