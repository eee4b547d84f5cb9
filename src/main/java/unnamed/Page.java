/*
 * Mutable page state: the text, a modified flag and a saved original.
 */
package unnamed;

/** One editable page of the text reader; keeps the text it had before its first edit. */
public final class Page {
    public String text;
    public String original;
    public boolean modified;

    public Page(String text) {
        this.text = text;
    }

    /**
     * Marking it modified snapshots the current text as original, so call it before changing text;
     * clearing it drops the snapshot.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
        original = modified ? text : null;
    }
}
