/*
 * Enum of the two DAO session modes, declared in the order None, then Session.
 */
package unnamed;

/** Whether a DAO session keeps loaded entities (Session) or not (None). */
public enum SessionType {
    None, Session
}
