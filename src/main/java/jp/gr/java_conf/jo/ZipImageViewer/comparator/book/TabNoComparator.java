/*
 * Orders book entries (u672c) by ascending tab number.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.book;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.model.u672c;

/**
 * タブのNoでソートします<br>
 */
public class TabNoComparator implements Comparator<u672c> {

  private static TabNoComparator instance;

  private TabNoComparator(){}

  public static Comparator<u672c> getInstance () {
    if (instance == null) {
      synchronized (TabNoComparator.class) {
        if (instance == null) {
          instance = new TabNoComparator();
        }
      }
    }
    return instance;
  }
  @Override
  public int compare(u672c baseKeys, u672c compKeys) {
    // The difference of the tab numbers gives the sign: tabs 2 and 5 give -3, so tab 2 comes
    // first; equal tabs give 0.
    return baseKeys.getタブNo() - compKeys.getタブNo();
  }
}
