/*
 * Holds one day's horoscope text in public fields; toString leaves out content and ends with a
 * trailing separator.
 */
package daily.horoscope.bean;

/**
 * Daily Horoscopes
 */

public class HoroscopeDataDaily {
  public String dateString;
  public String horoscopeName;
  public String content;

  @Override
  public String toString() {
    return "HoroscopeDataDaily {" +
        "dateString=" + dateString +
        ", horoscopeName=" + horoscopeName +
        ", " + '}';
  }
}
