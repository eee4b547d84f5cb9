/*
 * Keeps the transfer flow's mode, state and action type in static fields. The getters throw
 * IllegalStateException when a value is outside its accepted set, and the setters must run on the
 * main thread. setState also posts a StateChangedEvent on the shared EventBus so listeners see
 * each change.
 */
package unnamed;

import android.os.Looper;

public final class WifiStateHolder {

    private static int mode = 1;

    private static int state = 10;

    /**
     * -1 is outside the accepted values, so getActionType throws until setActionType stores 1 or
     * 2.
     */
    private static int actionType = -1;

    public static int getMode() {
        if (mode <= 0 || mode > 3) {
            throw new IllegalStateException(" mode is wrong : " + mode);
        }
        return mode;
    }

    public static int getState() {
        if (state < 10 || state > 17) {
            throw new IllegalStateException(" state is wrong : " + state);
        }
        return state;
    }

    public static int getActionType() {
        if (actionType != 2 &&
                actionType != 1) {
            throw new IllegalStateException(" getActionType is wrong : " + actionType);
        }

        return actionType;
    }

    /**
     * Dangerous api!
     */
    public static void setState(int state) {
        final Looper uiLooper = Looper.getMainLooper();
        if (Looper.myLooper() != uiLooper) {
            throw new UnsupportedOperationException("setState must run on ui thread.");
        }
        // The value is not range-checked here. Storing 20 succeeds, but the next getState call
        // throws.
        WifiStateHolder.state = state;
        AppRuntime.getScheduler().post(new StateChangedEvent(state));
    }

    /**
     * Dangerous api!
     */
    public static void setMode(int mode) {
        final Looper uiLooper = Looper.getMainLooper();
        if (Looper.myLooper() != uiLooper) {
            throw new UnsupportedOperationException("setMode must run on ui thread.");
        }
        WifiStateHolder.mode = mode;
    }

    public static void setActionType(int actionType) {
        final Looper uiLooper = Looper.getMainLooper();
        if (Looper.myLooper() != uiLooper) {
            throw new UnsupportedOperationException("setActionType must run on ui thread.");
        }
        WifiStateHolder.actionType = actionType;
    }

    public static boolean isStateSearching() {
        return state == 15 || state == 17;
    }

    public static boolean isStateIdle() {
        return state == 16 || state == 10 || state == 12;
    }

    /**
     * Unlike the setters, this leaves actionType untouched, posts no event and has no thread
     * check.
     */
    public static void reset() {
        mode = 1;
        state = 10;
    }
}
