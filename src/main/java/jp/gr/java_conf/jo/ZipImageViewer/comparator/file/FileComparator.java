/*
 * Orders java.io.File entries for the file chooser tree. Directories come before files, and each
 * group is ordered by the name the system would display.
 */
package jp.gr.java_conf.jo.ZipImageViewer.comparator.file;

import java.io.File;
import java.util.Comparator;

import javax.swing.filechooser.FileSystemView;

/**
 * ファイル選択ダイアログに表示するファイルツリーデータをソートします<br>
 * フォルダであるかどうかを判別し、文字列順にソートします<br>
 */
public class FileComparator implements Comparator<File> {

  private static FileComparator instance;

  protected FileComparator(){}

  public static Comparator<File> getInstance () {
    if (instance == null) {
      synchronized (FileComparator.class) {
        if (instance == null) {
          instance = new FileComparator();
        }
      }
    }
    return instance;
  }

  @Override
  public int compare(File o1, File o2) {
    boolean o1bool = o1.isDirectory();
    boolean o2bool = o2.isDirectory();

    // Names come from FileSystemView, so the order follows displayed names rather than raw paths,
    // compared case-sensitively with String.compareTo.
    FileSystemView view = FileSystemView.getFileSystemView();
    String o1Name = view.getSystemDisplayName(o1);
    String o2Name = view.getSystemDisplayName(o2);

    if(o1bool && o2bool){
      return o1Name.compareTo(o2Name);

    }else if(o1.isFile() && o2.isFile()){
      return o1Name.compareTo(o2Name);

    }else if(o1.isDirectory()){

      return -1;
    }else{

      return 1;
    }
  }
}
