/*
 * Exposes the generated R.styleable.BaseCardView array under AppResources.Styleable, so code
 * reading card attributes indexes that array by position.
 */
package horoscope.astrology.zodiac.daily.free;

/**
 * Attribute sets that views read by hand.
 */
public final class AppResources {

    public static final class Styleable {
        /** The card's attributes: 0 header layout, 2 title, 3 title resource, 4 icon, 5 elevated. */
        public static final int[] BaseCardView = R.styleable.BaseCardView;
    }
}
