/*
 * Holds one shared table of per-sign display attributes for the twelve zodiac signs plus a no-sign
 * entry. It answers lookups by sign id: theme style, name, color, images, window background,
 * layout and date range. The table is built when the enum singleton is created and rebuilt by
 * skinTheme. The saved "skin_code" preference picks which builder runs. With no skin chosen (-1),
 * each sign has its own window background. Otherwise every entry shares the skin background from
 * skinWinBgArray. Getters return -1, "", null or DO_NOT_USE_CUSTOME_THEME for ids outside the
 * table rather than throwing.
 */
package daily.horoscope.bean.attrs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.widget.ImageView;

import app.helpers.AnalyticsTracker;
import app.helpers.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import daily.horoscope.prefs.PrefsHelper;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * Single-element enum used as a process-wide singleton. The constructor runs once, when the enum
 * class is first initialized, so PrefsHelper must be readable by then because the constructor
 * reads the saved skin key.
 */
public enum HoroscopeAttrModel {
    INSTANCE;

    /**
     * Maps skin keys 0 to 14 to full-size window background drawables. It is used both for skin
     * picker thumbnails and as the shared window background when a skin is active. As a field
     * initializer it runs before the constructor body, which matters because the constructor may
     * reach getCurrentSkinId and read this array. Any skin key other than -1 must be one of these
     * fifteen keys.
     */
    private final SparseArray<Integer> skinWinBgArray = new SparseArray<Integer>() {{
        put(0, R.drawable.theme_win_bg_0);
        put(1, R.drawable.theme_win_bg_1);
        put(2, R.drawable.theme_win_bg_2);
        put(3, R.drawable.theme_win_bg_3);
        put(4, R.drawable.theme_win_bg_4);
        put(5, R.drawable.theme_win_bg_5);
        put(6, R.drawable.theme_win_bg_6);
        put(7, R.drawable.theme_win_bg_7);
        put(8, R.drawable.theme_win_bg_8);
        put(9, R.drawable.theme_win_bg_9);
        put(10, R.drawable.theme_win_bg_10);
        put(11, R.drawable.theme_win_bg_11);
        put(12, R.drawable.theme_win_bg_12);
        put(13, R.drawable.theme_win_bg_13);
        put(14, R.drawable.theme_win_bg_14);
    }};
    /**
     * ZODIAC_COUNT and ZODIAC_NONE share the value 12. The no-sign entry is stored at the key just
     * after the twelve signs, so valid lookup ids run from 0 to 12.
     */
    public static final int ZODIAC_COUNT = 12;
    public static final int ZODIAC_NONE = 12;
    /**
     * These sign ids are the keys used in both builders, from ARIES at 0 to PISCES at 11. Together
     * with ZODIAC_NONE they fill keys 0 to 12 with no gaps, which keyRange depends on.
     */
    public static final int ARIES = 0;
    public static final int TAURUS = 1;
    public static final int GEMINI = 2;
    public static final int CANCER = 3;
    public static final int LEO = 4;
    public static final int VIRGO = 5;
    public static final int LIBRA = 6;
    public static final int SCORPIO = 7;
    public static final int SAGITTARIUS = 8;
    public static final int CAPRICORN = 9;
    public static final int AQUARIUS = 10;
    public static final int PISCES = 11;
    /**
     * Sentinel returned or saved instead of a style resource id when no per-sign theme applies.
     * Both getThemeId and the "key_custom_theme" preference use it.
     */
    public static final int DO_NOT_USE_CUSTOME_THEME = -101;
    private int mThemeKey = -1;
    /**
     * Current attribute table, keyed by sign id. It is replaced as a whole by skinTheme, never
     * edited entry by entry, so getters always see one complete table.
     */
    private SparseArray<HoroscopeAttr> mHoroAttrs;

    HoroscopeAttrModel() {
        // A saved key of -1 (also the default when nothing is saved) selects the per-sign default
        // table; any other key selects the skinned table.
        mHoroAttrs = getHoroAttrsBySkin(getCurrentSkinKey());
    }

