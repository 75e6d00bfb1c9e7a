/*
 * Orders page entries by relative path, then by a sort key built once per entry and kept in its
 * work field. Folders use their bare name. Files use the name passed through
 * IBooksUtils.maskedFormattedFilename with the skip count and width settings. A relative path,
 * when present, is prefixed to either key.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.page;

import java.util.Comparator;

import jp.gr.java_conf.jo.ZipImageViewer.IBooksConstants;
import jp.gr.java_conf.jo.ZipImageViewer.IBooksUtils;
import jp.gr.java_conf.jo.ZipImageViewer.model.AbstractTreeData;
import jp.gr.java_conf.jo.ZipImageViewer.model.InnerTree;
import jp.gr.java_conf.jo.ZipImageViewer.model.SystemEnv;

/**
 * 頁ツリーデータ（AbstractTreeData、PageInBook）のソートを行います<br>
 * フォルダであるかどうかを判別しません<br>
 * 整形桁数単位にファイル名をソート<br>
 * 頁の場合：相対パス⇒整形したファイル名の順でソートする<br>
 */
public class FileModifiedComparator extends AbstractInterPathFileComparator implements Comparator<AbstractTreeData> {

  private static FileModifiedComparator instance;

  private FileModifiedComparator(){}

  public static Comparator<AbstractTreeData> getInstance () {
    if (instance == null) {
      synchronized (FileModifiedComparator.class) {
        if (instance == null) {
          instance = new FileModifiedComparator();
        }
      }
    }
    return instance;
  }

  private final IBooksUtils util = IBooksUtils.getInstance();
  /**
   * Mask character handed to maskedFormattedFilename for every file key.
   */
  private final char maskChar = 'X';

  @Override
  public int compare(AbstractTreeData o1, AbstractTreeData o2) {

    //ディレクトリ階層でソート
    int n = super.compare(o1, o2);
    if (n != 0) return n;

    // The settings are read on every call but only feed keys not yet built, so entries already
    // keyed keep keys made from the earlier settings.
    int skipChars = SystemEnv.getInstance().getSkipChars();
    int formatedRank = SystemEnv.getInstance().get整形桁数();

    //ソート対象文字列をワークに設定
    if(o1.getWork() == null){
      // Runs only while work is null; the key stored here is reused by later comparisons of the
      // same entry.
      if (o1.isFolder()) {
        //フォルダの場合
        o1.setWork(o1.getファイル名());
      }else{
        //ファイルの場合
        String maskedName = util.maskedFormattedFilename(o1.getファイル名(), maskChar, skipChars, formatedRank, InnerTree.SEPARATOR);

        o1.setWork(maskedName);
      }
      // With relative path 'sub', the key K becomes 'sub' + InnerTree.SEPARATOR + K; paths that
      // isNULL_STRING flags are left off.
      if (!IBooksConstants.isNULL_STRING(o1.getInterPath())) {
        //相対パスをファイル名の前に格納
        o1.setWork(o1.getInterPath()
          + InnerTree.SEPARATOR
          + o1.getWork());
      }
    }

    //ソート対象文字列をワークに設定
    if(o2.getWork() == null){
      if (o2.isFolder()) {
        //フォルダの場合
        o2.setWork(o2.getファイル名());
      }else{
        //ファイルの場合
        String maskedName = util.maskedFormattedFilename(o2.getファイル名(), maskChar, skipChars, formatedRank, InnerTree.SEPARATOR);

        o2.setWork(maskedName);
      }
      if (!IBooksConstants.isNULL_STRING(o2.getInterPath())) {
        //相対パスをファイル名の前に格納
        o2.setWork(o2.getInterPath()
          + InnerTree.SEPARATOR
          + o2.getWork());
      }
    }

    // Plain String order on the finished keys.
    return o1.getWork().compareTo(o2.getWork());
  }
}
