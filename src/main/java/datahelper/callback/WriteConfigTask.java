/*
 * Runnable carrying one config JSON string, so ThreadPool can run
 * ConfigVersionCallback.writeConfigFile off the thread that received the response.
 */
package datahelper.callback;

final class WriteConfigTask implements Runnable {
    private final String content;

    private WriteConfigTask(String content) {
        this.content = content;
    }

    public static Runnable create(String content) {
        return new WriteConfigTask(content);
    }

    @Override
    public void run() {
        ConfigVersionCallback.writeConfigFile(content);
    }
}
