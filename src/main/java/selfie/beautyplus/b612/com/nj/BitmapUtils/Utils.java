package selfie.beautyplus.b612.com.nj.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.ArrayList;

import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.njdev.gesture.GesturePoint;

/**
 * Process-wide state shared by the editors: the working bitmaps handed between screens, the
 * screen size, the tool strip and crop choices, stroke widths and the fonts in assets.
 */
public class Utils {
	public static Bitmap bmp, tempbitmap, resetbitmap;
	public static int width, height, filterIndex, BLUR_STORKE_WIDTH;

	public static int[] mstrokeWidth = { 5, 10, 15, 20, 25 };
	public static int DEFAULT_GESTURE_STROKE_WIDTH = mstrokeWidth[1];

	/** Points traced by the free-hand and paint crops. */
	public static ArrayList<GesturePoint> mPointBuffer = new ArrayList<GesturePoint>();
	public static ArrayList<GesturePoint> PointBuffer = new ArrayList<GesturePoint>();

	/**
	 * One icon and one word per tool code; a tile's position in the strip is its code. Codes 2
	 * and 6 have no tool, so their tiles are not shown.
	 */
	public static int[] mThumbResId = { R.drawable.tool_cut, R.drawable.tool_filter, 0,
			R.drawable.tool_crop, R.drawable.tool_background, R.drawable.tool_stickers, 0,
			R.drawable.tool_callout, R.drawable.tool_brightness, R.drawable.tool_contrast,
			R.drawable.tool_saturation, R.drawable.tool_warmth, R.drawable.tool_sharpness,
			R.drawable.tool_draw, R.drawable.tool_text, R.drawable.tool_mask,
			R.drawable.tool_orientation, R.drawable.tool_frame, R.drawable.tool_effect,
			R.drawable.tool_blur };
	public static int[] stickerThumbResId = mThumbResId;
	public static String[] mThumbName = { "Cut", "Filter", "", "Crop", "Background", "Stickers",
			"", "Callout", "Brightness", "Contrast", "Saturation", "Warmth", "Sharpness", "Draw",
			"Text", "Mask", "Orientation", "Frame", "Effect", "Blur" };

	/** Crop aspect choices as width:height; entry 0 leaves the crop free. */
	public static String[] cropArr = { "Free", "1:1", "4:3", "3:4", "16:9", "9:16" };

	/** Font names; each is assets/fonts/NAME.ttf. */
	public static String[] arrayString = { "DejaVuSans", "DejaVuSans-Bold", "DejaVuSerif",
			"DejaVuSerif-Italic", "DejaVuSansMono" };

	public static Typeface FileStreamTypeface(Context context, int index) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/" + arrayString[index] + ".ttf");
	}
}
