/*
 * Seventeen static int fields that stay zero until some code assigns them.
 */
package unnamed;

/** Notification ids given out at start. */
public final class NotificationIds {
    public static int id1, id2, id3, id4, id5, id6, id7, id8, id9, id10, id11, id12, id13, id14, id15, id16, id17;
}
