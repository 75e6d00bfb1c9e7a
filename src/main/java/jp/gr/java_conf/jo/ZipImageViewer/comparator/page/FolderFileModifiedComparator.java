/*
 * Orders page entries by full path level, then by FileModifiedComparator's relative path and
 * formatted-name key.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.page;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.comparator.AbstractFolderFileComparator;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * 頁ツリーデータ（AbstractTreeData、PageInBook）のソートを行います<br>
 * パスの階層ごとに比較した後、整形桁数単位にファイル名をソート<br>
 */
public class FolderFileModifiedComparator extends AbstractFolderFileComparator implements Comparator<AbstractTreeData> {

  private static FolderFileModifiedComparator instance;

  private FolderFileModifiedComparator(){}

  public static Comparator<AbstractTreeData> getInstance () {
    if (instance == null) {
      synchronized (FolderFileModifiedComparator.class) {
        if (instance == null) {
          instance = new FolderFileModifiedComparator();
        }
      }
    }
    return instance;
  }

  /**
   * A shared singleton, so the work keys it caches on entries are the same ones the plain page
   * sort uses.
   */
  private final Comparator<AbstractTreeData> fileComparator
    = FileModifiedComparator.getInstance();

  @Override
  public int compare(AbstractTreeData o1, AbstractTreeData o2) {
    // Path levels decide first; the formatted key is consulted only for identical paths.
    return compare(o1, o2, fileComparator);
  }
}
