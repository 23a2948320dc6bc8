// Small replacement for android.support.v8.renderscript.ScriptIntrinsicBlur (support
// RenderScript), not the library itself: written from its callers in this project. It really
// blurs, on the CPU: a Gaussian of the real intrinsic's width (sigma = 0.4 * radius + 0.6) is
// approximated by three sliding-window box blurs, each run across rows then down columns, with
// edge pixels repeated past the border. All four channels, alpha included, are blurred.
package android.support.v8.renderscript;

/** Gaussian blur of an input allocation into an output allocation of the same size. */
public class ScriptIntrinsicBlur {
    private static final int PASSES = 3;

    private Allocation input;
    private float radius = 5f;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Sets the blur radius in pixels; like the real intrinsic it must be in (0, 25]. */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    /** Blurs the input allocation into {@code out}. */
    public void forEach(Allocation out) {
        int w = input.width, h = input.height;
        // Three boxes of width d have the variance of a Gaussian of sigma when 3(d^2 - 1)/12 = sigma^2.
        float sigma = 0.4f * radius + 0.6f;
        int r = Math.round(((float) Math.sqrt(4 * sigma * sigma + 1) - 1) / 2);
        int[] a = input.pixels.clone();
        int[] b = new int[a.length];
        for (int pass = 0; pass < PASSES && r > 0; pass++) {
            boxBlur(a, b, w, h, r, true);
            boxBlur(b, a, w, h, r, false);
        }
        System.arraycopy(a, 0, out.pixels, 0, a.length);
    }

    /**
     * One box blur of radius r along every row (horizontal) or every column of src into dst. A
     * running sum per channel slides along the line, so each line costs O(length).
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int div = 2 * r + 1;
        int half = div / 2;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[base + Math.min(Math.max(i, 0), len - 1) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[base + i * step] = ((sa + half) / div) << 24 | ((sr + half) / div) << 16
                        | ((sg + half) / div) << 8 | ((sb + half) / div);
                // Slide the window one pixel on: drop pixel i - r, add pixel i + r + 1 (clamped).
                int pOut = src[base + Math.max(i - r, 0) * step];
                int pIn = src[base + Math.min(i + r + 1, len - 1) * step];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
