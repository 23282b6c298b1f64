package rsdk.webgame.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds one cached thread pool for the whole process, created when the class loads and shared by
 * every caller.
 */
public class ThreadPoolUtil {
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public static ExecutorService getExecutorService() {
        return executorService;
    }
}
