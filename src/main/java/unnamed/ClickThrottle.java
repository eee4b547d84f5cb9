/*
 * Rate-limits clicks process-wide. allowClick returns true only when more than 500 ms have passed
 * since the last allowed click, whose time every caller shares. Rejected calls leave that time
 * unchanged.
 */
package unnamed;

public final class ClickThrottle {
    private static final int MIN_CLICK_DELAY_TIME = 500; // ms
    private static long lastClickTime = 0;

    public static boolean allowClick() {
        boolean flag = false;
        final long curClickTime = System.currentTimeMillis();
        if (Math.abs((curClickTime - lastClickTime)) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            flag = true;
        }
        return flag;
    }
}
