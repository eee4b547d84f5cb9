package com.tools.g3;

public final class R {

    public static final class id {
        public static final int BallBeat = 0x7f090000;

        public static final int BallClipRotate = 0x7f090001;

        public static final int BallClipRotateMultiple = 0x7f090002;

        public static final int BallClipRotatePulse = 0x7f090003;

        public static final int BallGridBeat = 0x7f090004;

        public static final int BallGridPulse = 0x7f090005;

        public static final int BallPulse = 0x7f090007;

        public static final int BallPulseRise = 0x7f090008;

        public static final int BallPulseSync = 0x7f090009;

        public static final int BallRotate = 0x7f09000a;

        public static final int BallScale = 0x7f09000b;

        public static final int BallScaleMultiple = 0x7f09000c;

        public static final int BallScaleRipple = 0x7f09000d;

        public static final int BallScaleRippleMultiple = 0x7f09000e;

        public static final int BallSpinFadeLoader = 0x7f09000f;

        public static final int BallTrianglePath = 0x7f090010;

        public static final int BallZigZag = 0x7f090011;

        public static final int BallZigZagDeflect = 0x7f090012;

        public static final int CubeTransition = 0x7f090016;

        public static final int LineScale = 0x7f090018;

        public static final int LineScaleParty = 0x7f090019;

        public static final int LineScalePulseOut = 0x7f09001a;

        public static final int LineScalePulseOutRapid = 0x7f09001b;

        public static final int LineSpinFadeLoader = 0x7f09001c;

        public static final int Pacman = 0x7f09001e;

        public static final int SemiCircleSpin = 0x7f090020;

        public static final int SquareSpin = 0x7f090021;

        public static final int TriangleSkewSpin = 0x7f090022;

        public static final int dialog_root_view = 0x7f0901c7;

        public static final int loading_view = 0x7f09030c;
    }

    public static final class color {
        // aapt resource value: 0x7f06015e
        public static final int indicator_color = 0x7f06015e;

        // aapt resource value: 0x7f06022e
        public static final int white = 0x7f06022e;
    }

    public static final class string {
        // aapt resource value: 0x7f0e057b
        public static final int union_ad_loading_title = 0x7f0e057b;
    }

    public static final class layout {
        // aapt resource value: 0x7f0b0187
        public static final int loading_activity = 0x7f0b0187;
    }



    public static final class attr {
        // aapt resource value: 0x7f04011c
        public static final int indicator = 0x7f04011c;

        // aapt resource value: 0x7f040120
        public static final int indicator_color = 0x7f040120;

    }

    /**
     * Attributes that can be used with a AVLoadingIndicatorView.
     * @see #AVLoadingIndicatorView
     */
    public static final class styleable {
        public static final int AVLoadingIndicatorView_indicator = 0;

        public static final int AVLoadingIndicatorView_indicator_color = 1;

        public static final int AVLoadingIndicatorView_indicator_style = 2;

        public static final int[] AVLoadingIndicatorView = {
                0x7f04011c, 0x7f040120, 0x7f040121
        };



    };

}
