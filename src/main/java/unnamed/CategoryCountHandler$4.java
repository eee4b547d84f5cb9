package unnamed;

import com.belvoto.transfer.utils.DiskScanner;

import java.util.HashSet;

public final class CategoryCountHandler$4 implements Runnable {

    public CategoryCountHandler$4(CategoryCountHandler categoryHandler) {
        handler = categoryHandler;
    }

    @Override
    public void run() {
        DiskScanner scanner = new DiskScanner();
        HashSet set = scanner.queryApks();
        AudioQuery.CountResult result =  new AudioQuery.CountResult(set.size(), 0L);
        handler.messageHandler.sendMessage(handler.messageHandler.obtainMessage(1,
                300, 0, result));
    }

    final CategoryCountHandler handler;
 }
