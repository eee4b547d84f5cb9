/*
 * Looks up the parts of one ad layout once. The builder collects the root and the view ids, and
 * build hands it to the constructor, which finds each id in the root. An id that is unset or
 * absent under the root leaves its field null, so binding code must check each view. Construction
 * goes only through the builder.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** The views of one native-ad layout, looked up by id in its root, for an ad to bind into. */
public final class NativeAdView {
    public final ViewGroup root;
    public final View mediaView;
    public final View icon;
    public final View choice;
    public final View title;
    public final View install;

    NativeAdView(NativeAdViewBuilder b) {
        root = b.root;
        mediaView = root.findViewById(b.mediaViewId);
        icon = root.findViewById(b.iconId);
        choice = root.findViewById(b.choiceId);
        title = root.findViewById(b.titleId);
        install = root.findViewById(b.installId);
    }

    public static final class NativeAdViewBuilder {
        final ViewGroup root;
        public int mediaViewId;
        public int iconId;
        public int choiceId;
        public int titleId;
        public int installId;

        public NativeAdViewBuilder(ViewGroup root) {
            this.root = root;
        }

        public NativeAdView build() {
            return new NativeAdView(this);
        }
    }
}
