/*
 * Turns an APK status into the string and background resource ids for its badge, and an integer
 * file-type code into an icon drawable id. Each method is a stateless lookup with a fallback
 * value, so the methods share no state and can be called in any order.
 */
package unnamed;

import com.wonderdev.loxo.R;

/**
 * Icon for files
 */
public final class FileIconResolver
{

    /**
     * Checks NEW, CURRENT and OLD in that order; any other status falls through to the update
     * text.
     */
    public static int getFlagText(ApkItem.ApkStatus status)
    {
        if (status == status.NEW)
        {
            return R.string.apk_flag_new;
        }
        else if (status == status.CURRENT)
        {
            return R.string.apk_flag_new;
        }
        else if (status == status.OLD)
        {
            return R.string.apk_flag_old;
        }

        return R.string.apk_flag_update;
    }

    /**
     * Uses the same branch order as getFlagText: yellow, blue and red for the three named
     * statuses, and green for every other value.
     */
    public static int getFlagBackground(ApkItem.ApkStatus status)
    {
        if (status == status.NEW)
        {
            return R.drawable.bg_round_yellow;
        }
        else if (status == status.CURRENT)
        {
            return R.drawable.bg_round_blue;
        }
        else if (status == status.OLD)
        {
            return R.drawable.bg_round_red;
        }

        return R.drawable.bg_round_green;
    }

    /**
     * Codes 11 to 18 each pick an icon, taken from three different R classes; any other code gets
     * the generic file icon, which codes 12 and 16 also get.
     */
    public static int getFileIcon(int fileType)
    {
        switch (fileType)
        {
            case 11:
                return com.file.deal.R.drawable.icon_movie_list_item_default;

            case 12:
                return R.drawable.icon_item_file;

            case 13:
                return com.file.deal.R.drawable.icon_item_music;

            case 14:
                return R.drawable.icon_app_empty;

            case 15:
                return R.drawable.icon_item_contact;

            case 16:
                return R.drawable.icon_item_file;

            case 17:
                return cn.tranpus.R.drawable.icon_item_folder;

            case 18:
                return R.drawable.icon_item_doc;

            default:
                return R.drawable.icon_item_file;
        }
    }
}
