/*
 * Plain holder for one ad entry's identity, display fields, priority, expiry and strategy.
 */
package unnamed;

public final class AdItemData {
    public String adId;
    public String adType;
    public String adUrl;
    public int priority;
    public String title;
    public long expireTime;
    public String strategy;
}
