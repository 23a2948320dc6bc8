package selfie.beautyplus.b612.com.nj.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures from assets or local files at a reduced sample size, and cuts round
 * thumbnails.
 */
public class BitmapCompression {

	/**
	 * The largest power of two that, dividing both sides of the image described by options
	 * (outWidth/outHeight), keeps each side at least the requested size. 1 when the image is no
	 * larger than requested (or its size is unknown).
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int halfHeight = options.outHeight / 2;
		int halfWidth = options.outWidth / 2;
		int inSampleSize = 1;
		while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** Decodes assets/assetPath sampled down towards width x height; null if it is not a picture. */
	public static Bitmap decodeSampledBitmapFromAssets(Context context, String assetPath, int width, int height)
			throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = context.getAssets().open(assetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		options.inSampleSize = calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		try (InputStream in = context.getAssets().open(assetPath)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	/** Decodes the file at filePath sampled down towards width x height; null if it cannot be read. */
	public static Bitmap decodeSampledBitmapFromLocal(Context context, String filePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * A copy of the same size showing only the centred circle whose diameter is the shorter side;
	 * the corners are transparent.
	 */
	public static Bitmap getCircularBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
		return output;
	}
}
