/*
 * Holds a sign's traits and description as public String fields, with no accessors.
 */
package daily.horoscope.bean;

public class Characteristics {
  public String positive;
  public String negative;
  public String element;
  public String colors;
  public String quality;
  public String planet;
  public String house;
  public String card;

  public String description;
}
