package unnamed;

import android.graphics.Bitmap;

/**
 * State shared between the screens: the app's folder name, the share credit, and the picture
 * that the grid hands to the full view.
 */
public class SharedImageState {
    /** The folder under external storage and the name in the share text; the same as app_name. */
    public static String appName = "Holi Photo Frame";
    /** The credit in the share text. */
    public static String createdBy = "Garnofen";
    /** Set by the grid's cell just before it opens Full_Activity_oo. */
    public static Bitmap selectedBitmap;
    public static String selectedImagePath;
}