    /**
     * Returns the theme style resource id stored for the sign, for example the Aries style for id
     * 0, or -101 when id is outside 0 to 12.
     */
    public int getThemeId(int id) {
        if (keyRange(id)) {
            return mHoroAttrs.get(id).getThemeId();
        }
        return DO_NOT_USE_CUSTOME_THEME;
    }

    /**
     * Reads the last value written by setCustomThemeId, falling back to -101 when none was ever
     * saved.
     */
    public int getCustomThemeId() {
        return PrefsHelper.getInt("key_custom_theme", DO_NOT_USE_CUSTOME_THEME);
    }

    /**
     * Resolves id to its theme style the same way as getThemeId, then saves and returns it. An
     * out-of-range id such as -1 or 13 saves -101, which clears any earlier custom theme rather
     * than leaving it in place.
     */
    public int setCustomThemeId(int id) {
        int customTheme = DO_NOT_USE_CUSTOME_THEME;
        if (keyRange(id)) {
            HoroscopeAttr horoInfo = mHoroAttrs.get(id);
            customTheme = mHoroAttrs.get(id).getThemeId();
        }
        // The value is written even in the out-of-range case, so the preference always matches the
        // return value.
        PrefsHelper.putInt("key_custom_theme", customTheme);
        return customTheme;
    }

    /**
     * Loads the localized sign name from the app context's resources. It returns "" for
     * out-of-range ids and for entries whose name resource id is -1.
     */
    public String getTitle(int id) {
        String title = "";
        if (keyRange(id)) {
            int workID = mHoroAttrs.get(id).getNameResID();
            // The -1 check keeps getString from being called with a non-resource id.
            if (workID != -1) {
                title = App.appContext.getString(workID);
            }
        }
        return title;
    }

    /**
     * Lowercased form of getTitle, so it is also "" for out-of-range ids. The result depends on
     * the current locale's translated name.
     */
    public String getNameId(int id) {
        return getTitle(id).toLowerCase();
    }

    /**
     * Like the other int getters below, this returns -1 when id fails keyRange. Callers can
     * therefore test against -1 instead of checking the range themselves.
     */
    public int getZodiacId(int id) {
        if (keyRange(id)) {
            return mHoroAttrs.get(id).getZodiacId();
        }
        return -1;
    }

    /**
     * Resource id of the larger figure image for the sign, or -1 when id is out of range.
     */
    public int getFigureImageId(int id) {
        if (keyRange(id)) {
            return mHoroAttrs.get(id).getFigureImageId();
        }
        return -1;
    }

    /**
     * Decodes the figure drawable at full resource size on the calling thread. It returns null
     * when getFigureImageId gave -1. Unlike getWinBgBitmap, an OutOfMemoryError here is not
     * caught.
     */
    public Bitmap getFigureImageBitmap(int id) {
        int imageId = getFigureImageId(id);
        if (imageId != -1) {
            return BitmapFactory.decodeResource(App.appContext.getResources(), imageId);
        }
        return null;
    }

    /**
     * Resource id of the small figure image for the sign, or -1 when id is out of range.
     */
    public int getThumbImageId(int id) {
        if (keyRange(id)) {
            return mHoroAttrs.get(id).getThumbnailId();
        }
        return -1;
    }

    /**
     * Same decode path as getFigureImageBitmap, but for the small figure image. Null means the id
     * was out of range.
     */
    public Bitmap getThumbImageBitmap(int id) {
        int imageId = getThumbImageId(id);
        if (imageId != -1) {
            return BitmapFactory.decodeResource(App.appContext.getResources(), imageId);
        }
        return null;
    }

    /**
     * Dates are month/day strings without a year, for example "3/21" for Aries. Capricorn's range
     * wraps across the year end, from "12/22" to "1/19", so a plain string or numeric comparison
     * of begin and end will not work for it. The no-sign entry uses zero-padded "01/01" to
     * "12/31".
     */
    public String getBeginDate(int id) {
        if (keyRange(id)) {
            return mHoroAttrs.get(id).getBeginDate();
        }
        return "";
    }

    /**
     * End of the sign's date range, in the same month/day form as getBeginDate, or "" when id is
     * out of range.
     */
    public String getEndDate(int id) {
        if (keyRange(id)) {
            return mHoroAttrs.get(id).getEndDate();
        }
        return "";
    }

