/*
 * Runs submitted tasks on one shared cached thread pool, which starts threads on demand and reuses
 * idle ones.
 */
package app.plugin.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background threads for file and network work.
 */
public class ThreadPool {

    public static ThreadPool instance;

    /**
     * Nothing here shuts it down, so it lives as long as the process.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        // Returns at once; the task runs later on a pool thread.
        executor.execute(runnable);
    }
}
