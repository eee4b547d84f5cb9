/*
 * Shares images with the image reader through a static list.
 */
package unnamed;

import java.util.ArrayList;

public final class SelectedImages {
    public static ArrayList<ImageItem> selectedImages = new ArrayList();

    /**
     * A null argument empties the current list. Otherwise the caller's list object becomes the
     * shared list, with no copy.
     */
    public static void setSelectedImages(ArrayList<ImageItem> arrayList) {
        if (arrayList == null) {
            selectedImages.clear();
        } else {
            selectedImages = arrayList;
        }
    }
}