    /**
     * Returns a color resource id, not a resolved color value. Callers still need to resolve it
     * through resources before drawing.
     */
    public int getColorResId(int id) {
        if (keyRange(id)) {
            return mHoroAttrs.get(id).getColorId();
        }
        return -1;
    }

    /**
     * Resource id of the heart-style icon stored for the sign, or -1 when id is out of range.
     */
    public int getIconMatchResId(int id) {
        if (keyRange(id)) {
            return mHoroAttrs.get(id).getIconAttractId();
        }
        return -1;
    }

    /**
     * Decodes the heart icon from getIconMatchResId at full resource size, or returns null for an
     * out-of-range id.
     */
    public Bitmap getIconMatchBitmap(int id) {
        int resId = getIconMatchResId(id);
        if (resId != -1) {
            return BitmapFactory.decodeResource(App.appContext.getResources(), resId);
        }
        return null;
    }

    /**
     * With a skin active this is the same skin drawable for every id. Without a skin each sign has
     * its own background drawable.
     */
    public int getWinBgDrawableId(int id) {
        if (keyRange(id)) {
            return mHoroAttrs.get(id).getWinBgDrawableId();
        }
        return -1;
    }

    /**
     * An OutOfMemoryError while decoding is caught, not thrown. Glide.get(App.appContext).clearMemory() and
     * System.gc() are called, and the method returns null, the same as for an out-of-range id.
     * Only this bitmap getter catches the error, so callers must handle null here.
     */
    public Bitmap getWinBgBitmap(int id) {
        // A -1 here means id failed keyRange, and the method falls through to return null without
        // decoding.
        int resId = getWinBgDrawableId(id);
        if (resId != -1) {
            try {
                return BitmapFactory.decodeResource(App.appContext.getResources(), resId);
            } catch (OutOfMemoryError memoryError) {
                Glide.get(App.appContext).clearMemory();
                System.gc();
            }
        }
        return null;
    }

    /**
     * Layout resource id for the window background, which stays per sign even when a skin is
     * active. Returns -1 when id is out of range.
     */
    public int getWinBgLayoutId(int id) {
        if (keyRange(id)) {
            return mHoroAttrs.get(id).getWinBgLayoutId();
        }
        return -1;
    }

    /**
     * Only ZODIAC_NONE (12) gets the no-zodiac prompt. Every other int gets click_on_me, including
     * negative or too-large ids, with no range check.
     */
    public int getDialogTextId(int id) {
        int strId = R.string.click_on_me;
        if (id == ZODIAC_NONE) {
            strId = R.string.no_zodiac_dialog;
            return strId;
        }
        return strId;
    }

    /**
     * This check compares against the table size, which is 13, rather than testing for a stored
     * key. That works only because both builders fill keys 0 to 12 contiguously. Adding a sparse
     * key would break it.
     */
    public boolean keyRange(int id) {
        return (id >= 0 && id < mHoroAttrs.size());
    }

    /**
     * Fills a picker thumbnail for skin position 0 to 14 through Glide, so loading runs off the
     * main thread.
     */
    public void setSkinThumbBitmap(ImageView view, int position) {
        // The Integer from the array is unboxed here, so position must be a key stored in
        // skinWinBgArray.
        int skinImg = skinWinBgArray.get(position);

        // The image is decoded at 144x256 dp converted to pixels, a 9:16 size, and center-cropped
        // to fill the view. DiskCacheStrategy.NONE keeps these thumbnails out of Glide's disk
        // cache.
        Glide.with(App.appContext)
            .load(skinImg)
            .override(DensityUtils.dpToPx(144), DensityUtils.dpToPx(256))
            .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(view);
    }

    /**
     * Switches the active skin: it saves the key, reports the choice as an analytics event, and
     * rebuilds the table. Passing -1 returns to the per-sign default table.
     */
    public void skinTheme(int id) {
        // This write must happen before the rebuild. createHoroAttrsSkin reads the skin through
        // getCurrentSkinId from preferences, not from the id argument. Reversing the steps would
        // build the table with the previous skin's background.
        PrefsHelper.putInt("skin_code", id);
        // The analytics value is the skin key as a string, for example "3" for skin 3.
        AnalyticsTracker.trackWithValue("theme_image_click", "position", id + "");
        mHoroAttrs = getHoroAttrsBySkin(id);
    }

