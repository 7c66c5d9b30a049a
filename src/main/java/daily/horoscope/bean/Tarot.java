/*
 * Holds one tarot card's fields. The card and its nested Topic are both Serializable, which Java
 * serialization needs so that the whole card, topic list included, can be written as one value.
 */
package daily.horoscope.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A tarot card as its asset describes it: name, astrological sign, keywords, meaning, the name of its
 * picture, and its reading for each topic (careers, love, health, in that order).
 */
public class Tarot implements Serializable {

    private String cardName;
    private String astrological;
    private String keyWord;
    private String detail;
    private String imageName;
    /**
     * Starts as an empty list, so a card built by its constructor returns an empty list rather
     * than null before any topic is added.
     */
    private ArrayList<Topic> topic = new ArrayList<>();

    /** The card's reading for one topic. */
    public static class Topic implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public String getCardName() {
        return cardName;
    }

    public String getAstrological() {
        return astrological;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getDetail() {
        return detail;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Returns the backing list itself as a raw List, so callers cast each element to Topic and any
     * change they make reaches this card.
     */
    public List getTopic() {
        return topic;
    }
}
