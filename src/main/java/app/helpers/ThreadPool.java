/*
 * Runs background tasks on one lazily created pool whose threads run at minimum priority and send
 * uncaught exceptions to UncaughtHandler for logging. getPool builds the pool on first use under a
 * class lock.
 */
package app.helpers;

import com.util.log.AppLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    private static ExecutorService threadPool;

    private static ExecutorService getPool() {
        // The second check inside the lock keeps two first callers from creating two pools.
        if (threadPool == null) {
            synchronized (ThreadPool.class) {
                // Zero core threads, no upper bound and a SynchronousQueue mean each task goes to
                // an idle thread or a new one and never waits in a queue; idle threads end after
                // 60 seconds.
                if (threadPool == null)
                    threadPool = new ThreadPoolExecutor(
                            0,
                            Integer.MAX_VALUE,
                            60L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new PriorityThreadFactory());
            }
        }
        return threadPool;
    }

    public static void execute(Runnable task) {
        // A task's exception reaches UncaughtHandler, which logs it.
        getPool().execute(task);
    }

    static class PriorityThreadFactory implements ThreadFactory {

        private PriorityThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.setUncaughtExceptionHandler(UncaughtHandler.getInstance());
            return thread;
        }

        /**
         * Called by UncaughtHandler; logs the thread name and the exception message.
         */
        static void logUncaught(Thread t, Throwable e) {
            AppLogger.d(t.getName() + " Error !" + e.getMessage());
        }
    }
}
