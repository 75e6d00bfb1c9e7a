/*
 * Keeps the shelf as a tree of InnerTree nodes addressed by position strings, with books and outer
 * shelves as file entries and subfolders as folder entries. Book and outer-shelf adds and removes
 * go to the root node while holding its lock. Only when they succeed do they adjust the entry
 * count and the book's shelf flag or position list. The list methods resolve a position to a node,
 * remember it in cache, and return that node's entries sorted by the book comparator. One shared
 * instance comes from getInstance, while getSubBookShelfVO builds separate instances over a
 * subtree.
 */
package jp.gr.java_conf.jo.ZipImageViewer.model;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksFactory;

/**
 * <pre>
 * 本の本棚を表すクラス
 * フォルダ１ ＜＝1:N＝＞ 本
 *   ∧                ∧ 
 *   １                １
 *  1/N              1/N 
 * フォルダ２ ＜＝1:N＝＞ 本
 * </pre>
 */
public class BookShelfVO extends AbstractVO {
    private static BookShelfVO instance;

    // Inner Tree
    private final InnerTree root;

    // number of entries on the shelf
    private long size = 0;

    private InnerTree cache;

    private BookShelfVO(final InnerTree root) {
        this.root = root;
    }

    public static BookShelfVO getInstance() {
        if (instance == null) {
            synchronized (BookShelfVO.class) {
                if (instance == null) {
                    instance = new BookShelfVO(new InnerTree(InnerTree.ROOT));
                }
            }
        }
        return instance;
    }


    /**
     * The shelf flag is set and the count raised only when the tree accepts the book, so a refused
     * add leaves both unchanged.
     */
    public boolean add(u672c book) {
        boolean isAdded = false;
        synchronized(root) {
            isAdded = root.add(book);
        }
        if (isAdded) {
            book.set本棚フラグ(true);
            size++;
        }
        return isAdded;
    }
    
    public boolean add(OuterBookShelf bookShelf) {
        boolean isAdded = false;
        synchronized(root) {
            isAdded = root.add(bookShelf);
        }
        if (isAdded) {
            size++;
        }
        return isAdded;
    }

    /**
     * The returned value is the add result; the dummy book is removed again right after, with its
     * shelf flag cleared.
     */
    public boolean add(String position) {
        // db上にフォルダ情報のみ登録するために、viewonlyのダミーbookをセットする
        final u672c book = new u672c();
        book.setViewOnly(true);
        book.setTreePosition(position);
        final boolean retVal = add(book);
        remove(book, true);
        return retVal;
    }

    /**
     * Returns the removed entry, or null if the tree did not hold it; flagDown false keeps the
     * shelf flag while the position list is still emptied and the count lowered.
     */
    public u672c remove(final u672c book, final boolean flagDown) {
        u672c deleteBook = null;
        synchronized(root) {
            deleteBook = (u672c)root.remove(book);
        }
        if (deleteBook != null) {
            if (flagDown) {
                deleteBook.set本棚フラグ(false);                
            }
            deleteBook.setBookShelfPosition(new ArrayList<>());
            size--;
        }
        return deleteBook;
    }
    
    public OuterBookShelf remove(final OuterBookShelf outerBookShelf) {
        OuterBookShelf bookShelf = null;
        synchronized(root) {
            bookShelf = (OuterBookShelf)root.remove(outerBookShelf);
        }
        if (bookShelf != null) {
            size--;
        }
        return bookShelf;
    }

    /**
     * Removes the folder at the position directly on the root without taking its lock; it always
     * returns true and leaves the entry count unchanged.
     */
    public boolean remove(final String position) {
        isExists(position);
        root.remove(position);
        return true;
    }

    /**
     * View-only or unflagged books return false without a tree lookup; otherwise the node at the
     * book's tree position must exist and hold the book in its file map.
     */
    public boolean isExists(final u672c book) {
        if (book.isViewOnly() || !book.is本棚フラグ()) {
            return false;
        }
        final InnerTree inner = root.get(book.getTreePosition());
        if (inner == null) {
            return false;
        }
        return inner.getFileList().containsKey(book);
    }

