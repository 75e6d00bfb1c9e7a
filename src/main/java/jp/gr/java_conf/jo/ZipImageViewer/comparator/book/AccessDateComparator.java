/*
 * Orders bookshelf entries by their get日時 value, oldest first. It compares only the two entries
 * given, with no recursion into children. The factory reverses it to put the newest first.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.book;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * 本棚ツリーデータ（AbstractTreeData）のソートを行います<br>
 * （再帰処理は行いません）<br>
 * 日時の昇順でソートします<br>
 */
public class AccessDateComparator implements Comparator<AbstractTreeData> {

  private static AccessDateComparator instance;

  private AccessDateComparator(){}

  public static Comparator<AbstractTreeData> getInstance () {
    if (instance == null) {
      synchronized (AccessDateComparator.class) {
        if (instance == null) {
          instance = new AccessDateComparator();
        }
      }
    }
    return instance;
  }
  @Override
  public int compare(AbstractTreeData baseKeys, AbstractTreeData compKeys){
    // Relies on the date type's own compareTo; equal dates give 0.
    return baseKeys.get日時().compareTo(compKeys.get日時());
  }
}
