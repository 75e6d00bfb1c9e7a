/*
 * Orders page entries by relative path and, within the same path, by get日時 ascending, treating
 * folders like files.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.page;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * 頁ツリーデータ（AbstractTreeData、PageInBook）のソートを行います<br>
 * フォルダであるかどうかを判別しません<br>
 * 更新日付順にファイル／フォルダをソートする<br>
 * 頁の場合：相対パス⇒更新順の順でソートする<br>
 */
public class FileUpdateTimeComparator extends AbstractInterPathFileComparator implements Comparator<AbstractTreeData> {

  private static FileUpdateTimeComparator instance;

  private FileUpdateTimeComparator(){}

  public static Comparator<AbstractTreeData> getInstance () {
    if (instance == null) {
      synchronized (FileUpdateTimeComparator.class) {
        if (instance == null) {
          instance = new FileUpdateTimeComparator();
        }
      }
    }
    return instance;
  }

  @Override
  public int compare(AbstractTreeData o1, AbstractTreeData o2) {
    //ディレクトリ階層でソート
    int n = super.compare(o1, o2);
    // Only entries sharing a relative path reach the date comparison: an entry under 'a' precedes
    // one under 'b' whatever their dates.
    if (n != 0) return n;

    //更新ソート
    return o1.get日時().compareTo(o2.get日時());
  }
}
