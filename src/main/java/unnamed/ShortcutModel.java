/*
 * Holds an immutable shortcut built step by step with ShortcutBuilder. The id and context are
 * fixed when the builder is created, the setters chain, and build copies the current values into a
 * new model. Until set, the label is the id, the icon is 0 and the intent is null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/** A launcher shortcut: id, label, icon and the intent it starts. */
public final class ShortcutModel {
    public final Context context;
    public final String id;
    public final String label;
    public final int icon;
    public final Intent intent;

    ShortcutModel(ShortcutBuilder b) {
        context = b.context;
        id = b.id;
        label = b.label;
        icon = b.icon;
        intent = b.intent;
    }

    public static final class ShortcutBuilder {
        final Context context;
        final String id;
        String label;
        int icon;
        Intent intent;

        public ShortcutBuilder(Context context, String id) {
            this.context = context;
            this.id = id;
            // A shortcut without a label shows its id.
            this.label = id;
        }

        public ShortcutBuilder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public ShortcutBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public ShortcutBuilder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public ShortcutModel build() {
            return new ShortcutModel(this);
        }
    }
}
