/*
 * Builds a LoadDialog on a fully set-up AlbumActivity and shows three of its dialogs in turn:
 * upload, change-scene and first-album. Each dialog is checked through the dialog Robolectric
 * recorded last. The upload dialog is kept in a local variable because the later dialogs replace
 * the "latest" one. The final call, with false and 100, is then checked against that saved
 * instance to show the upload dialog was dismissed.
 */
package com.sybeto.charactercamera.bottommenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.sybeto.charactercamera.AlbumActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;
import com.sybeto.charactercamera.cusview.RoundProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadDialogTest {
    @Test
    public void uploadSceneAndAlbumDialogsShow() {
        // Dialogs need a real activity window, so the activity is taken through setup before
        // LoadDialog is built on it.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        LoadDialog dialogs = new LoadDialog(album);
        dialogs.uploadDialog(true, 40, 0);
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(upload.isShowing());
        assertEquals("正在上传…", ((TextView) upload.findViewById(R.id.roundProgressBar_text)).getText().toString());
        assertTrue(upload.findViewById(R.id.upload_roundProgressBar) instanceof RoundProgressBar);
        // The tip text is checked with waitFor as a non-empty-length condition instead of being
        // read straight after showing.
        TestSupport.waitFor("a tip", () -> ((TextView) upload.findViewById(R.id.tips_dialog_tv)).getText().length() > 0);

        dialogs.initChangeSceneDialog(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_change_scene).getBackground() != null);
        dialogs.WhenFirstInAlbum();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_album_dialog).getBackground() != null);
        dialogs.uploadDialog(false, 100, 0);
        assertTrue(!upload.isShowing());
    }
}
