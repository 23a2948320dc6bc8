package selfie.beautyplus.b612.com.nj.editorpack;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.edmodo.cropper.CropImageView;

import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

/**
 * Orientation tool: quarter turns and mirrors of Utils.tempbitmap (each a new bitmap, pixels
 * moved exactly), and the aspect choice of the crop view.
 */
public class RotationAdjust {

	public RotationAdjust(Activity activity) {
	}

	/** Utils.tempbitmap turned 90 degrees: 1 = right (clockwise), 2 = left (counter-clockwise). */
	public static Bitmap RotateBitmap(int direction) {
		Matrix matrix = new Matrix();
		matrix.postRotate(direction == 1 ? 90 : -90);
		return transform(matrix);
	}

	/** Utils.tempbitmap mirrored: 2 = horizontal (left and right swap), 1 = vertical (top and bottom). */
	public Bitmap flipImage(int type) {
		Matrix matrix = new Matrix();
		if (type == 2) {
			matrix.preScale(-1, 1);
		} else {
			matrix.preScale(1, -1);
		}
		return transform(matrix);
	}

	/** Choice 0 frees the crop window; choice i fixes it to Utils.cropArr[i], written "w:h". */
	public static void cropView(int i, CropImageView view) {
		if (i == 0) {
			view.setFixedAspectRatio(false);
			return;
		}
		String[] ratio = Utils.cropArr[i].split(":");
		view.setAspectRatio(Integer.parseInt(ratio[0].trim()), Integer.parseInt(ratio[1].trim()));
		view.setFixedAspectRatio(true);
	}

	private static Bitmap transform(Matrix matrix) {
		Bitmap src = Utils.tempbitmap;
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
	}
}
