/*
 * Declares how callers obtain comparators for bookshelf entries, page entries and java.io.File
 * values, keeping the concrete comparator classes out of view.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator;

import java.io.File;
import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * 各種インスタンスを生成・提供するファクトリーを定義します
 */
public interface ComparatorFactory {

  public Comparator<AbstractTreeData> getBookComparator();

  public Comparator<AbstractTreeData> getAccessDateComparator();

  public Comparator<AbstractTreeData> getLastAccessDateComparator();

  public Comparator<AbstractTreeData> getFilepathComparator();

  public Comparator<AbstractTreeData> getPageFileComparator();

  public Comparator<AbstractTreeData> getPageFolderFileComparator();

  /**
   * The only lookup typed on File instead of tree data.
   */
  public Comparator<File> getFileComparator();
}
