/*
 * The three states of a paste: normal, target already exists, and success.
 */
package unnamed;

public enum PasteFileMode {
    PASTE_FILE_MODE_NORMAL,
    PASTE_FILE_MODE_ALREADY_EXISTS,
    PASTE_FILE_MODE_SUCCESS;
}
