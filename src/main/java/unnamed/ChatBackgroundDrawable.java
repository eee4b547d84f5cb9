/*
 * A plain ColorDrawable filled with the chat_background colour resource, which is read once at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.wonderdev.loxo.R;

/** The session list's background colour. */
public final class ChatBackgroundDrawable extends ColorDrawable {
    public ChatBackgroundDrawable(Context context) {
        super(context.getResources().getColor(R.color.chat_background));
    }
}
