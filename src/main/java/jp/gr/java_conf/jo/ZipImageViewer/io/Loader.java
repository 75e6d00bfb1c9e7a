package jp.gr.java_conf.jo.ZipImageViewer.io;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import jp.gr.java_conf.jo.ZipImageViewer.model.PageInBook;

/**
 * Reads and edits the entries of one container file, such as an archive.
 */
public interface Loader {

    /**
     * loadEntry
     * @param  file
     * @param  entryName
     * @return entryList
     * @throws IOException
     */
    public abstract Map<PageInBook,PageInBook> loadEntry(final File file, final String entryName, final String verPassword) throws IOException;

    /**
     * Callers should check this before calling renameElement or deleteElement.
     */
    public abstract boolean isEditable();
    public abstract void renameElement(final File file, final String entryName, final String oldName, final String newName, final String password) throws IOException;
    public abstract void deleteElement(final File file, final String entryName, final String elementName, final String password) throws IOException;
}
