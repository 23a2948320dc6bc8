package selfie.beautyplus.b612.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The 21 one-tap looks of the Effect tool. Effects 0..16 are colour matrices, 17..20 per-pixel
 * rules. Each call returns a new bitmap; the source is never changed.
 */
public class PhotoThumb {
	/** Colour matrices in android ColorMatrix layout (4 rows of r, g, b, a, offset). */
	private static final float[][] MATRICES = {
			// 0 grey
			{ .213f, .715f, .072f, 0, 0, .213f, .715f, .072f, 0, 0, .213f, .715f, .072f, 0, 0, 0, 0, 0, 1, 0 },
			// 1 sepia
			{ .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0 },
			// 2 invert
			{ -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 },
			// 3 red and blue swapped
			{ 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0 },
			// 4 channels rotated: red from green, green from blue, blue from red
			{ 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0 },
			// 5 channels rotated the other way: red from blue, green from red, blue from green
			{ 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0 },
			// 6 red tint
			{ 1, 0, 0, 0, 80, 0, .8f, 0, 0, 0, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0 },
			// 7 green tint
			{ .8f, 0, 0, 0, 0, 0, 1, 0, 0, 80, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0 },
			// 8 blue tint
			{ .8f, 0, 0, 0, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0, 80, 0, 0, 0, 1, 0 },
			// 9 vivid (saturation 2)
			{ 1.787f, -.715f, -.072f, 0, 0, -.213f, 1.285f, -.072f, 0, 0, -.213f, -.715f, 1.928f, 0, 0, 0, 0, 0, 1, 0 },
			// 10 high contrast
			{ 2, 0, 0, 0, -128, 0, 2, 0, 0, -128, 0, 0, 2, 0, -128, 0, 0, 0, 1, 0 },
			// 11 brighter
			{ 1, 0, 0, 0, 70, 0, 1, 0, 0, 70, 0, 0, 1, 0, 70, 0, 0, 0, 1, 0 },
			// 12 darker
			{ .55f, 0, 0, 0, 0, 0, .55f, 0, 0, 0, 0, 0, .55f, 0, 0, 0, 0, 0, 1, 0 },
			// 13 cool
			{ .8f, 0, 0, 0, 0, 0, 1, 0, 0, 10, 0, 0, 1.2f, 0, 30, 0, 0, 0, 1, 0 },
			// 14 warm
			{ 1.2f, 0, 0, 0, 30, 0, 1, 0, 0, 10, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0 },
			// 15 night vision: green monochrome
			{ .05f, .15f, .02f, 0, 0, .3f, .9f, .15f, 0, 20, .05f, .15f, .02f, 0, 0, 0, 0, 0, 1, 0 },
			// 16 faded: low contrast, lifted blacks, yellowish
			{ .6f, 0, 0, 0, 80, 0, .6f, 0, 0, 70, 0, 0, .5f, 0, 50, 0, 0, 0, 1, 0 } };

	private final Bitmap source;

	public PhotoThumb(Context context, Bitmap source) {
		this.source = source;
	}

	/**
	 * Effect index 0..20: 0 grey, 1 sepia, 2 invert, 3 red/blue swap, 4 and 5 channel rotations,
	 * 6 red, 7 green, 8 blue tint, 9 vivid, 10 high contrast, 11 brighter, 12 darker, 13 cool,
	 * 14 warm, 15 night vision, 16 faded, 17 black and white (threshold), 18 posterize (4 levels),
	 * 19 solarize, 20 vignette.
	 */
	public Bitmap ApplyEfffectToImg(int index) {
		if (index < MATRICES.length) {
			return LightenEffect.applyMatrix(source, MATRICES[index]);
		}
		int w = source.getWidth();
		int h = source.getHeight();
		int[] p = LightenEffect.pixels(source);
		float cx = w / 2f, cy = h / 2f;
		float maxSq = cx * cx + cy * cy;
		for (int i = 0; i < p.length; i++) {
			int c = p[i];
			int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
			switch (index) {
			case 17:
				r = g = b = 0.299 * r + 0.587 * g + 0.114 * b >= 128 ? 255 : 0;
				break;
			case 18:
				r = r / 64 * 85;
				g = g / 64 * 85;
				b = b / 64 * 85;
				break;
			case 19:
				r = r > 127 ? 255 - r : r;
				g = g > 127 ? 255 - g : g;
				b = b > 127 ? 255 - b : b;
				break;
			default:
				// Darkens towards the corners: centre unchanged, corners to 25%.
				float dx = i % w + .5f - cx, dy = i / w + .5f - cy;
				float f = 1 - .75f * (dx * dx + dy * dy) / maxSq;
				r = (int) (r * f);
				g = (int) (g * f);
				b = (int) (b * f);
			}
			p[i] = (c & 0xff000000) | r << 16 | g << 8 | b;
		}
		return LightenEffect.create(p, w, h);
	}
}
