/*
 * Keeps the viewer's shared in-memory state: every opened book, the book list, the history,
 * bookmarks per book, the shelf, outer shelves, tabs and the book shown now. The book maps are
 * TreeMaps ordered by comparators, so a book is found by comparison rather than identity. Methods
 * that change a book's path or access date therefore take it out of the affected maps first and
 * put it back afterwards. openBook resolves a new book object to the registered one when there is
 * one and stamps its dates, and changes are announced through the inherited property change
 * support.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.ComparatorFactory;
import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.IBooksSlider;

import org.apache.log4j.Logger;

public class IBooksVO extends AbstractVO {
    private final static IBooksVO instance = new IBooksVO();

    static Logger log = Logger.getLogger(IBooksVO.class.getName());

    /** 全本コレクション(パスをKEYにしている) */
    private ComparatorFactory factory = IBooksFactory.getInstance().getComparatorFactory();
    /**
     * A new book object that this comparator ranks equal to a registered one is how openBook finds
     * the registered instance.
     */
    private Map<u672c, u672c> allBooks = new TreeMap<u672c, u672c>(factory.getFilepathComparator());
    /** ブックリストに登録されている本コレクション */
    private Map<u672c, u672c> ブックリスト = new TreeMap<u672c, u672c>(factory.getBookComparator());
    /** 履歴に登録されている本コレクション */
    private Map<u672c, u672c> 履歴リスト = new TreeMap<u672c, u672c>(factory.getLastAccessDateComparator());
    /** 本棚コレクション */
    private BookShelfVO 本棚 = BookShelfVO.getInstance();
    /** 外部書庫コレクション(BookShelfVOよりも簡便に実装している) */
    private List<OuterBookShelf> 外部本棚 = new ArrayList<OuterBookShelf>();
    /** しおりリスト */
	private Map<u672c, BookmarkInBook> しおりリスト = new TreeMap<u672c, BookmarkInBook>(factory.getBookComparator());
	/** タブコレクション */
    private TabList タブリスト = TabList.getInstance();
    /** 現在アクティブのタブで開いている本を追うやつ */
    private u672c 現在開いている本 = null;

    public static IBooksVO getInstance() {
        return instance;
    }

    private IBooksVO() {
    }

    public u672c openBook(final u672c book, final boolean regist,
            final boolean updateCurBook) {
        u672c retBook = book;
        // A known book resolves to the instance already held, so dates and flags accumulate on one
        // object; a new one for which isFSBook holds gets sort type 0.
        if (allBooks.containsKey(book)) {
            retBook = allBooks.get(book);
        } else {
            if (IBooksUtils.getInstance().isFSBook(retBook.getファイル().getName()))
                retBook.setSortType(0, false);
        }
        // View-only books, and calls with regist false, are neither stamped nor registered.
        if (!retBook.isViewOnly() && regist) {
            // The book comes out of the history before its access date changes, since the history
            // map is ordered by that date and would otherwise miss it.
            if (SystemEnv.getInstance().is履歴リスト有効()
                    && 履歴リスト.containsKey(retBook)) {
                履歴リスト.remove(retBook);
            }
            final Date now = new Date();
            retBook.set最終アクセス日時(now);
            log.debug("Now is " + now.toString());
            // The registration date is set only on the first registering open.
            if (retBook.get登録日時() == null) {
                retBook.set登録日時(now);
            }
            if (SystemEnv.getInstance().is履歴リスト有効()) {
                履歴リスト.put(retBook, retBook);
                retBook.set履歴リストフラグ(true);
                IBooksFactory.getInstance().getViewerFactory().getBookHistoryFactory().getIBooksHistory().updateHistory(retBook);
            }
            allBooks.put(retBook, retBook);
        }
        // 開いた本だれか見てないかな
        if (updateCurBook) {
            set現在開いている本(retBook);
        }
        log.debug("本: \"" + retBook.getパス() + "\"" + File.separator + "\""
                + retBook.getファイル名() + "\"");
        return retBook;
    }

    /**
     * A file that is not an archive becomes view-only, a directory becomes a folder, and a path
     * that is neither keeps the defaults; with regist and updateCurBook both false the book is
     * marked for deletion, as in deleteBook's lookup.
     */
    public u672c creatBook(final File file, final boolean regist, final boolean updateCurBook) {
        final u672c book = new u672c();
        if (file.isFile()) {
            if (!IBooksUtils.getInstance().isArchive(file)) {
                book.setViewOnly(true);
            }
        }else if (file.isDirectory()){
        	book.setFolder(true);
        }
        if (!regist && !updateCurBook) {
            book.setDelete(true);
        }
        book.setファイル(file);
        IBooksUtils.getInstance().parseBibliographyFromFilename(file.getName(), book);
        if (SystemEnv.getInstance().isImageOnly()) {
            book.addPropertyChangeListener(IBooksFactory.getInstance().getBookPropertyChangeListener());
        }
        return book;
    }

    public u672c openBook(final File file, final boolean regist,
            final boolean updateCurBook) {
        return openBook(creatBook(file, regist, updateCurBook),
                regist, updateCurBook);
    }

    /**
     * The lookup opens without registering, which yields the held instance when there is one, then
     * drops it from every book map; bookmarks go too only when delete栞 is true.
     */
    private u672c deleteBook(final File file, final boolean delete栞) {
        final u672c book = openBook(file, false, false);
        allBooks.remove(book);
        ブックリスト.remove(book);
        履歴リスト.remove(book);
        if (delete栞) {
            しおりリスト.remove(book);
        }
        return book;
    }

    public void deleteBook(final File file) {
        deleteBook(file, true);
    }

    /**
     * ファイルの移動・名前変更に合わせて、本の情報を登録しなおす。
     *
     * @param src
     * @param dest
     */
    public void renameFilePath(final File src, final File dest) {
        // The book leaves every map under its old path first, since the map orderings may use the
        // path; its bookmarks are kept aside and put back under the new path.
        final u672c book = deleteBook(src, false);
        BookmarkInBook bookmark = null;
        if (しおりリスト.containsKey(book)) {
            bookmark = しおりリスト.remove(book);
        }
        book.setファイル(dest);
        // For a directory the whole destination becomes the path and the file name is empty; for a
        // file the parent and the name are split.
        if (src.isDirectory()) {
            book.setパス(dest.getAbsolutePath());
            book.setファイル名("");
        } else {
            book.setパス(dest.getAbsoluteFile().getParent());
            book.setファイル名(dest.getName());
        }
        // ↓何れかが登録されていた場合に、メモリ上に保存しなおす
        if (book.isブックリストフラグ())
            ブックリスト.put(book, book);
        if (book.is履歴リストフラグ())
            履歴リスト.put(book, book);
        if (bookmark != null)
            しおりリスト.put(book, bookmark);
        // As in openBook, view-only books are not put back into allBooks.
        if (!book.isViewOnly()) {
            allBooks.put(book, book);
        }
    }

    /**
     * Replaces the last path element with dest, e.g. src "/a/b" and dest "c" give "/a/c". Any book
     * path at or below src has its src prefix replaced by that result.
     */
    public void renameFolders(final String src, final String dest) {
        final String srcName =IBooksUtils.getInstance().getLastElements(src, File.separator); 
        final String destPath = src.substring(0, src.lastIndexOf(srcName)) + dest; 

        // update path property of books below 'rename path'.
        final List<u672c> books = new ArrayList<u672c>(allBooks.keySet());
        for (final u672c book : books) {
            final String path = book.getパス();
            // The separator check keeps siblings out: for src "/a/b", "/a/b/x" matches but "/a/bc"
            // does not.
            if (path.equals(src) || path.startsWith(src + File.separator)) {
                allBooks.remove(book);
                // Each map gives up the book before its path changes and takes it back only where
                // it was, since the map orderings may depend on the path.
                final boolean inBookList = ブックリスト.remove(book) != null;
                final boolean inHistory = 履歴リスト.remove(book) != null;
                final BookmarkInBook bookmark = しおりリスト.remove(book);
                book.setパス(destPath + path.substring(src.length()));
                allBooks.put(book, book);
                if (inBookList)
                    ブックリスト.put(book, book);
                if (inHistory)
                    履歴リスト.put(book, book);
                if (bookmark != null)
                    しおりリスト.put(book, bookmark);
            }
        }
    }

    /**
     * close all books
     */
    public void clear() {
        // The shelf and the current book are left as they are.
        allBooks.clear();
        しおりリスト.clear();
        タブリスト.getタブリスト().clear();
        ブックリスト.clear();
        外部本棚.clear();
        履歴リスト.clear();
    }

    /**
     * 開かれた事のあるリストに本が入ってるか否か
     *
     * @param book
     * @return boolean
     */
    public boolean isAlreadeyOpened(final u672c book) {
        return allBooks.containsKey(book);
    }

    public void addBookToBookList(final u672c book) {
        // The flag is set on every call, but the event fires only when the book was not yet
        // listed.
        book.setブックリストフラグ(true);
        if (!ブックリスト.containsKey(book)){
            ブックリスト.put(book, book);
            changes.firePropertyChange("ブックリスト", null, book);
        }
    }

    public void removeBookFromBookList(final u672c book) {
        book.setブックリストフラグ(false);
        if (ブックリスト.containsKey(book)) {
            ブックリスト.remove(book);
            changes.firePropertyChange("ブックリスト", book, null);
        }
    }

    public void addBookTo本棚(final u672c book) {
        本棚.add(book);
    }

    public void removeBookFrom本棚(final u672c book) {
        本棚.remove(book, true);
    }

    public Map<u672c, u672c> getAllBooks() {
        return allBooks;
    }

    public void setAllBooks(final Map<u672c, u672c> allBooks) {
        // The event carries the old map, read before the field is replaced.
        changes.firePropertyChange("allBooks", getAllBooks(), allBooks);
        this.allBooks = allBooks;
    }

    public Map<u672c, u672c> getブックリスト() {
        return ブックリスト;
    }

    public BookShelfVO get本棚() {
        return 本棚;
    }

    public void set本棚(final BookShelfVO 本棚) {
        changes.firePropertyChange("本棚", get本棚(), 本棚);
        this.本棚 = 本棚;
    }

    public Map<u672c, u672c> get履歴リスト() {
        return 履歴リスト;
    }

    public void set履歴リスト(final Map<u672c, u672c> 履歴リスト) {
        changes.firePropertyChange("履歴リスト", get履歴リスト(), 履歴リスト);
        this.履歴リスト = 履歴リスト;
    }

    public Map<u672c, BookmarkInBook> getしおりリスト() {
        return しおりリスト;
    }

    public void setしおりリスト(final Map<u672c, BookmarkInBook> しおりリスト) {
        changes.firePropertyChange("しおりリスト", getしおりリスト(), しおりリスト);
        this.しおりリスト = しおりリスト;
    }

    /**
     * The first bookmark for a book creates its BookmarkInBook and registers the listener before
     * adding, so that first add is announced too; every call also puts the book in the book list.
     */
    public void addBookmark(final u672c book, final Bookmark bookmark) {
        bookmark.setBook(book);
        if (しおりリスト.containsKey(book)) {
            // 既にしおりが登録されている本の場合
            しおりリスト.get(book).addBookmark(bookmark);
        } else {
            final BookmarkInBook bInBook = new BookmarkInBook(book);
            しおりリスト.put(book, bInBook);
            // しおりの追加・削除を通知するリスナーを登録する
            bInBook.addPropertyChangeListener(IBooksFactory.getInstance().getViewerFactory().getBookShelfFactory().getBookmarkPropertyChangeListener());
            bInBook.addBookmark(bookmark);
        }
        addBookToBookList(book);
    }

    public boolean removeBookmark(final Bookmark bookmark) {
        // Bookmarks are found through the book they point to; the result is false when no
        // bookmarks are held for that book.
        if (しおりリスト.containsKey(bookmark.getBook())) {
            return しおりリスト.get(bookmark.getBook()).removeBookmark(bookmark);
        }
        return false;
    }
    
    public List<OuterBookShelf> get外部本棚() {
        return 外部本棚;
    }

    public void set外部本棚(final List<OuterBookShelf> 外部本棚) {
        this.外部本棚 = 外部本棚;
    }

    public u672c get現在開いている本() {
        return 現在開いている本;
    }

    /**
     * 開いているタブの本が切り替わった場合は、リスナーを次のようにする<br />
     * ・前の本のリスナーを外す<br />
     * ・次の本にリスナーをつける
     * @param 現在開いている本 the 現在開いている本 to set
     */
    public void set現在開いている本(final u672c 現在開いている本) {
        // Slider and spinner listen only to the current book: they leave the old book before the
        // change event and join the new one after it.
        final IBooksSlider slider = IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getIBooksSlider();
        final IBooksSlider spinner = IBooksFactory.getInstance().getViewerFactory().getCanvasFactory().getCanvasSpinner();

        final u672c oldBook = this.現在開いている本;
        this.現在開いている本 = 現在開いている本;
        if (oldBook != null) {
            oldBook.removePropertyChangeListener(slider);
            oldBook.removePropertyChangeListener(spinner);
        }
        changes.firePropertyChange("現在開いている本", oldBook, 現在開いている本);
        if (this.現在開いている本 != null) {
            this.現在開いている本.addPropertyChangeListener(slider);
            this.現在開いている本.addPropertyChangeListener(spinner);
        }
    }

    public TabList getタブリスト() {
        return タブリスト;
    }

    public void setタブリスト(final TabList タブリスト) {
        changes.firePropertyChange("タブリスト", getタブリスト(), タブリスト);
        this.タブリスト = タブリスト;
    }

    /**
     * Builds a separate instance over a sub-shelf: each entry is cast to u672c, list and history
     * membership follow the book's flags, and the bookmark holders are the same objects as in this
     * instance.
     */
    public IBooksVO getSubIBooksVO(final BookShelfVO subBookShelfVO, final AbstractTreeData[] books) {
        final IBooksVO vo = new IBooksVO();
        vo.set本棚(subBookShelfVO);
        for (final AbstractTreeData tree : books) {
            final u672c book = (u672c)tree;
            vo.allBooks.put(book, book);
            if (book.isブックリストフラグ())
                vo.ブックリスト.put(book, book);
            if (book.is履歴リストフラグ())
                vo.履歴リスト.put(book, book);
            if (しおりリスト.containsKey(book)) {
                vo.しおりリスト.put(book, しおりリスト.get(book));
            }
        }
        return vo;
    }

    /**
     * Tab adding is offered only when tabs are shown and the placeholder book is in no tab, which
     * contains reports as -1.
     */
    public boolean isEnableAddTabMenu() {
        if (!SystemEnv.getInstance().isタブ表示()) {
            return false;
        }
        if (タブリスト.contains(DefaultBook.getInstance()) == -1) {
            return true;
        }
        return false;
    }

    /**
     * Without tabs the placeholder counts as used only when it is the current book; with tabs,
     * when any tab holds it.
     */
    public boolean isDefaultBookUsed() {
        if (!SystemEnv.getInstance().isタブ表示()) {
            return DefaultBook.getInstance() == 現在開いている本;
        } else if (タブリスト.contains(DefaultBook.getInstance()) != -1) {
            return true;
        }
        return false;
    }
}
