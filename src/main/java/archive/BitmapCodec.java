package archive;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to bytes and back, for the video snapshots the native player service stores.
 */
public final class BitmapCodec {
    private BitmapCodec() {
    }

    /** JPEG bytes of the bitmap, or null when it cannot be compressed. */
    public static byte[] encode(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
            return null;
        }
        return out.toByteArray();
    }

    /** The decoded bitmap, or null for empty or undecodable bytes. */
    public static Bitmap decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