    public boolean isExists(final String position) {
        return InnerTree.isExists(root, position);
    }

    /**
     * Remove and re-add run under one lock on root so no other change lands between them; the
     * count and shelf flag stay as they were.
     */
    public boolean move(final u672c book, final String position) {
        synchronized(root) {
            u672c tmpBook = (u672c)root.remove(book);
            tmpBook.setTreePosition(position);
            return root.add(tmpBook);
        }
    }

    public boolean move(final String oldPosition, String newPosition) {
        if (InnerTree.ROOT.equals(oldPosition)) {
            return false;
        }
        // The root itself is never moved; a position without the ROOT prefix gets it, e.g. "a"
        // becomes ROOT followed by "a", and add then makes sure the target folder exists before
        // the tree move.
        if (!newPosition.startsWith(InnerTree.ROOT)) {
            newPosition =  InnerTree.ROOT + newPosition;
        }
        add(newPosition);
        return InnerTree.move(root, oldPosition, newPosition);
    }

    /**
     * clear all books and folders of the shelf.
     */
    public void clear() {
        root.getFileList().clear();
        root.getFolderList().clear();
        size = 0;
        cache = null;
    }

    public long size() {
        return size;
    }

    public u672c[] getBookList(final String position) {
        // The tree is searched again only when the position differs from the cached node's; an
        // unknown position leaves cache null and yields an empty array.
        if (cache == null || !cache.getPosition().equals(position)) {
            cache = root.get(position);
        }
        // Sorting through a TreeMap with the book comparator means entries that compare equal
        // collapse into one in the result.
        TreeMap<u672c, u672c> map = new TreeMap<u672c, u672c>(IBooksFactory.getInstance().getComparatorFactory().getBookComparator());
        if (cache != null) {
            for (AbstractTreeData tree : cache.getFileList().values()) {
                if (tree instanceof u672c) {
                    map.put((u672c)tree, (u672c)tree);
                }
            }
        }

        u672c[] retVals = new u672c[map.size()];
        retVals = map.keySet().toArray(retVals);
        return retVals;
    }
    
	public OuterBookShelf[] getOuterBookShelfList(final String position) {
        if (cache == null || !cache.getPosition().equals(position)) {
            cache = root.get(position);
        }
        TreeMap<OuterBookShelf, OuterBookShelf> map = new TreeMap<OuterBookShelf, OuterBookShelf>(IBooksFactory.getInstance().getComparatorFactory().getBookComparator());
        if (cache != null) {
            for (AbstractTreeData tree : cache.getFileList().values()) {
                if (tree instanceof OuterBookShelf) {
                    map.put((OuterBookShelf)tree, (OuterBookShelf)tree);
                }
            }
        }

        OuterBookShelf[] retVals = new OuterBookShelf[map.size()];
        retVals = map.keySet().toArray(retVals);
        return retVals;
	}
	
    public String[] getBookShelfList(final String position) {
        if (cache == null || !cache.getPosition().equals(position)) {
            cache = root.get(position);
        }

        List<String> list = new ArrayList<String>();
        if (cache != null) {
            for (InnerTree inner : cache.getFolderList().keySet()) {
                list.add(inner.getPosition());
            }
        }
        
        return list.toArray(new String[list.size()]);
    }

    /**
     * A null position gives a new empty shelf; otherwise the new instance works directly on the
     * node from root.get, and its count starts at 0.
     */
    public BookShelfVO getSubBookShelfVO(final String position) {
        if (position == null) {
            return new BookShelfVO(new InnerTree(InnerTree.ROOT));
        }
        return new BookShelfVO(root.get(position));
    }

    public AbstractTreeData[] getAllBooks(final String position) {
        return InnerTree.getAllChildFiles(root, position);
    }

}
