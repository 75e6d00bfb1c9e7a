/*
 * Reverses FolderFileComparator by negating the result of the path-level walk followed by the page
 * FileComparator.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.page;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.comparator.AbstractFolderFileComparator;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * ソート順<br>
 * FolderFileComparatorの逆順です<br>
 */
public class FolderFileRevComparator extends AbstractFolderFileComparator implements Comparator<AbstractTreeData> {

  private static FolderFileRevComparator instance;

  private FolderFileRevComparator(){}

  public static Comparator<AbstractTreeData> getInstance () {
    if (instance == null) {
      synchronized (FolderFileRevComparator.class) {
        if (instance == null) {
          instance = new FolderFileRevComparator();
        }
      }
    }
    return instance;
  }

  private Comparator<AbstractTreeData> fileComparator
    = FileComparator.getInstance();

  @Override
  public int compare(AbstractTreeData o1, AbstractTreeData o2) {
    // The minus covers both stages, so path segments, depth and file names all run descending:
    // 'b.jpg' sorts before 'a.jpg' in one folder.
    return - compare(o1, o2, fileComparator);
  }
}
