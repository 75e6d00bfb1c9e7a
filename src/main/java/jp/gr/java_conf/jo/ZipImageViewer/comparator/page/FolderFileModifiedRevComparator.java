/*
 * Reverses FolderFileModifiedComparator by negating the combined result of the path-level walk and
 * the formatted-name key.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.page;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.comparator.AbstractFolderFileComparator;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * 頁ツリーデータ（AbstractTreeData、PageInBook）のソートを行います<br>
 * FolderFileModifiedComparatorの逆順です<br>
 */
public class FolderFileModifiedRevComparator extends AbstractFolderFileComparator implements Comparator<AbstractTreeData> {

  private static FolderFileModifiedRevComparator instance;

  private FolderFileModifiedRevComparator(){}

  public static Comparator<AbstractTreeData> getInstance () {
    if (instance == null) {
      synchronized (FolderFileModifiedRevComparator.class) {
        if (instance == null) {
          instance = new FolderFileModifiedRevComparator();
        }
      }
    }
    return instance;
  }

  /**
   * Same FileModifiedComparator singleton as the forward comparator.
   */
  private final Comparator<AbstractTreeData> fileComparator
    = FileModifiedComparator.getInstance();

  @Override
  public int compare(AbstractTreeData o1, AbstractTreeData o2) {
    // Negating the whole result also flips the level rule: stacks [a] and [a, b] give 1 here, so
    // deeper entries come before shallower ones under a shared prefix.
    return - compare(o1, o2, fileComparator);
  }
}
