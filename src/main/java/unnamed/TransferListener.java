/*
 * Three callbacks matching TransferDispatcher's dispatch methods, each delivered in the order it
 * was posted.
 */
package unnamed;

import java.util.List;

/** Receives the web transfer's start, its file list and its byte progress (on the main thread). */
public interface TransferListener {
    void onTransferStart();

    void onFilesChanged(List<TransferFile> list);

    void onProgress(long current, long total);
}
