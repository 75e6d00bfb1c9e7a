/*
 * Orders page entries first by full path level through AbstractFolderFileComparator. Ties go to
 * the page FileComparator of the same package, which compares relative path and then file name.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.page;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.comparator.AbstractFolderFileComparator;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * ソート順<br>
 * ツリー構成では自フォルダで完結するウチにソートを終わらせるため<br>
 * 最下層の１階層でソートせずに各階層毎にソートします<br>
 * （上の階層のファイルは下の階層のファイルより前に来ます）<br>
 */
public class FolderFileComparator extends AbstractFolderFileComparator implements Comparator<AbstractTreeData> {

  private static FolderFileComparator instance;

  private FolderFileComparator(){}

  public static Comparator<AbstractTreeData> getInstance () {
    if (instance == null) {
      synchronized (FolderFileComparator.class) {
        if (instance == null) {
          instance = new FolderFileComparator();
        }
      }
    }
    return instance;
  }

  /**
   * Fetched from the singleton when this instance is built; the unqualified FileComparator here
   * resolves to the page package class.
   */
  private Comparator<AbstractTreeData> fileComparator
    = FileComparator.getInstance();

  @Override
  public int compare(AbstractTreeData o1, AbstractTreeData o2) {
    return compare(o1, o2, fileComparator);
  }
}
