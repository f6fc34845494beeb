/*
 * Writes a Base64-encoded image sent from Unity into a subfolder of the public Pictures directory,
 * then asks the media scanner to add it to the media store. The single static method returns true
 * only when decoding, writing and closing all finish without an exception. The scan runs
 * afterwards, and its outcome only reaches the log.
 */
package com.BrasaLix;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helper Methods to interact with the File System on Android.
 */

public class Documents
{
    /**
     * Takes the file name, the image bytes as Base64 text and a folder suffix; an existing file
     * with the same name in that folder is replaced.
     */
    public static boolean saveImageToExternal( String nickname, String bytesBase64, String folder )
    {
        boolean res = true;
        // Decoding happens before the try block, so malformed Base64 raises
        // IllegalArgumentException to the caller instead of returning false.
        byte[] data = Base64.decode(bytesBase64, Base64.DEFAULT);

        // Plain concatenation with no separator added: folder "/Shots" gives "Pictures/Shots", and
        // an empty folder gives just "Pictures".
        String saveFolder = Environment.DIRECTORY_PICTURES + folder;

        Log.d( "Unity", "Documents: Saving image to album : " + saveFolder );

        try {
            final Activity context = UnityPlayer.currentActivity;
            File targetDirectory = Environment.getExternalStoragePublicDirectory(saveFolder);

            Log.d( "Unity", "Documents: ensuring path exists : " + targetDirectory.toString() );
            // The boolean result is ignored; if the directory can't be made, the failure shows up
            // as an IOException from the stream constructor below.
            targetDirectory.mkdirs();                  //just make sure it's available.
            Log.d( "Unity", "Documents: done" );

            Log.d( "Unity", "Documents: creating File instance." );
            File imageFile = new File(targetDirectory, nickname);
            Log.d( "Unity", "Documents: creating Output stream..." );

            FileOutputStream oStream = new FileOutputStream( imageFile );
            try {
                Log.d( "Unity", "Documents: writing nbytes to file : "+data.length );
                oStream.write( data );
                oStream.flush();
                Log.d( "Unity", "Documents: done..." );
                oStream.close();

                Log.d( "Unity", "Documents: Scanning file..." );
                // The scan is asynchronous, so the method returns without waiting for it; the
                // listener only logs the path and the Uri it was given, which is null when the
                // scan fails.
                MediaScannerConnection.scanFile( context
                                               , new String[]{ imageFile.getAbsolutePath() }
                                               , null
                                               , new MediaScannerConnection.OnScanCompletedListener()
                                                     {
                                                         @Override
                                                         public void onScanCompleted( String s, Uri uri )
                                                         {
                                                             Log.d( "Unity", "Documents: Scanned " + s + ":" + " -> uri=" + uri );
                                                         }
                                                     });
            }
            catch (Exception ex) {
                // A failure while writing or starting the scan ends here. The stream is closed,
                // and an IOException from that close falls through to the outer handler, which
                // also returns false.
                Log.d("Unity", "Documents: Exception : " + ex.toString());
                oStream.close();
                res = false;
            }
        }
        catch (IOException ex) {
            // Reached when the output file can't be opened, for example because the directory is
            // missing or storage permission is absent, or when a close fails.
            Log.d( "Unity", "Documents: IOException : " + ex.toString() );
            res = false;
        }
        return res;
    }
}
