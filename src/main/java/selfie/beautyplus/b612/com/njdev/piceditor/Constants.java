/*
 * Static slots, shared between screens, for a selected image path and a starting bitmap.
 */
package selfie.beautyplus.b612.com.njdev.piceditor;

import android.graphics.Bitmap;

public class Constants {
    public static String selected_image_path;
    public static Bitmap startBmp;

}
