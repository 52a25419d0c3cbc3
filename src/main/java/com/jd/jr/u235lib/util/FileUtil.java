/*
 * Provides small file helpers. save writes a string to a named file in the shared public Documents
 * directory, either appending or overwriting. read returns a whole file decoded with the platform
 * charset, and getFileContent reads a .txt file line by line as UTF-8. getSDPath returns the
 * external storage root when storage is mounted, and the static helpers need no instance.
 */
package com.jd.jr.u235lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtil {
    /**
     * Only the one-argument constructor sets this; after the no-argument constructor it is null.
     */
    private Context mContext;

    public FileUtil() {
    }

    public FileUtil(Context context) {
        this.mContext = context;
    }

    /**
     * When concat is true the bytes are appended to an existing file; otherwise the file is
     * truncated. The content is encoded with the platform default charset, and any IOException is
     * rethrown with the file path in its message.
     */
    public void save(String name, String content, boolean concat) throws Exception {

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File file = new File(dir, name);

        try {
            // The boolean result is not checked, so a directory that cannot be created shows up
            // later as the IOException from opening the stream.
            dir.mkdirs();
            OutputStream stream = new FileOutputStream(file, concat);
            try {
                stream.write(content.getBytes());
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            throw new IOException(new StringBuilder().append("Error writing ").append(file).toString(), e);

        }
    }

    /**
     * Unlike save, name is used directly as a path and is not placed under Documents.
     */
    public String read(String name) throws IOException {
        File file = new File(name);
        FileInputStream fileInputStream = new FileInputStream(file);
        byte[] readByte = new byte[1024];
        StringBuilder stringBuilder = new StringBuilder("");
        int readLen = -1;
        try {
            // The loop reads up to 1024 bytes per pass and stops when read returns -1 at end of
            // file.
            while ((readLen = fileInputStream.read(readByte)) > 0) {
                stringBuilder.append(new String(readByte, 0, readLen));
            }
        } finally {
            fileInputStream.close();
        }
        return stringBuilder.toString();
    }

    /**
     * Returns "" for a directory, for a name not ending in ".txt", for a missing file or on a read
     * error. Otherwise every line is followed by "\n", so a last line that has no newline gains
     * one.
     */
    public static String getFileContent(File file) {
        String content = "";
        if (!file.isDirectory()) {
            if (file.getName().endsWith(".txt")) {
                try (InputStream instream = new FileInputStream(file)) {
                    InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";
                    //分行读取
                    while ((line = buffreader.readLine()) != null) {
                        content += line + "\n";
                    }
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                    e.getMessage();
                    content = "";
                }
            }
        } else {
            new StringBuilder().append("The File doesn't not exist ").append(file.getName())
                    .append(file.getPath());
        }
        return content;
    }

    /**
     * Returns null unless the storage state equals MEDIA_MOUNTED, so callers must check for null
     * before using the path.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir == null ? null : sdDir.toString();
    }

}
