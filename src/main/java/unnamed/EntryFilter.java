/*
 * Lets a listing decide, entry by entry, which children it keeps.
 */
package unnamed;

/** Picks the entries a listing keeps. */
public interface EntryFilter {
    boolean accept(FileEntry entry);
}
