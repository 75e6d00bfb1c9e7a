/*
 * Implements the page selector as a formatted text field. It shows the current page as p followed
 * by the number and accepts an edited value inside bounds kept in two static fields. On Enter it
 * moves the open book to the entered page and refreshes the viewer window. Page events from books
 * are filtered and forwarded to IBooksSliderImpl. setProperties stores the range the parser
 * checks, so before it runs only p1 is accepted.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.Document;
import javax.swing.text.NumberFormatter;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.model.DefaultBook;
import jp.gr.java_conf.jo.ZipImageViewer.model.IBooksVO;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;
import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksDocumentListener;
import jp.gr.java_conf.jo.ZipImageViewer.util.IBooksResourceBundle;

import org.apache.log4j.Logger;

/**
 * メインウィンドウの下部にある表示ページ選択用のテキストフィールドです。
 */
@SuppressWarnings("serial")
public class CanvasTextFieldImpl extends JFormattedTextField implements IBooksSlider, ActionListener {
    static Logger log = Logger.getLogger(CanvasTextFieldImpl.class.getName());

    private static CanvasTextFieldImpl instance;

    private final Dimension dim; // テキストフィールドサイズ

    /**
     * Shared by every parser that makeFFactory creates; both start at 1.
     */
    private static Integer min = 1;
    private static Integer max = 1;

    private CanvasTextFieldImpl() {
        super();

        setName("canvasSpinner");
        // TextField形式に変更
        setFormatterFactory(makeFFactory());
        Document doc = getDocument();
        doc.addDocumentListener(new IBooksDocumentListener(this));
        // The field listens to its own actions, so pressing Enter runs actionPerformed.
        this.addActionListener(this);
        // Fixed 60 by 20 size returned by getPreferredSize.
        dim = new Dimension(60, 20);
    }

    public static IBooksSlider getInstance() {
        if (instance == null) {
            synchronized (CanvasTextFieldImpl.class) {
                if (instance == null) {
                    instance = new CanvasTextFieldImpl();
                }
            }
        }
        return instance;
    }

    private static DefaultFormatterFactory makeFFactory() {
        NumberFormat format = new DecimalFormat("'p'####0");
        NumberFormatter displayFormatter = new NumberFormatter(format);

        NumberFormatter editorFormatter = new NumberFormatter(format) {
            @Override
              public Object stringToValue(String text)
                              throws ParseException {
                // Text must be p followed by at least one character; p or 7 alone is rejected.
                if (text.length() < 2 || !text.startsWith("p")) {
                    throw new ParseException("Invalid Input: " + text + " is not started 'p'", 0);
                }
                String realText = text.substring(1);
                Integer value = -1;
                try {
                    value = Integer.parseInt(realText);
                } catch(NumberFormatException nfe) {
                    throw new ParseException("Invalid Input: " + text + " is not started 'p'", 0);
                }
                // After setProperties(1, 120, ...), p120 parses to 120, while p0 and p121 throw
                // ParseException.
                if (min <= value && max >= value) {
                    return value;
                }
                throw new ParseException("Invalid Input: " + text + " is not started 'p'", 0);
            }
        };
        editorFormatter.setValueClass(Integer.class);
        return new DefaultFormatterFactory(displayFormatter, displayFormatter, editorFormatter);
    }

    @Override
    public Dimension getPreferredSize() {
        return dim;
    }

    /* (非 Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Events from any other source are ignored.
        if (ae.getSource() != instance) {
            return;
        }
        u672c currentBook = IBooksVO.getInstance().get現在開いている本();
        // With no open book, the first key of a copy of getAllBooks sorted by the last-access-date
        // comparator is used; an empty map makes next() throw NoSuchElementException.
        if (currentBook == null) {
            // 本指定がうまくいっていない時の対策
            // 直近アクセス日でソートし、最新の１冊を取得する。
            Comparator<? super u672c> comparator = 
                IBooksFactory.getInstance().getComparatorFactory().getLastAccessDateComparator();
            Map<u672c, u672c> map = new TreeMap<u672c, u672c>(comparator);
            Map<jp.gr.java_conf.jo.ZipImageViewer.model.u672c, jp.gr.java_conf.jo.ZipImageViewer.model.u672c> tmpMap = IBooksVO.getInstance().getAllBooks();
            synchronized (tmpMap) {
                map.putAll(tmpMap);
            }

            currentBook = map.keySet().iterator().next();
            log.debug("currentBook: null -> " + currentBook.getタイトル());
        }
        // The book is moved only when its status is 2 and the entered page differs, so confirming
        // the same page again changes nothing.
        Integer tmpInt = new Integer(getValue().toString());
        if (currentBook.getStatus() == 2 &&
            currentBook.get現在ページ(false) != tmpInt.intValue()) {
            currentBook.set現在ページ(tmpInt, false);
        }
        log.debug("変更後: (タイトル, 変更前ページ, 現在ページ, getValue()) = (" +
                    currentBook.getタイトル() + ", " +
                    currentBook.get変更前ページ() + ", " +
                    currentBook.get現在ページ(false) + ", " +
                    getValue() + ")");
        if (currentBook.getPageEntries() != null) {
            setToolTipText("" + getValue() + ":" +
                ((currentBook.getCurrentPageInBook() == null) ?
                    "" : currentBook.getCurrentPageInBook().getファイル名()));
        }

        JFrame viewer =
            (JFrame)IBooksFactory.getInstance().getViewerFactory().getViewer();
        // Outside full screen the frame is resized to the stored size and packed; in either mode
        // it is repainted.
        if (viewer != null) {
            SystemEnv se = SystemEnv.getInstance();
            if (!se.isフルスクリーン()) {
                viewer.setPreferredSize(se.getPrefferedSize());
                viewer.pack();
            }
            viewer.repaint();
        }
    }

    public void propertyChange(PropertyChangeEvent pce) {
        if (!"ページ".equals(pce.getPropertyName())) {
            return;
        }
        u672c book = (u672c)pce.getSource();
        // Skips DefaultBook instances and books with status 0, 1 or 3; unlike CanvasSpinnerImpl,
        // events are not throttled before forwarding.
        if (book instanceof DefaultBook ||
            book.getStatus() == 1 ||
            book.getStatus() == 3 ||
            book.getStatus() == 0) {
            return;
        }

        IBooksSliderImpl.getInstance().propertyChange(pce, this);
    }

    public void setProperties(int min, int max, int first, String toolTipText) {
        // The static bounds apply to every parser this class has created.
        CanvasTextFieldImpl.min = min;
        CanvasTextFieldImpl.max = max;
        // The tooltip is set below from the resource text for ページ数 and max, not from toolTipText.
        setValue(first);
        setToolTipText(
            IBooksResourceBundle.getInstance().getString("ページ数") +
            ":" + " " + max);
    }
}
