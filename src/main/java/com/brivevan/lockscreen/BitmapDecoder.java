/*
 * Writes logo bitmaps as lossless PNG files into a private app folder and decodes them back by
 * path. saveBitmap returns only the folder, so a caller must join it with the same name to read
 * the file with decode.
 */
package com.brivevan.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves the node logos as PNG files in the app's own storage and reads them back.
 */
public final class BitmapDecoder {

    /** The image in the file at path, or null when it can't be read. */
    public static Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Writes bitmap as a PNG file named name and returns the folder it is in. */
    public static String saveBitmap(Bitmap bitmap, String name, Context context) throws IOException {
        // getDir creates the folder on first use, so the write below needs no mkdirs.
        File folder = context.getDir("logos", Context.MODE_PRIVATE);
        // A file with the same name is overwritten. try-with-resources closes the stream even when
        // compress throws.
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return folder.getAbsolutePath();
    }
}
