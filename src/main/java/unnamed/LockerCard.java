/*
 * Keeps a static map from slot number to card Info. The map is handed out as is, so callers add
 * and read entries directly, with no locking. Builder pairs a context and a type with a mode, a
 * fresh Info and an optional Callback. A subclass of Callback overrides its defaults.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** A card of the smart locker, and the registry of the cards by slot. */
public final class LockerCard {
    private static final Map<Integer, Info> registry = new HashMap<>();

    /**
     * Returns the live map, not a copy, so a change made by one caller is seen by all.
     */
    public static Map<Integer, Info> registry() {
        return registry;
    }

    public static final class Info {
        public int id;
        public String key;
        public String tag;
        public String title;
        public int iconRes;
        public int bannerRes;
        public int showMode;
    }

    public static final class Builder {
        public final Context context;
        public final int type;
        public int mode;
        /**
         * Each builder owns a fresh Info, which the caller fills in after construction.
         */
        public final Info info = new Info();
        /**
         * Stays null until setCallback is called, so readers must handle a builder that has no
         * callback.
         */
        public Callback callback;

        public Builder(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /** What a card shows and does; by default a visible, supported card without a switch. */
        public static class Callback {
            public boolean isSwitchOn() {
                return false;
            }

            public void onClick(String clickFrom) {
            }

            public void onSwitchOn() {
            }

            public boolean isSupported() {
                return true;
            }

            /**
             * The default is an empty string rather than null, so callers can show it without a
             * check.
             */
            public String getDescription() {
                return "";
            }

            public boolean isVisible() {
                return true;
            }
        }
    }
}
