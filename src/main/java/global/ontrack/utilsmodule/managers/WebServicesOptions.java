/*
 * Holds everything one request needs: the target URL, whether to send credentials, the listener,
 * an optional context and loading message, and the form parameters and attachments. Parameters are
 * kept in one flat list of alternating keys and values, which is the layout the request managers
 * read in pairs. File attachments and byte-array attachments are kept in separate lists. Which of
 * those lists is non-empty decides how WebServicesManager encodes a POST.
 */
package global.ontrack.utilsmodule.managers;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>
 * This class has all the info needed to perform a web service request.
 * </p>
 */

public class WebServicesOptions {

    /**
     * Inner, non-static class, so each instance needs an enclosing options object;
     * addFileWithBytes creates them.
     */
    public class FileObject {

        private File file;
        private byte[] bytes;
        private String mimeType;
        private String name;

        public FileObject(File file, byte[] bytes, String mimeType, String name) {
            this.file = file;
            this.bytes = bytes;
            this.mimeType = mimeType;
            this.name = name;
        }

        public File getFile() {
            return file;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Optional. When set it must be an Activity, because the manager casts it to post callbacks to
     * the UI thread.
     */
    public Context context;
    /**
     * A non-null message makes the manager show a loading dialog with this text while the request
     * runs.
     */
    public String message;
    public String url;
    public boolean needsAuthentication;
    public WebServicesManager.WebServiceResponseListener webServiceResponseListener;
    private ArrayList<String> params;
    private ArrayList<Pair<String, File>> files;
    private ArrayList<Pair<String, FileObject>> filesWithBytes;

    public WebServicesOptions(String url, boolean needsAuthentication,
                              WebServicesManager.WebServiceResponseListener webServiceResponseListener) {
        this.url = url;
        this.needsAuthentication = needsAuthentication;
        this.webServiceResponseListener = webServiceResponseListener;
        this.params = new ArrayList<>();
        this.files = new ArrayList<>();
        this.filesWithBytes = new ArrayList<>();
    }

    /**
     * Appends two entries, which keeps the list even-length, so index i is always a key and i+1
     * its value.
     */
    public void addKeyValue(String key, String value) {
        params.add(key);
        params.add(value);
    }

    public void addFile(String key, File file) {
        files.add(new Pair<>(key, file));
    }

    public void addFileWithBytes(String key, File file, byte[] bytes, String mimeType, String fileName) {
        filesWithBytes.add(new Pair<>(key, new FileObject(file, bytes, mimeType, fileName)));
    }

    /**
     * Returns a new array on each call; after addKeyValue("a","1") it is ["a","1"].
     */
    public String[] getParams() {
        return params.toArray(new String[params.size()]);
    }

    /**
     * Returns the live list, not a copy, so changes made through it reach the request.
     */
    public ArrayList getFiles() {
        return files;
    }

    public ArrayList<Pair<String, FileObject>> getFilesWithBytes() {
        return filesWithBytes;
    }
}
