/*
 * Reverses FileModifiedComparator by negating its result, so relative paths and formatted keys
 * both run in descending order.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.page;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * 頁ツリーデータ（AbstractTreeData、PageInBook）のソートを行います<br>
 * 整形桁数単位のファイル名ソート（FileModifiedComparator）の逆順です<br>
 */
public class FileModifiedRevComparator extends AbstractInterPathFileComparator implements Comparator<AbstractTreeData> {

  private static FileModifiedRevComparator instance;

  private FileModifiedRevComparator(){}

  public static Comparator<AbstractTreeData> getInstance () {
    if (instance == null) {
      synchronized (FileModifiedRevComparator.class) {
        if (instance == null) {
          instance = new FileModifiedRevComparator();
        }
      }
    }
    return instance;
  }

  /**
   * Delegates instead of using the inherited path comparison. The work keys built here are shared
   * with the forward comparator, since both run the same code on the same entries.
   */
  @Override
  public int compare(AbstractTreeData o1, AbstractTreeData o2) {

    //FileModifiedComparatorの結果を反転
    return -FileModifiedComparator.getInstance().compare(o1, o2);
  }
}
