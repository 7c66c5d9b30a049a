/*
 * Holds one month's horoscope text in public fields; toString leaves out content and ends with a
 * trailing separator.
 */
package daily.horoscope.bean;

/**
 * Monthly Horoscopes
 */

public class HoroscopeDataMonthly {
  public String monthString;
  public String horoscopeName;
  public String content;

  @Override
  public String toString() {
    return "HoroscopeDataMonthly {" +
        "monthString=" + monthString +
        ", horoscopeName=" + horoscopeName +
        ", " + '}';
  }
}
