/*
 * Wraps one object for a drag within this JVM. It offers a single local-object flavor named NAME
 * and returns the object for any flavor whose presentable name matches.
 */
package jp.gr.java_conf.jo.ZipImageViewer.util.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * ツリーのドラッグで転送するデータを保持するクラスです。
 * @param <T> 型
 */
public class BookSelection<T> implements Transferable {

  static Logger log = Logger.getLogger( BookSelection.class.getName() );

  public static final String NAME = "IBooks Tree";
  public final DataFlavor localObjectFlavor = new DataFlavor( DataFlavor.javaJVMLocalObjectMimeType, NAME );
  protected final DataFlavor[] supportedFlavors = { localObjectFlavor };

  T object;

  public BookSelection( T o ) {
    object = o;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return supportedFlavors;
  }

  public boolean isDataFlavorSupported( DataFlavor flavor ) {
    // Only the human-presentable name is compared, so any flavor named NAME is accepted whatever
    // its MIME type or class.
    boolean retVal = flavor.getHumanPresentableName().equals( NAME );
    log.debug( "受け入れ可否: " + retVal );
    return retVal;
  }

  public T getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException, IOException {
    if ( isDataFlavorSupported( flavor ) ) {
      return object;
    }
    else {
      throw new UnsupportedFlavorException( flavor );
    }
  }
}
