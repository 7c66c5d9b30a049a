/*
 * A single shared handler that passes every uncaught exception to
 * PriorityThreadFactory.logUncaught, which logs it.
 */
package app.helpers;

final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    private static final UncaughtHandler instance = new UncaughtHandler();

    private UncaughtHandler() {
    }

    public static Thread.UncaughtExceptionHandler getInstance() {
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        ThreadPool.PriorityThreadFactory.logUncaught(t, e);
    }
}
