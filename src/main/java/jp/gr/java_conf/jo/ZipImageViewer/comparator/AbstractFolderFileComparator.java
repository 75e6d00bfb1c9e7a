/*
 * Orders tree entries folder level by folder level: the path stacks are walked in step, the first
 * differing segment decides, and only fully equal paths reach the caller's comparator.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator;

import java.util.Comparator;
import java.util.Iterator;

import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;

/**
 * ソート順<br>
 * ツリー構成では自フォルダで完結するウチにソートを終わらせるため<br>
 * 最下層の１階層でソートせずに各階層毎にソートします<br>
 * （上の階層のファイルは下の階層のファイルより前に来ます）<br>
 */
public abstract class AbstractFolderFileComparator {

  /**
   * パスの各階層を順に比較し、同じ階層であれば指定のコンパレータで比較する<br>
   */
  public int compare(AbstractTreeData o1, AbstractTreeData o2, Comparator<AbstractTreeData> comparator) {
    Iterator<String> pathIte1 = o1.getパスStack().iterator();
    Iterator<String> pathIte2 = o2.getパスStack().iterator();
    int compPath = 0;
    while(pathIte1.hasNext() && pathIte2.hasNext()) {
      String path1 = pathIte1.next();
      String path2 = pathIte2.next();
      compPath = path1.compareTo(path2);
      if (compPath != 0) return compPath;
    }
    // A shared prefix puts the shorter path first: stacks [a] and [a, b] give -1, so upper-level
    // entries precede deeper ones.
    if (pathIte1.hasNext()) return 1;

    if (pathIte2.hasNext()) return -1;

    return comparator.compare(o1, o2);
  }
}
