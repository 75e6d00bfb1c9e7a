/*
 * Implements a page selector as one JSpinner. Its text field shows and accepts pages in the form
 * p12. A change of value moves the open book to that page and refreshes the viewer window, and
 * page events from books are filtered and forwarded to IBooksSliderImpl. setProperties sets the
 * model's range, and the editor's parser checks typed pages against that same model through the
 * static instance. Page events arriving within 500 ms of the last accepted one are stopped with an
 * exception.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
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
 * メインウィンドウの下部にある表示ページ選択用のスピナーです。
 */
@SuppressWarnings("serial")
public class CanvasSpinnerImpl extends JSpinner implements IBooksSlider, ChangeListener {
    static Logger log = Logger.getLogger(CanvasSpinnerImpl.class.getName());

    private static CanvasSpinnerImpl instance;

    private final Dimension dim; // スピナーサイズ

    /**
     * Epoch milliseconds of the last page event passed on by propertyChange; the starting value 0
     * lets the first event through.
     */
    private long eventTime = 0;//0.5秒以内なら例外を発生させてイベント処理終了

    private CanvasSpinnerImpl() {
        // Placeholder range 1 to 10, starting at 1, until setProperties installs the book's range.
        super(new SpinnerNumberModel(1, 1, 10, 1));

        setName("canvasSpinner");
        // TextField形式に変更
        JFormattedTextField ftf = ((JSpinner.NumberEditor)getEditor()).getTextField();
        // Replaces the editor's number formatting with the p-prefixed formatters built by
        // makeFFactory.
        ftf.setFormatterFactory(makeFFactory());
        Document doc = ftf.getDocument();
        doc.addDocumentListener(new IBooksDocumentListener(ftf));
        // Fixed 70 by 20 size returned by getPreferredSize, whatever the content.
        dim = new Dimension(70, 20);
    }

    public static IBooksSlider getInstance() {
        if (instance == null) {
            synchronized (CanvasSpinnerImpl.class) {
                if (instance == null) {
                    instance = new CanvasSpinnerImpl();
                }
            }
        }
        return instance;
    }

    private static DefaultFormatterFactory makeFFactory() {
        // The pattern puts a literal p in front of the number, so 12 is shown as p12.
        NumberFormat format = new DecimalFormat("'p'####0");
        NumberFormatter displayFormatter = new NumberFormatter(format);

        NumberFormatter editorFormatter = new NumberFormatter(format) {
            @Override
              public Object stringToValue(String text)
                              throws ParseException {
                // Text must be p followed by at least one character, so p alone or 12 is rejected.
                if (text.length() < 2 || !text.startsWith("p")) {
                    throw new ParseException("Invalid Input: " + text + " is not started 'p'", 0);
                }
                // Strips the prefix and parses the rest: p12 gives 12, while p1a fails
                // Integer.parseInt and is reported as a ParseException.
                String realText = text.substring(1);
                Integer value = -1;
                try {
                    value = Integer.parseInt(realText);
                } catch(NumberFormatException nfe) {
                    throw new ParseException("Invalid Input: " + text + " is not started 'p'", 0);
                }
                // Bounds come from the singleton's current model. After setProperties(1, 120,
                // ...), p120 is accepted and p0 or p121 is rejected. instance must be assigned
                // before any edit is committed.
                SpinnerNumberModel model = (SpinnerNumberModel)instance.getModel();
                if (value >= (Integer)model.getMinimum() && value <= (Integer)model.getMaximum()) {
                    return value;
                }
                throw new ParseException("Invalid Input: " + text + " is not started 'p'", 0);
            }
        };
        editorFormatter.setValueClass(Integer.class);
        // The display formatter is used both as the default and as the display formatter; only
        // editing goes through the range-checking parser.
        return new DefaultFormatterFactory(displayFormatter, displayFormatter, editorFormatter);
    }

    @Override
    public Dimension getPreferredSize() {
        return dim;
    }

    public void stateChanged(ChangeEvent ce) {
        // Only value changes of this spinner itself are handled.
        if (ce.getSource() != instance) {
            return;
        }
        u672c currentBook = IBooksVO.getInstance().get現在開いている本();
        // With no open book, the books from getAllBooks are copied under that map's lock into a
        // TreeMap sorted by the last-access-date comparator, and the first key is used. An empty
        // map makes next() throw NoSuchElementException, and books the comparator ranks equal
        // collapse into one key.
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
        // The value is converted through its string form. The book is moved only when its status
        // is 2 and its page differs, so setting the same page again changes nothing.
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
        // The tooltip is the value, a colon and the current page's file name, with an empty name
        // when there is no current page entry.
        if (currentBook.getPageEntries() != null) {
            setToolTipText("" + getValue() + ":" +
                ((currentBook.getCurrentPageInBook() == null) ?
                    "" : currentBook.getCurrentPageInBook().getファイル名()));
        }

        JFrame viewer =
            (JFrame)IBooksFactory.getInstance().getViewerFactory().getViewer();
        // Outside full screen the frame is given the stored preferred size and packed before it is
        // repainted; in full screen it is only repainted.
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
        // Only the ページ property is handled; DefaultBook instances and books with status 0, 1 or 3
        // are ignored.
        if (!"ページ".equals(pce.getPropertyName())) {
            return;
        }
        u672c book = (u672c)pce.getSource();
        if (book instanceof DefaultBook ||
            book.getStatus() == 1 ||
            book.getStatus() == 3 ||
            book.getStatus() == 0) {
            return;
        }

        // JDKバグ回避
        Date date = new Date();
        log.debug("date.getTime() - eventTime = " + (date.getTime() - eventTime));
        // An event less than 500 ms after the last accepted one throws a RuntimeException instead
        // of being forwarded. eventTime changes only when an event passes, so events at t, t+300
        // and t+600 forward the first and the third.
        if (date.getTime() - eventTime < 500) {
            throw new RuntimeException("JDKバグ回避のための例外(正常); date.getTime() - eventTime = " + (date.getTime() - eventTime));
        }
        eventTime = date.getTime();

        IBooksSliderImpl.getInstance().propertyChange(pce, this);
    }

    public void setProperties(int min, int max, int first, String toolTipText) {
        // The editor's parser reads these bounds, so typed pages are limited to min..max from here
        // on. The tooltip is built from the resource text for ページ数 and max, not from toolTipText.
        SpinnerNumberModel model = (SpinnerNumberModel)getModel();
        model.setMinimum(min);
        model.setMaximum(max);
        model.setValue(first);
        setToolTipText(
            IBooksResourceBundle.getInstance().getString("ページ数") +
            ":" + " " + max);
    }
}
