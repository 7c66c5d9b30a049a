/*
 * Holds one content string in a public field, with no methods.
 */
package daily.horoscope.bean;

public class Match {

  public String content;
}
