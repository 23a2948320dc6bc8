package selfie.beautyplus.b612.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

/**
 * The slider adjustments (brightness, contrast, saturation, warmth, sharpness). Every call starts
 * again from Utils.tempbitmap as it was when this object was made, so results never compound;
 * each returns a new mutable ARGB_8888 bitmap of the same size and keeps the alpha of each pixel.
 * Safe to call from a worker thread.
 */
public class LightenEffect {
	private final Bitmap source;

	public LightenEffect(Context context) {
		source = Utils.tempbitmap;
	}

	/** Slider 0..100, 50 unchanged: adds (progress - 50) * 2 to each channel (-100..+100). */
	public Bitmap doBrightness(int progress) {
		float offset = (progress - 50) * 2;
		return applyMatrix(source, new float[] {
				1, 0, 0, 0, offset,
				0, 1, 0, 0, offset,
				0, 0, 1, 0, offset,
				0, 0, 0, 1, 0 });
	}

	/**
	 * Slider 0..100, 50 unchanged: each channel is stretched around 128 by 2^((progress - 50) / 50),
	 * so 0 halves the contrast and 100 doubles it.
	 */
	public Bitmap adjustedContrast(int progress) {
		float scale = (float) Math.pow(2, (progress - 50) / 50.0);
		float offset = 128 * (1 - scale);
		return applyMatrix(source, new float[] {
				scale, 0, 0, 0, offset,
				0, scale, 0, 0, offset,
				0, 0, scale, 0, offset,
				0, 0, 0, 1, 0 });
	}

	/** 1.0 unchanged, 0 grey, above 1 more vivid (android ColorMatrix.setSaturation). */
	public Bitmap setSaturation(float saturation) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(saturation);
		return applyMatrix(source, cm.getArray());
	}

	/**
	 * Each pixel becomes grey (0.3 R + 0.59 G + 0.11 B), then each channel is raised by
	 * depth x its factor and clamped to 255.
	 */
	public Bitmap createSepiaToningEffect(int depth, double red, double green, double blue) {
		int[] p = pixels(source);
		for (int i = 0; i < p.length; i++) {
			int c = p[i];
			int grey = (int) (0.3 * ((c >> 16) & 0xff) + 0.59 * ((c >> 8) & 0xff) + 0.11 * (c & 0xff));
			p[i] = (c & 0xff000000) | clamp(grey + depth * red) << 16
					| clamp(grey + depth * green) << 8 | clamp(grey + depth * blue);
		}
		return create(p, source.getWidth(), source.getHeight());
	}

	/**
	 * Slider 0..100, 50 unchanged. A 3x3 kernel on the pixel and its four side neighbours (edges
	 * repeat): above 50 the centre weighs 1 + 4k and each neighbour -k (k up to 1: sharper);
	 * below 50 the pixel is mixed with its neighbours (at 0 an even five-pixel average: softer).
	 */
	public Bitmap sharpenImage(int progress) {
		float s = (progress - 50) / 50f;
		float k = s >= 0 ? s : s * 0.2f;
		float centre = 1 + 4 * k;
		float side = -k;
		int w = source.getWidth();
		int h = source.getHeight();
		int[] p = pixels(source);
		int[] out = new int[p.length];
		for (int y = 0; y < h; y++) {
			int up = Math.max(y - 1, 0) * w;
			int down = Math.min(y + 1, h - 1) * w;
			for (int x = 0; x < w; x++) {
				int left = Math.max(x - 1, 0);
				int right = Math.min(x + 1, w - 1);
				int c = p[y * w + x];
				int n1 = p[up + x], n2 = p[down + x], n3 = p[y * w + left], n4 = p[y * w + right];
				int rgb = 0;
				for (int shift = 16; shift >= 0; shift -= 8) {
					float v = centre * ((c >> shift) & 0xff) + side * (((n1 >> shift) & 0xff)
							+ ((n2 >> shift) & 0xff) + ((n3 >> shift) & 0xff) + ((n4 >> shift) & 0xff));
					rgb |= clamp(v) << shift;
				}
				out[y * w + x] = (c & 0xff000000) | rgb;
			}
		}
		return create(out, w, h);
	}

	/** A new bitmap: src with the 4x5 colour matrix m (android ColorMatrix layout) applied per pixel. */
	static Bitmap applyMatrix(Bitmap src, float[] m) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			int c = p[i];
			int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
			p[i] = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]) << 24
					| clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]) << 16
					| clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]) << 8
					| clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
		}
		return create(p, src.getWidth(), src.getHeight());
	}

	static int[] pixels(Bitmap src) {
		int[] p = new int[src.getWidth() * src.getHeight()];
		src.getPixels(p, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return p;
	}

	static Bitmap create(int[] p, int w, int h) {
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	static int clamp(double v) {
		return v <= 0 ? 0 : v >= 255 ? 255 : (int) Math.round(v);
	}
}
