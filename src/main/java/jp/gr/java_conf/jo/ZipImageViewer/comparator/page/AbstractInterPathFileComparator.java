/*
 * Orders page entries by their relative path inside the book, segment by segment. Equal paths are
 * left as a tie (0) for subclasses to settle with their own file-level rule.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.page;

import java.util.Iterator;

import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;

/**
 * ソート順<br>
 * ツリー構成では自フォルダで完結するウチにソートを終わらせるため<br>
 * 最下層の１階層でソートせずに各階層毎にソートします<br>
 * （上の階層のファイルは下の階層のファイルより前に来ます）<br>
 */
public abstract class AbstractInterPathFileComparator {

  /**
   * 相対パスを階層ごとに比較する<br>
   */
  public int compare(AbstractTreeData o1, AbstractTreeData o2) {
    // Both arguments must be PageInBook, or the cast throws ClassCastException.
    Iterator<String> pathIte1 = ((PageInBook) o1).getInterPathStack().iterator();
    Iterator<String> pathIte2 = ((PageInBook) o2).getInterPathStack().iterator();
    int compPath = 0;
    while(pathIte1.hasNext() && pathIte2.hasNext()) {
      String path1 = pathIte1.next();
      String path2 = pathIte2.next();
      compPath = path1.compareTo(path2);
      if (compPath != 0) return compPath;
    }
    // With a shared prefix, the deeper path sorts after the shallower one.
    if (pathIte1.hasNext()) return 1;

    if (pathIte2.hasNext()) return -1;

    return 0;
  }
}
