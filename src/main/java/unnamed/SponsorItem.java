/*
 * Plain holder pairing a market link with the image URL shown for it.
 */
package unnamed;

public final class SponsorItem {
    public String link, imageUrl;

    public SponsorItem(String link, String imageUrl) {
        this.link = link;
        this.imageUrl = imageUrl;
    }
}
