/*
 * Drives GetImage through Robolectric the way the game does: MyActivity.TakeImage starts it for a
 * result, GetImage starts the camera or the gallery, and each test feeds back that activity's
 * result by hand. What GetImage sends to the game is read back from the log UnityPlayer writes,
 * through MyActivityTest.sent, and the saved file's bytes are then checked. The tests also check
 * the result code GetImage sets and that it finishes.
 */
package com.torvator.gametools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static com.torvator.gametools.MyActivityTest.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetImageTest {
    /** The game calls TakeImage(type); returns the GetImage it started, once it asked for a picture. */
    private static GetImage takeImage(String type) throws Exception {
        MyActivity game = MyActivityTest.started();
        game.TakeImage(type);
        // The game must have started exactly this activity for a result, naming GetImage and
        // carrying PHOTO_INTENT as request code.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(GetImage.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MyActivity.PHOTO_INTENT, started.requestCode);
        // setup() runs onCreate with no saved state, so GetImage starts its camera or gallery
        // intent at once and the tests pick it up from its shadow.
        return Robolectric.buildActivity(GetImage.class, started.intent).setup().get();
    }

    private static Path sentImage() {
        List<String> images = sent("UnityReciveMsg.SetImage(");
        assertEquals(1, images.size());
        String message = images.get(0);
        // A message is logged as GameObject.Method(message), so dropping the prefix and the
        // closing parenthesis leaves the saved file's path; exactly one SetImage must have been
        // sent.
        return Path.of(message.substring("UnityReciveMsg.SetImage(".length(), message.length() - 1));
    }

    @Test
    public void galleryPickIsSavedAsItsBytes() throws Exception {
        GetImage getImage = takeImage("selectPhoto");
        Intent pick = shadowOf(getImage).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Arbitrary bytes: a gallery pick is copied unchanged, so the saved file must equal them
        // exactly.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        // The stream registered for this URI is what openInputStream hands GetImage.save.
        shadowOf(getImage.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
        shadowOf(getImage).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(bytes, Files.readAllBytes(sentImage()));
        assertEquals(Activity.RESULT_OK, shadowOf(getImage).getResultCode());
        assertTrue(getImage.isFinishing());
    }

    @Test
    public void cameraPhotoIsSavedAsPng() throws Exception {
        GetImage getImage = takeImage("takePhoto");
        Intent capture = shadowOf(getImage).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // A Bitmap under the extra named data sends save down the PNG branch.
        shadowOf(getImage).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        byte[] png = Files.readAllBytes(sentImage());
        // Only the first four bytes of the PNG signature are compared, enough to show compress
        // wrote PNG.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    @Test
    public void cancelledPickSendsNothing() throws Exception {
        GetImage getImage = takeImage("selectPhoto");
        // A cancelled result with null data skips save, so no file is written and no message is
        // sent.
        shadowOf(getImage).receiveResult(shadowOf(getImage).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(List.of(), sent("UnityReciveMsg.SetImage("));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(getImage).getResultCode());
        assertTrue(getImage.isFinishing());
    }
}
