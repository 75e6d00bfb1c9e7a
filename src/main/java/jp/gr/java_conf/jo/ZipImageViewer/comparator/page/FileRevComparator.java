/*
 * Reverses the page FileComparator by negating its result, so relative paths and then file names
 * come in descending order.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.page;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * 頁ツリーデータ（AbstractTreeData、PageInBook）のソートを行います<br>
 * ディレクトリ階層・ファイル名のソート（FileComparator）の逆順です<br>
 */
public class FileRevComparator extends AbstractInterPathFileComparator implements Comparator<AbstractTreeData> {

  private static FileRevComparator instance;

  private FileRevComparator(){}

  public static Comparator<AbstractTreeData> getInstance () {
    if (instance == null) {
      synchronized (FileRevComparator.class) {
        if (instance == null) {
          instance = new FileRevComparator();
        }
      }
    }
    return instance;
  }

  /**
   * The inherited path comparison is bypassed because the forward comparator already does it; a
   * tie still negates to 0.
   */
  @Override
  public int compare(AbstractTreeData o1, AbstractTreeData o2) {

    //FileComparatorの結果を反転
    return -FileComparator.getInstance().compare(o1, o2);
  }
}
