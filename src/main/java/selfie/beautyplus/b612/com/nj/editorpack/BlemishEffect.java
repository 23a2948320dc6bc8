package selfie.beautyplus.b612.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

/**
 * Blemish smoothing: blurs small patches of Utils.tempbitmap traced by a gesture.
 */
public class BlemishEffect {

	public BlemishEffect(Context context) {
	}

	/**
	 * The patch of Utils.tempbitmap under rect (rounded outwards, kept inside the bitmap, at
	 * least 1x1), each pixel replaced by the average of the (2 radius + 1)^2 square around it in
	 * the whole bitmap, so the patch blends with its surroundings. Alpha is averaged too.
	 */
	public Bitmap fastblur(RectF rect, int radius) {
		Bitmap src = Utils.tempbitmap;
		int bw = src.getWidth(), bh = src.getHeight();
		int left = Math.min(Math.max((int) Math.floor(rect.left), 0), bw - 1);
		int top = Math.min(Math.max((int) Math.floor(rect.top), 0), bh - 1);
		int right = Math.max(Math.min((int) Math.ceil(rect.right), bw), left + 1);
		int bottom = Math.max(Math.min((int) Math.ceil(rect.bottom), bh), top + 1);

		// Source area: the patch grown by radius on each side, clipped to the bitmap.
		int sx = Math.max(left - radius, 0), sy = Math.max(top - radius, 0);
		int sw = Math.min(right + radius, bw) - sx, sh = Math.min(bottom + radius, bh) - sy;
		int[] area = new int[sw * sh];
		src.getPixels(area, 0, sw, sx, sy, sw, sh);

		int w = right - left, h = bottom - top;
		int[] out = new int[w * h];
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int yy = Math.max(y - radius, sy); yy < Math.min(y + radius + 1, sy + sh); yy++) {
					for (int xx = Math.max(x - radius, sx); xx < Math.min(x + radius + 1, sx + sw); xx++) {
						int c = area[(yy - sy) * sw + (xx - sx)];
						a += c >>> 24;
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
						n++;
					}
				}
				out[(y - top) * w + (x - left)] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
		return LightenEffect.create(out, w, h);
	}
}
