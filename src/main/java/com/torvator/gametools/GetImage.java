package com.torvator.gametools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Opens the camera ("takePhoto") or the gallery, saves the picture in the game's persistent data
// path and sends the file's path to the game.
public class GetImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        Log.v("Unity", "GetImage:" + type);
        Intent i = "takePhoto".equals(type)
                ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (savedInstanceState == null) { // once: a recreated GetImage waits for the same result
            startActivityForResult(i, MyActivity.PHOTO_INTENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = resultCode == RESULT_OK && data != null ? save(data) : null;
        if (file != null) {
            UnityPlayer.UnitySendMessage("UnityReciveMsg", "SetImage", file.getAbsolutePath());
        }
        setResult(file != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    // The camera's Bitmap as PNG, the gallery's bytes as they are; null when it can't be written.
    private File save(Intent data) {
        Bitmap photo = data.getParcelableExtra("data");
        File file = new File(getExternalFilesDir(null),
                "image" + System.currentTimeMillis() + (photo != null ? ".png" : ""));
        try (OutputStream out = new FileOutputStream(file)) {
            if (photo != null) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return file;
        } catch (IOException e) {
            Log.e("Unity", "GetImage: " + e);
            return null;
        }
    }
}
