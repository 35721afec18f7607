/*
 * Resolves and creates files in the app's folder under the shared Pictures directory, and applies
 * a saved picture as the device wallpaper. getAlbumFolder() is the one place the folder path comes
 * from, so createImageFile() and ViewAlbumActivity's listing use the same location.
 */
package com.draronor.digitalphotoframes.vq2.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class ImageUtils {

    /**
     * Creates a new, uniquely named picture file in the pictures folder named after the app, e.g.
     * Pictures/MyApp/IMG_1700000000000_123.jpg. Returns null when the folder or file can't be made.
     */
    public static File createImageFile(Context context, String appName) {
        File folder = getAlbumFolder(appName);
        // The folder is created on first use, parents included; if that fails, no file is
        // attempted.
        if (!folder.exists() && !folder.mkdirs())
            return null;
        try {
            // createTempFile inserts random digits between prefix and suffix, so two saves in the
            // same millisecond still get distinct names.
            return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", folder);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The folder named after the app in the device's pictures folder, where saved pictures go.
     */
    public static File getAlbumFolder(String appName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
    }

    /**
     * The uri holds a bare file path, as made by Uri.parse(file.toString()).
     */
    public static void setAsWallpaper(Context context, Uri uri) {
        // uri.getPath() gives back the bare file path that the uri was parsed from.
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            Toast.makeText(context, "Wallpaper set successfully.", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "Failed to set wallpaper.", Toast.LENGTH_SHORT).show();
        }
    }
}
