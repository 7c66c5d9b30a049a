/*
 * Per-sign attributes: a begin and end date string plus a sparse array of resource ids keyed by
 * the RES_ID constants, each read back through its own getter.
 */
package daily.horoscope.bean.attrs;

import android.util.SparseArray;

public class HoroscopeAttr {

  /**
   * These are keys into mResIds, not resource ids themselves; each of the nine keys, zero through
   * eight, is read by exactly one getter.
   */
  public static final int RES_ID_NAME = 0;
  public static final int RES_ID_COLOR = 1;
  public static final int RES_ID_THEME = 2;
  public static final int RES_ID_IC_ATTRACT = 3;
  public static final int RES_ID_IC_THUMBNAIL = 4;
  public static final int RES_ID_FIGURE = 5;
  public static final int RES_ID_WIN_BG_DRAWABLE = 6;
  public static final int RES_ID_WIN_BG_LAYOUT = 7;
  public static final int RES_ID_ZODIAC = 8;

  private String mBeginDate = "";
  private String mEndDate = "";


  private SparseArray<Integer> mResIds = new SparseArray<>();

  public HoroscopeAttr(SparseArray<Integer> ids, String begin, String end) {
    mBeginDate = begin;
    mEndDate = end;
    // Keeps the caller's array itself, so later changes to it show through the getters.
    mResIds = ids;
  }

  public int getZodiacId() {
    // SparseArray.get returns null for an absent key, and unboxing that null to int throws
    // NullPointerException, so every key read here must be present.
    return mResIds.get(RES_ID_ZODIAC);
  }

  public int getNameResID() {
    return mResIds.get(RES_ID_NAME);
  }

  public int getIconAttractId() {
    return mResIds.get(RES_ID_IC_ATTRACT);
  }

  public int getFigureImageId() {
    return mResIds.get(RES_ID_FIGURE);
  }

  public String getBeginDate() {
    return mBeginDate;
  }

  public String getEndDate() {
    return mEndDate;
  }

  public int getColorId() {
    return mResIds.get(RES_ID_COLOR);
  }

  public int getThumbnailId() {
    return mResIds.get(RES_ID_IC_THUMBNAIL);
  }

  public int getThemeId() {
    return mResIds.get(RES_ID_THEME);
  }

  public int getWinBgDrawableId() {
    return mResIds.get(RES_ID_WIN_BG_DRAWABLE);
  }

  public int getWinBgLayoutId() {
    return mResIds.get(RES_ID_WIN_BG_LAYOUT);
  }
}