    /**
     * Returns -1 when no skin has ever been chosen.
     */
    private int getCurrentSkinKey() {
        return PrefsHelper.getInt("skin_code", -1);
    }

    /**
     * Turns the saved skin key into a drawable id. For example, key 2 gives theme_win_bg_2 and -1
     * gives theme_win_bg_0.
     */
    private int getCurrentSkinId() {
        int themeKey = getCurrentSkinKey();
        // A key other than -1 must be stored in skinWinBgArray (0 to 14), because the looked-up
        // Integer is unboxed on return.
        return themeKey == -1 ? R.drawable.theme_win_bg_0
            : skinWinBgArray.get(themeKey);
    }

    /**
     * Only -1 selects the default table; every other key, including 0, selects the skinned table.
     */
    private SparseArray<HoroscopeAttr> getHoroAttrsBySkin(int skinKey) {
        return skinKey != -1 ? createHoroAttrsSkin() : createHoroDefaultAttrs();
    }

    // Attribute keys: 0 name, 1 color, 2 theme, 3 heart icon, 4 small figure,
    // 5 figure image, 6 window background, 7 window layout, 8 zodiac icon
    private SparseArray<HoroscopeAttr> createHoroDefaultAttrs() {
        // Builds a fresh table of thirteen entries, one per sign id plus ZODIAC_NONE. Each entry
        // wraps its own inner array of nine resource ids, keyed as in the comment above, together
        // with the begin and end dates. The double-brace syntax creates anonymous SparseArray
        // subclasses whose initializer blocks do the puts.
        return new SparseArray<HoroscopeAttr>() {{
            // Each sign entry keeps the same key order and its own resources. Keys 6 and 7 are its
            // private window background drawable and layout.
            put(ARIES, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.aries);
                    put(1, R.color.aries);
                    put(2, R.style.Theme_Horoscope_Custom_Aries);
                    put(3, R.drawable.ic_heart_aries);
                    put(4, R.drawable.ic_aries);
                    put(5, R.drawable.aries);
                    put(6, R.drawable.aries_win_bg);
                    put(7, R.layout.win_bg_aries);
                    put(8, R.drawable.ic_zodiac_aries);
                }},
                "3/21", "4/19"));

            put(TAURUS, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.taurus);
                    put(1, R.color.taurus);
                    put(2, R.style.Theme_Horoscope_Custom_Taurus);
                    put(3, R.drawable.ic_heart_taurus);
                    put(4, R.drawable.ic_taurus);
                    put(5, R.drawable.taurus);
                    put(6, R.drawable.taurus_win_bg);
                    put(7, R.layout.win_bg_taurus);
                    put(8, R.drawable.ic_zodiac_taurus);
                }},
                "4/20", "5/20"));

            put(GEMINI, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.gemini);
                    put(1, R.color.gemini);
                    put(2, R.style.Theme_Horoscope_Custom_Gemini);
                    put(3, R.drawable.ic_heart_gemini);
                    put(4, R.drawable.ic_gemini);
                    put(5, R.drawable.gemini);
                    put(6, R.drawable.gemini_win_bg);
                    put(7, R.layout.win_bg_gemini);
                    put(8, R.drawable.ic_zodiac_gemini);
                }},
                "5/21", "6/20"));

            put(CANCER, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.cancer);
                    put(1, R.color.cancer);
                    put(2, R.style.Theme_Horoscope_Custom_Cancer);
                    put(3, R.drawable.ic_heart_cancer);
                    put(4, R.drawable.ic_cancer);
                    put(5, R.drawable.cancer);
                    put(6, R.drawable.cancer_win_bg);
                    put(7, R.layout.win_bg_cancer);
                    put(8, R.drawable.ic_zodiac_cancer);
                }},
                "6/21", "7/22"));

            put(LEO, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.leo);
                    put(1, R.color.leo);
                    put(2, R.style.Theme_Horoscope_Custom_Leo);
                    put(3, R.drawable.ic_heart_leo);
                    put(4, R.drawable.ic_leo);
                    put(5, R.drawable.leo);
                    put(6, R.drawable.leo_win_bg);
                    put(7, R.layout.win_bg_leo);
                    put(8, R.drawable.ic_zodiac_leo);
                }},
                "7/23", "8/22"));

            put(VIRGO, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.virgo);
                    put(1, R.color.virgo);
                    put(2, R.style.Theme_Horoscope_Custom_Virgo);
                    put(3, R.drawable.ic_heart_virgo);
                    put(4, R.drawable.ic_virgo);
                    put(5, R.drawable.virgo);
                    put(6, R.drawable.virgo_win_bg);
                    put(7, R.layout.win_bg_virgo);
                    put(8, R.drawable.ic_zodiac_virgo);
                }},
                "8/23", "9/22"));

            put(LIBRA, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.libra);
                    put(1, R.color.libra);
                    put(2, R.style.Theme_Horoscope_Custom_Libra);
                    put(3, R.drawable.ic_heart_libra);
                    put(4, R.drawable.ic_libra);
                    put(5, R.drawable.libra);
                    put(6, R.drawable.libra_win_bg);
                    put(7, R.layout.win_bg_libra);
                    put(8, R.drawable.ic_zodiac_libra);
                }},
                "9/23", "10/22"));

            put(SCORPIO, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.scorpio);
                    put(1, R.color.scorpio);
                    put(2, R.style.Theme_Horoscope_Custom_Scorpio);
                    put(3, R.drawable.ic_heart_scorpio);
                    put(4, R.drawable.ic_scorpio);
                    put(5, R.drawable.scorpio);
                    put(6, R.drawable.scorpio_win_bg);
                    put(7, R.layout.win_bg_scorpio);
                    put(8, R.drawable.ic_zodiac_scorpio);

                }},
                "10/23", "11/21"));

            put(SAGITTARIUS, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.sagittarius);
                    put(1, R.color.sagittarius);
                    put(2, R.style.Theme_Horoscope_Custom_Sagittarius);
                    put(3, R.drawable.ic_heart_sagittarius);
                    put(4, R.drawable.ic_sagittarius);
                    put(5, R.drawable.sagittarius);
                    put(6, R.drawable.sagittarius_win_bg);
                    put(7, R.layout.win_bg_sagittarius);
                    put(8, R.drawable.ic_zodiac_sagittarius);
                }},
                "11/22", "12/21"));

            put(CAPRICORN, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.capricorn);
                    put(1, R.color.capricorn);
                    put(2, R.style.Theme_Horoscope_Custom_Capricorn);
                    put(3, R.drawable.ic_heart_capricorn);
                    put(4, R.drawable.ic_capricorn);
                    put(5, R.drawable.capricorn);
                    put(6, R.drawable.capricorn_win_bg);
                    put(7, R.layout.win_bg_capricorn);
                    put(8, R.drawable.ic_zodiac_capricorn);
                }},
                "12/22", "1/19"));

            put(AQUARIUS, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.aquarius);
                    put(1, R.color.aquarius);
                    put(2, R.style.Theme_Horoscope_Custom_Aquarius);
                    put(3, R.drawable.ic_heart_aquarius);
                    put(4, R.drawable.ic_aquarius);
                    put(5, R.drawable.aquarius);
                    put(6, R.drawable.aquarius_win_bg);
                    put(7, R.layout.win_bg_aquarius);
                    put(8, R.drawable.ic_zodiac_aquarius);
                }},
                "1/20", "2/18"));

            put(PISCES, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.pisces);
                    put(1, R.color.pisces);
                    put(2, R.style.Theme_Horoscope_Custom_Pisces);
                    put(3, R.drawable.ic_heart_pisces);
                    put(4, R.drawable.ic_pisces);
                    put(5, R.drawable.pisces);
                    put(6, R.drawable.pisces_win_bg);
                    put(7, R.layout.win_bg_pisces);
                    put(8, R.drawable.ic_zodiac_pisces);

                }},
                "2/19", "3/20"));

            // The no-sign entry borrows Aries's color, theme, heart icon and both figure images.
            // It has its own name, window background, layout and zodiac icon. Its date range
            // covers the whole year.
            put(HoroscopeAttrModel.ZODIAC_NONE, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.zodiac);
                    put(1, R.color.aries);
                    put(2, R.style.Theme_Horoscope_Custom_Aries);
                    put(3, R.drawable.ic_heart_aries);
                    put(4, R.drawable.ic_aries);
                    put(5, R.drawable.aries);
                    put(6, R.drawable.zodiac_none_win_bg);
                    put(7, R.layout.win_bg_zodiac_none);
                    put(8, R.drawable.ic_zodiac_none);
                }},
                "01/01", "12/31"));
        }};
    }

    /**
     * Same thirteen entries and dates as createHoroDefaultAttrs. The difference is key 6: every
     * entry stores getCurrentSkinId() instead of a sign's own background. That call is an instance
     * method of the enclosing INSTANCE and reads the "skin_code" preference each time, so the
     * saved key must already be set.
     */
    private SparseArray<HoroscopeAttr> createHoroAttrsSkin() {
        return new SparseArray<HoroscopeAttr>() {{
            put(ARIES, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.aries);
                    put(1, R.color.aries);
                    put(2, R.style.Theme_Horoscope_Custom_Aries);
                    put(3, R.drawable.ic_heart_aries);
                    put(4, R.drawable.ic_aries);// small figure
                    put(5, R.drawable.aries);// middle figure
                    // Evaluated once per entry, thirteen times per build. All entries end up with
                    // the same skin drawable because the preference does not change during the
                    // build.
                    put(6, getCurrentSkinId());// win bg
                    put(7, R.layout.win_bg_aries);
                    put(8, R.drawable.ic_zodiac_aries);
                }},
                "3/21", "4/19"));

            put(TAURUS, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.taurus);
                    put(1, R.color.taurus);
                    put(2, R.style.Theme_Horoscope_Custom_Taurus);
                    put(3, R.drawable.ic_heart_taurus);
                    put(4, R.drawable.ic_taurus);// small figure
                    put(5, R.drawable.taurus);// middle figure
                    put(6, getCurrentSkinId());// win bg
                    put(7, R.layout.win_bg_taurus);
                    put(8, R.drawable.ic_zodiac_taurus);
                }},
                "4/20", "5/20"));

            put(GEMINI, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.gemini);
                    put(1, R.color.gemini);
                    put(2, R.style.Theme_Horoscope_Custom_Gemini);
                    put(3, R.drawable.ic_heart_gemini);
                    put(4, R.drawable.ic_gemini);// small figure
                    put(5, R.drawable.gemini);// middle figure
                    put(6, getCurrentSkinId());// win bg
                    put(7, R.layout.win_bg_gemini);
                    put(8, R.drawable.ic_zodiac_gemini);
                }},
                "5/21", "6/20"));

            put(CANCER, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.cancer);
                    put(1, R.color.cancer);
                    put(2, R.style.Theme_Horoscope_Custom_Cancer);
                    put(3, R.drawable.ic_heart_cancer);
                    put(4, R.drawable.ic_cancer);// small figure
                    put(5, R.drawable.cancer);// middle figure
                    put(6, getCurrentSkinId());// win bg
                    put(7, R.layout.win_bg_cancer);
                    put(8, R.drawable.ic_zodiac_cancer);
                }},
                "6/21", "7/22"));

            put(LEO, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.leo);
                    put(1, R.color.leo);
                    put(2, R.style.Theme_Horoscope_Custom_Leo);
                    put(3, R.drawable.ic_heart_leo);
                    put(4, R.drawable.ic_leo);// small figure
                    put(5, R.drawable.leo);// middle figure
                    put(6, getCurrentSkinId());// win bg
                    put(7, R.layout.win_bg_leo);
                    put(8, R.drawable.ic_zodiac_leo);
                }},
                "7/23", "8/22"));

            put(VIRGO, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.virgo);
                    put(1, R.color.virgo);
                    put(2, R.style.Theme_Horoscope_Custom_Virgo);
                    put(3, R.drawable.ic_heart_virgo);
                    put(4, R.drawable.ic_virgo);// small figure
                    put(5, R.drawable.virgo);// middle figure
                    put(6, getCurrentSkinId());// win bg
                    put(7, R.layout.win_bg_virgo);
                    put(8, R.drawable.ic_zodiac_virgo);
                }},
                "8/23", "9/22"));

            put(LIBRA, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.libra);
                    put(1, R.color.libra);
                    put(2, R.style.Theme_Horoscope_Custom_Libra);
                    put(3, R.drawable.ic_heart_libra);
                    put(4, R.drawable.ic_libra);// small figure
                    put(5, R.drawable.libra);// middle figure
                    put(6, getCurrentSkinId());// win bg
                    put(7, R.layout.win_bg_libra);
                    put(8, R.drawable.ic_zodiac_libra);
                }},
                "9/23", "10/22"));

            put(SCORPIO, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.scorpio);
                    put(1, R.color.scorpio);
                    put(2, R.style.Theme_Horoscope_Custom_Scorpio);
                    put(3, R.drawable.ic_heart_scorpio);
                    put(4, R.drawable.ic_scorpio);// small figure
                    put(5, R.drawable.scorpio);// middle figure
                    put(6, getCurrentSkinId());// win bg
                    put(7, R.layout.win_bg_scorpio);
                    put(8, R.drawable.ic_zodiac_scorpio);

                }},
                "10/23", "11/21"));

            put(SAGITTARIUS, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.sagittarius);
                    put(1, R.color.sagittarius);
                    put(2, R.style.Theme_Horoscope_Custom_Sagittarius);
                    put(3, R.drawable.ic_heart_sagittarius);
                    put(4, R.drawable.ic_sagittarius);// small figure
                    put(5, R.drawable.sagittarius);// middle figure
                    put(6, getCurrentSkinId());// win bg
                    put(7, R.layout.win_bg_sagittarius);
                    put(8, R.drawable.ic_zodiac_sagittarius);
                }},
                "11/22", "12/21"));

            put(CAPRICORN, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.capricorn);
                    put(1, R.color.capricorn);
                    put(2, R.style.Theme_Horoscope_Custom_Capricorn);
                    put(3, R.drawable.ic_heart_capricorn);
                    put(4, R.drawable.ic_capricorn);// small figure
                    put(5, R.drawable.capricorn);// middle figure
                    put(6, getCurrentSkinId());// win bg
                    put(7, R.layout.win_bg_capricorn);
                    put(8, R.drawable.ic_zodiac_capricorn);
                }},
                "12/22", "1/19"));

            put(AQUARIUS, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.aquarius);
                    put(1, R.color.aquarius);
                    put(2, R.style.Theme_Horoscope_Custom_Aquarius);
                    put(3, R.drawable.ic_heart_aquarius);
                    put(4, R.drawable.ic_aquarius);// small figure
                    put(5, R.drawable.aquarius);// middle figure
                    put(6, getCurrentSkinId());// win bg
                    put(7, R.layout.win_bg_aquarius);
                    put(8, R.drawable.ic_zodiac_aquarius);
                }},
                "1/20", "2/18"));

            put(PISCES, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.pisces);
                    put(1, R.color.pisces);
                    put(2, R.style.Theme_Horoscope_Custom_Pisces);
                    put(3, R.drawable.ic_heart_pisces);
                    put(4, R.drawable.ic_pisces);// small figure
                    put(5, R.drawable.pisces);// middle figure
                    put(6, getCurrentSkinId());// win bg
                    put(7, R.layout.win_bg_pisces);
                    put(8, R.drawable.ic_zodiac_pisces);

                }},
                "2/19", "3/20"));

            // The no-sign entry also takes the shared skin background here, while keeping its own
            // window layout and zodiac icon.
            put(HoroscopeAttrModel.ZODIAC_NONE, new HoroscopeAttr(
                new SparseArray<Integer>() {{
                    put(0, R.string.zodiac);
                    put(1, R.color.aries);
                    put(2, R.style.Theme_Horoscope_Custom_Aries);
                    put(3, R.drawable.ic_heart_aries);
                    put(4, R.drawable.ic_aries);// small figure
                    put(5, R.drawable.aries);// middle figure
                    put(6, getCurrentSkinId());// win bg
                    put(7, R.layout.win_bg_zodiac_none);
                    put(8, R.drawable.ic_zodiac_none);
                }},
                "01/01", "12/31"));
        }};
    }
}
