/*
 * A single-method callback; implementers receive the LocalFile of each reported file.
 */
package unnamed;

/** Told of each new file ExternalFileScanner sees, on the main thread. */
public interface FileScanListener {
    void onFileFound(LocalFile file);
}
