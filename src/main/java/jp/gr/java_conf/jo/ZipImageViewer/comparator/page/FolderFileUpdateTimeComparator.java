/*
 * Orders page entries by full path level, then by FileUpdateTimeComparator, which compares
 * relative path and then get日時 ascending.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.page;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.comparator.AbstractFolderFileComparator;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * 頁ツリーデータ（AbstractTreeData、PageInBook）のソートを行います<br>
 * パスの階層ごとに比較した後、更新日付順にファイル／フォルダをソートする<br>
 */
public class FolderFileUpdateTimeComparator extends AbstractFolderFileComparator implements Comparator<AbstractTreeData> {

  private static FolderFileUpdateTimeComparator instance;

  private FolderFileUpdateTimeComparator(){}

  public static Comparator<AbstractTreeData> getInstance () {
    if (instance == null) {
      synchronized (FolderFileUpdateTimeComparator.class) {
        if (instance == null) {
          instance = new FolderFileUpdateTimeComparator();
        }
      }
    }
    return instance;
  }

  /**
   * Obtained when this singleton is constructed and kept for its lifetime.
   */
  private final Comparator<AbstractTreeData> fileComparator
    = FileUpdateTimeComparator.getInstance();

  @Override
  public int compare(AbstractTreeData o1, AbstractTreeData o2) {

    // Only entries with identical path stacks reach the date comparison, so an old page in
    // sub-folder a/b still follows a new page in a.
    return compare(o1, o2, fileComparator);
  }
}
