/*
 * Reads all bytes from a stream or a file and reverses their order from end to end. One method
 * returns the reversed bytes, and the other writes them to a second file path. Read and write
 * failures are logged, not thrown.
 */
package com.linecorp.foodcam.android.filter.oasis.utils;

import android.util.Log;

import com.nhncorp.nelo2.android.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LutLoader {
    /**
     * Drains the stream in 1024-byte chunks and leaves it open for the caller to close.
     */
    public static byte[] getLutByteArray( InputStream in){

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int len =0;
        try  {
            while( (len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // After a read failure, the bytes read so far are still reversed and returned, so the
            // result may be partial or empty.
            Log.e(LutLoader.class.getName(), "LutLoader.getLutByteArray IOException : " + e.getStackTrace());
        }

        byte b[] = out.toByteArray();

        // reverse the byte order in place
        for( int i= b.length-1 ,x = 0; i> x; i--, x++ )  {
            byte t = b[i];
            b[i] = b[x];
            b[x] = t;
        }

        return b ;
    }

    /**
     * Does the same read and reverse as getLutByteArray, but reads from a file and writes the
     * result to the path reverseStr, replacing any file already there.
     */
    public static void png2reverse( File file,String reverseStr ) {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int len =0;
        try  {

            FileInputStream fio = new FileInputStream( file );
            while( (len = fio.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }

            IOUtils.closeQuietly(fio);

        } catch (IOException e) {
            Log.e(LutLoader.class.getName(), "png2reverse read IOException : " + e.getStackTrace());
        }

        byte b[] = out.toByteArray();

        // reverse the byte order in place
        for( int i= b.length-1 ,x = 0; i> x; i--, x++ )  {
            byte t = b[i];
            b[i] = b[x];
            b[x] = t;
        }

        try  {

            FileOutputStream fio = new FileOutputStream( reverseStr );

            fio.write( b ,0, b.length );

            IOUtils.closeQuietly( fio );

        } catch (IOException e) {
            Log.e(LutLoader.class.getName(), "png2reverse out IOException: " + e.getStackTrace());
        }

        Log.i( "LutDebug","png2reverse:" + reverseStr );
    }

}
