/*
 * Reverses FileUpdateTimeComparator by negating its result. Relative paths descend, and within one
 * path the newest date comes first.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.page;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * 頁ツリーデータ（AbstractTreeData、PageInBook）のソートを行います<br>
 * 更新日付順のソート（FileUpdateTimeComparator）の逆順です<br>
 */
public class FileUpdateTimeRevComparator extends AbstractInterPathFileComparator implements Comparator<AbstractTreeData> {

  private static FileUpdateTimeRevComparator instance;

  private FileUpdateTimeRevComparator(){}

  public static Comparator<AbstractTreeData> getInstance () {
    if (instance == null) {
      synchronized (FileUpdateTimeRevComparator.class) {
        if (instance == null) {
          instance = new FileUpdateTimeRevComparator();
        }
      }
    }
    return instance;
  }

  /**
   * The inherited path comparison is not called directly because the forward comparator performs
   * it; equal entries still give 0.
   */
  @Override
  public int compare(AbstractTreeData o1, AbstractTreeData o2) {

    //FileUpdateTimeComparatorの結果を反転
    return -FileUpdateTimeComparator.getInstance().compare(o1, o2);
  }
}
