/*
 * Orders page entries by relative path, then by plain file name, treating folders like files.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.page;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * 頁ツリーデータ（AbstractTreeData、PageInBook）のソートを行います<br>
 * フォルダも区別せず、相対パスの後ファイル名でソートします<br>
 */
public class FileComparator extends AbstractInterPathFileComparator implements Comparator<AbstractTreeData> {

  private static FileComparator instance;

  private FileComparator(){}

  public static Comparator<AbstractTreeData> getInstance () {
    if (instance == null) {
      synchronized (FileComparator.class) {
        if (instance == null) {
          instance = new FileComparator();
        }
      }
    }
    return instance;
  }

  /**
   * ディレクトリ階層、その後ファイル名でソートします
   */
  @Override
  public int compare(AbstractTreeData o1, AbstractTreeData o2) {

    // The name comparison runs only on a path tie, so entries from different sub-folders never
    // interleave: 'b.jpg' under 'x' and 'a.jpg' under 'y' are ordered by 'x' against 'y'.
    int n = super.compare(o1, o2);
    if (n == 0) {

      return o1.getファイル名().compareTo(o2.getファイル名());

    }else{

      return n;
    }
  }
}
