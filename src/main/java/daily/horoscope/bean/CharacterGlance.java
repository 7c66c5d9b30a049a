/*
 * Mutable holder for one sign's at-a-glance traits: six text attributes, an image resource id and
 * a title, each with a getter and setter and no validation.
 */
package daily.horoscope.bean;

public class CharacterGlance {
  private String element;
  private String color;
  private String quality;
  private String planet;
  private String house;
  private String tarot;

  /**
   * Stays 0 when the no-argument constructor is used, while the String fields stay null.
   */
  private int imageResId;
  private String title;

  /**
   * Leaves every field at its default, to be filled later through the setters.
   */
  public CharacterGlance() {}

  /**
   * Arguments come in this order: the six text traits first, then the image resource id and the
   * title.
   */
  public CharacterGlance(String element, String color, String quality, String planet, String
      house, String tarot, int imageResId, String title) {
    this.element = element;
    this.color = color;
    this.quality = quality;
    this.planet = planet;
    this.house = house;
    this.tarot = tarot;
    this.imageResId = imageResId;
    this.title = title;
  }

  public int getImageResId() {
    return imageResId;
  }

  public void setImageResId(int imageResId) {
    this.imageResId = imageResId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getElement() {
    return element;
  }

  public void setElement(String element) {
    this.element = element;
  }

  public String getColor() {
    return color;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public String getQuality() {
    return quality;
  }

  public void setQuality(String quality) {
    this.quality = quality;
  }

  public String getPlanet() {
    return planet;
  }

  public void setPlanet(String planet) {
    this.planet = planet;
  }

  public String getHouse() {
    return house;
  }

  public void setHouse(String house) {
    this.house = house;
  }

  public String getTarot() {
    return tarot;
  }

  public void setTarot(String tarot) {
    this.tarot = tarot;
  }

  @Override
  public String toString() {
    // Prints imageResId under the label image and puts image and title before the traits, unlike
    // the field order; null fields print as null.
    return "CharacterGlance{" +
        "image=" + imageResId +
        ", title='" + title + '\'' +
        ", element='" + element + '\'' +
        ", color='" + color + '\'' +
        ", quality='" + quality + '\'' +
        ", planet='" + planet + '\'' +
        ", house='" + house + '\'' +
        ", tarot='" + tarot + '\'' +
        '}';
  }
}
