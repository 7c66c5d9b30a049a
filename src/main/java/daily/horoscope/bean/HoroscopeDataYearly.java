/*
 * Holds one year's horoscope text in public fields; toString leaves out content and ends with a
 * trailing separator.
 */
package daily.horoscope.bean;

/**
 * Yearly Horoscopes
 */

public class HoroscopeDataYearly {
  public String yearString;
  public String horoscopeName;
  public String content;

  @Override
  public String toString() {
    return "HoroscopeDataYearly {" +
        "yearString=" + yearString +
        ", horoscopeName=" + horoscopeName +
        ", " + '}';
  }
}
