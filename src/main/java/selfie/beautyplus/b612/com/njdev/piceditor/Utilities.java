package selfie.beautyplus.b612.com.njdev.piceditor;

import java.util.ArrayList;

/**
 * Absolute paths of the saved images, filled by MyFolderPage and read by FullScreenViewActivity.
 */
public class Utilities {
    public static ArrayList<String> IMAGEALLARY = new ArrayList<String>();
}
