/*
 * Stateless singleton Runnable that calls TimeLineMainActivityNew.startWatchDog when run, so
 * callers can post one shared instance.
 */
package daily.horoscope.activity;

final class TimeLineStartRunnable implements Runnable {
  private static final TimeLineStartRunnable instance = new TimeLineStartRunnable();

  private TimeLineStartRunnable() {

  }

  public static Runnable getInstance() {
    return instance;
  }

  @Override
  public void run() {
    TimeLineMainActivityNew.startWatchDog();
  }
}
