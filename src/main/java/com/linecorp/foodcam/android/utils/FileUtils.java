/*
 * File helpers for recursive deletion and size, directory creation, stream copying and moving, and
 * closing resources. The copy, move, delete and close methods report failure only by logging or
 * swallowing exceptions rather than throwing or returning a status, so callers cannot tell whether
 * they succeeded. deleteRecursively and getTotalLength walk directories depth-first through
 * listFiles, treating a null listing as empty.
 */
package com.linecorp.foodcam.android.utils;

import android.database.Cursor;
import android.util.Log;

import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.LogObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    final static LogObject logger = new LogObject("food");

    public static void deleteRecursively(String path)
    {
        deleteRecursively(new File(path));
    }

    public static void deleteRecursively(File file)
    {
        if(AppConfig.isDebug()) {
            logger.info("FileHelper.deleteRecursively " + file.getAbsolutePath());
        }

        // Children are deleted first because File.delete fails on a directory that still has
        // entries.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error or when the path is not a readable directory.
            if (children != null) {
                for (File child : children){
                    deleteRecursively(child);
                }
            }
        }
        // The result of delete is ignored, so a file that could not be removed is left in place
        // silently.
        file.delete();
    }

    public static boolean isExist(String path){

        return new File(path).exists();
    }

    public static void checkAndmkdirs(String path){

        File file = new File(path) ;

        // mkdirs also creates missing parent directories; its result is ignored.
        if(! file.exists())
        {
            file.mkdirs() ;
        }
    }

    /**
     * Copies through a 10 KB buffer; an existing target file is truncated first, and on failure a
     * partial copy may remain.
     */
    public static void copy(File oldFile, String newFile)
    {
        FileInputStream in = null;
        FileOutputStream out = null;
        File nFile = new File(newFile);
        int byteread = 0;
        try
        {
            in = new FileInputStream(oldFile);
            out = new FileOutputStream(nFile);
            byte[] buffer = new byte[10 * 1024];

            // read returns -1 at end of stream, which ends the loop.
            while ((byteread = in.read(buffer)) > 0 )
            {
                out.write(buffer, 0, byteread);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * Copies oldPath/fileName to newPath/fileName through a 1 KB buffer, then deletes the source;
     * for example moveFile("/a", "x.jpg", "/b") leaves only /b/x.jpg. Any exception skips the
     * delete, so the source survives a failed move.
     */
    public static void moveFile(String oldPath, String fileName, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File dir = new File(newPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            inStream = new FileInputStream(oldPath + "/" + fileName);
            fs = new FileOutputStream(newPath + "/" + fileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, length);
            }
            // Streams are closed before the source is deleted; the finally block closes them
            // again, which has no effect on an already closed file stream.
            inStream.close();
            fs.flush();
            fs.close();
            File oldFile = new File(oldPath + "/" + fileName);
            oldFile.delete();
        } catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());

        } finally {
            closeSafely(inStream);
            closeSafely(fs);
        }
    }

    /**
     * Sums file lengths beneath a path, with 0 for a missing path; for example a folder holding a
     * 100-byte file and a subfolder with a 50-byte file gives 150, since directory entries add
     * nothing themselves.
     */
    public static long getTotalLength(File file)
    { //param :the root of the file
        long size = 0;
        if(!file.exists())
            size = 0;
        else
        {
            if(!file.isDirectory())
                size = file.length();
            else
            {
                File[] children = file.listFiles();
                if(children != null)
                for(File f : children) {
                    if(f.isDirectory())
                        size += getTotalLength(f);
                    else
                        size += f.length();
                }
            }
        }
        return size;
    }

    /**
     * Catches Error as well as Exception so a failing close never propagates; a null argument is a
     * no-op.
     */
    public static void closeSafely(Closeable closeable) {
        if(closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Cursor overload with the same behavior, since close is called here directly on the Cursor.
     */
    public static void closeSafely(Cursor c) {
        if(c == null) {
            return;
        }

        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
