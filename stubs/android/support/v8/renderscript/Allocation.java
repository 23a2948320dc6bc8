// Small replacement for android.support.v8.renderscript.Allocation (support RenderScript), not
// the library itself: written from its callers in this project. It keeps a copy of a bitmap's
// pixels as packed ARGB ints (non-premultiplied, as Bitmap.getPixels gives them).
package android.support.v8.renderscript;

import android.graphics.Bitmap;

/** Pixel memory handed to scripts: a copy of a bitmap's pixels. */
public class Allocation {
    final int width, height;
    final int[] pixels;

    private Allocation(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    /** Copies the pixels of {@code bitmap} into a new allocation of the same size. */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new Allocation(w, h, pixels);
    }

    /** Writes this allocation's pixels into {@code bitmap}, which must be mutable and the same size. */
    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
