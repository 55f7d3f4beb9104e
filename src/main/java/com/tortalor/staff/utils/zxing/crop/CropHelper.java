/*
 * Handles picking an image. Callers start the capture or gallery intent with the matching request
 * code, then pass each onActivityResult to handleResult, which ignores other request codes. The
 * image is decoded, cut to a centred square of its shorter side, scaled to CropParams outputX by
 * outputY and saved as a JPEG in the cache directory. The handler then gets the file's Uri, a
 * cancel, or the exception message when any step throws.
 */
package com.tortalor.staff.utils.zxing.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.raltedex.fwlibrary.utils.FileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照（请求码 128）或相册（126）取图后，居中裁成 CropParams 的尺寸
 */
public class CropHelper {

    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_GALLERY = 126;

    public static Intent buildCaptureIntent(Uri uri) {
        // The camera writes the full image to this uri, and handleResult later reads it back from
        // params.uri, so both calls must use the same CropParams.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    public static Intent buildGalleryIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCropCancel();
            return;
        }
        CropParams params = handler.getCropParams();
        // Camera results are read from the file the capture wrote; gallery results come from the
        // returned data, which may be missing.
        Uri source = requestCode == REQUEST_CAMERA ? params.uri : (data == null ? null : data.getData());
        try {
            InputStream in = handler.getContext().getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // For a 4000x3000 photo, side is 3000 and the cut starts at x 500, y 0.
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            // When outputX and outputY differ, the square is stretched to that shape.
            Bitmap scaled = Bitmap.createScaledBitmap(square, params.outputX, params.outputY, true);
            // The timestamp gives each crop its own cache file, which clearCachedCropFile can
            // later delete by its path.
            File file = new File(FileCache.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            params.cropResult = Uri.fromFile(file);
            handler.onPhotoCropped(params.cropResult);
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // passing null on.
            handler.onCropFailed(String.valueOf(e.getMessage()));
        }
    }

    public static void clearCachedCropFile(Uri uri) {
        if (uri != null && uri.getPath() != null) {
            new File(uri.getPath()).delete();
        }
    }
}
