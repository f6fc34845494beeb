/*
 * Checks Documents.saveImageToExternal on a started Unity player activity. The method takes a file
 * name, Base64 image text and a folder suffix, writes the decoded bytes into the public Pictures
 * directory plus that suffix, and returns whether the save worked.
 */
package com.BrasaLix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    @Test
    public void savesTheDecodedImageIntoPicturesAndScansIt() throws Exception {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        assertTrue(Documents.saveImageToExternal("shot.jpg", "/9j/2Q==", "/Album"));

        // The folder argument is appended to DIRECTORY_PICTURES, so "/Album" lands in
        // Pictures/Album.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Album"), "shot.jpg");
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}, Files.readAllBytes(saved.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
    }

    @Test
    public void answersFalseWhenTheFileCannotBeWritten() {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        // An empty file name must make the save answer false rather than throw.
        assertFalse(Documents.saveImageToExternal("", "/9j/2Q==", "/Album"));
    }
}
