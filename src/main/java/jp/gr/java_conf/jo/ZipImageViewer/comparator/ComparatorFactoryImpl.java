/*
 * Supplies the comparators behind ComparatorFactory from one lazily created instance. Bookshelf
 * lookups return fixed singletons. The two page lookups read the sort type from SystemEnv on every
 * call, so a changed setting takes effect the next time a comparator is requested. Sort types 0 to
 * 5 map to name, formatted name, update time and then the reverses of those three.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.comparator.book.AccessDateComparator;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.book.FileComparator;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FileModifiedComparator;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FileModifiedRevComparator;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FileRevComparator;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FileUpdateTimeComparator;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FileUpdateTimeRevComparator;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FolderFileComparator;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FolderFileModifiedComparator;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FolderFileModifiedRevComparator;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FolderFileRevComparator;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FolderFileUpdateTimeComparator;
import jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FolderFileUpdateTimeRevComparator;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * 各種インスタンスを生成・提供するファクトリー
 */
public class ComparatorFactoryImpl implements ComparatorFactory {

  private static ComparatorFactoryImpl instance;

  private ComparatorFactoryImpl(){}

  /**
   * Double-checked lazy creation: the lock is taken only while instance is still null, and the
   * inner check keeps two racing threads from both constructing.
   */
  public static ComparatorFactory getInstance () {
    if (instance == null) {
      synchronized (ComparatorFactoryImpl.class) {
        if (instance == null) {
          instance = new ComparatorFactoryImpl();
        }
      }
    }
    return instance;
  }

  @Override
  public Comparator<AbstractTreeData> getBookComparator() {
    // Books are ordered by path levels then file name, using the same comparator as
    // getFilepathComparator.
    return getFilepathComparator();
  }

  @Override
  public Comparator<AbstractTreeData> getAccessDateComparator() {
    return AccessDateComparator.getInstance();
  }

  @Override
  public Comparator<AbstractTreeData> getLastAccessDateComparator() {
    // Wraps the ascending date order so the latest date comes first.
    return Collections.reverseOrder(AccessDateComparator.getInstance());
  }

  @Override
  public Comparator<AbstractTreeData> getFilepathComparator() {
    return FileComparator.getInstance();
  }

  @Override
  public Comparator<AbstractTreeData> getPageFileComparator() {
    // ソートタイプに応じた頁のコンパレータを返す（未定義のタイプは実行時エラー）
    SystemEnv env = SystemEnv.getInstance();

    // Type 0 picks the page FileComparator. It is written fully qualified because
    // book.FileComparator is imported under the same simple name.
    if (env.getSortType() == 0) {
      return jp.gr.java_conf.jo.ZipImageViewer.comparator.page.FileComparator.getInstance();

    }else if (env.getSortType() == 1) {
      return FileModifiedComparator.getInstance();

    }else if (env.getSortType() == 2) {
      return FileUpdateTimeComparator.getInstance();

    }else if (env.getSortType() == 3) {
      return FileRevComparator.getInstance();

    }else if (env.getSortType() == 4) {
      return FileModifiedRevComparator.getInstance();

    }else if (env.getSortType() == 5) {
      return FileUpdateTimeRevComparator.getInstance();

    }else{
      // Any sort type outside 0 to 5 throws an unchecked exception with no message instead of
      // falling back to a default.
      throw new RuntimeException();
    }
  }

  @Override
  public Comparator<AbstractTreeData> getPageFolderFileComparator() {
    // ソートタイプに応じたフォルダ階層付きのコンパレータを返す（未定義のタイプは実行時エラー）
    SystemEnv env = SystemEnv.getInstance();

    // Same mapping as getPageFileComparator, but each choice first groups entries by full path
    // level through AbstractFolderFileComparator.
    if (env.getSortType() == 0) {
      return FolderFileComparator.getInstance();

    }else if (env.getSortType() == 1) {
      return FolderFileModifiedComparator.getInstance();

    }else if (env.getSortType() == 2) {
      return FolderFileUpdateTimeComparator.getInstance();

    }else if (env.getSortType() == 3) {
      return FolderFileRevComparator.getInstance();

    }else if (env.getSortType() == 4) {
      return FolderFileModifiedRevComparator.getInstance();

    }else if (env.getSortType() == 5) {
      return FolderFileUpdateTimeRevComparator.getInstance();

    }else{
      throw new RuntimeException();
    }
  }

  @Override
  public Comparator<File> getFileComparator() {
    // The qualified name selects the File-typed comparator from the file package, not the imported
    // book one.
    return jp.gr.java_conf.jo.ZipImageViewer.comparator.file.FileComparator.getInstance();
  }

}
