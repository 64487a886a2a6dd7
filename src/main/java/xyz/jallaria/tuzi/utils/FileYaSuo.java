package xyz.jallaria.tuzi.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Image compression for uploads.
 */
public class FileYaSuo {

    /**
     * Encodes src as JPEG, lowering the quality step by step until the bytes fit in maxByteSize
     * (or the quality reaches 0), and returns those bytes.
     */
    public byte[] compressByQuality(Bitmap src, long maxByteSize, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality falls in steps of 10, so there are at most 11 encodings (100, 90, ... 0). At
        // quality 0 the bytes are returned even if they are still too large.
        while (baos.size() > maxByteSize && quality > 0) {
            quality -= 10;
            baos.reset();
            src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        // src is recycled only after its bytes are copied out. It must not be used afterwards when
        // recycle is true.
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return bytes;
    }
}
