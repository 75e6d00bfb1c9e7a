/*
 * Orders bookshelf entries by path level through AbstractFolderFileComparator, then by file name
 * when the paths match. The factory serves it for both book ordering and file-path ordering.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.book;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.comparator.AbstractFolderFileComparator;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * 本棚ツリーデータ（AbstractTreeData）のソートを行います<br>
 * パスの階層ごとに比較し、その後ファイル名で比較します<br>
 *（上の階層のファイルは下の階層のファイルより前に来ます）<br>
 */
public class FileComparator extends AbstractFolderFileComparator implements Comparator<AbstractTreeData> {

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
   * This tie-breaker runs only for identical paths. It uses plain String.compareTo on the file
   * names, so 'B' sorts before 'a' and '10' before '9'.
   */
  private final Comparator<AbstractTreeData> comparator = new Comparator<AbstractTreeData>() {
    @Override
    public int compare(AbstractTreeData o1, AbstractTreeData o2) {
      return o1.getファイル名().compareTo(o2.getファイル名());
    }
  };

  @Override
  public int compare(AbstractTreeData baseKeys, AbstractTreeData compKeys){
    return super.compare(baseKeys, compKeys, comparator);
  }
}
