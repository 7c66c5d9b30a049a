/*
 * Holds one week's horoscope text, keyed by start date, in public fields; toString leaves out
 * content and adds a trailing separator.
 */
package daily.horoscope.bean;

/**
 * Weekly Horoscopes
 */

public class HoroscopeDataWeekly {
  public String startDateString;
  public String horoscopeName;
  public String content;

  @Override
  public String toString() {
    return "HoroscopeDataWeekly {" +
        "startDateString=" + startDateString +
        ", horoscopeName=" + horoscopeName +
        ", " + '}';
  }
}
