/*
 * Draws a random tarot card from a fixed list of 78 names and loads its description as a Tarot
 * object from the matching JSON asset. Two static slots, shared by every instance, remember up to
 * two drawn indices. The random pick is repeated until it differs from both, so later draws avoid
 * the remembered cards.
 */
package daily.horoscope.network;

import android.content.Context;

import app.helpers.AssetReader;
import app.helpers.JsonHelper;

import daily.horoscope.bean.Tarot;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class TarotPicker {
    /**
     * -1 marks an empty slot; nextInt never returns it, so an empty slot excludes nothing.
     */
    private static int lastDrawn = -1;
    private static int previousDrawn = -1;

    /**
     * The position of each name in this list is its index, and the static slots store that index,
     * so reordering the list changes which cards a remembered index refers to.
     */
    private ArrayList<String> cardNames = new ArrayList<String>() {
        {
            add("queenofwands");
            add("kingofwands");
            add("death");
            add("knightofwands");
            add("pageofwands");
            add("tenofwands");
            add("nineofwands");
            add("eightofwands");
            add("sevenofwands");
            add("sixofwands");
            add("fiveofwands");
            add("fourofwands");
            add("threeofwands");
            add("twoofwands");
            add("aceofwands");
            add("kingofswords");
            add("queenofswords");
            add("knightofswords");
            add("pageofswords");
            add("tenofswords");
            add("nineofswords");
            add("eightofswords");
            add("sevenofswords");
            add("sixofswords");
            add("fiveofswords");
            add("fourofswords");
            add("threeofswords");
            add("twoofswords");
            add("aceofswords");
            add("kingofpentacles");
            add("queenofpentacles");
            add("knightofpentacles");
            add("pageofpentacles");
            add("tenofpentacles");
            add("nineofpentacles");
            add("eightofpentacles");
            add("sevenofpentacles");
            add("sixofpentacles");
            add("fiveofpentacles");
            add("fourofpentacles");
            add("threeofpentacles");
            add("twoofpentacles");
            add("aceofpentacles");
            add("kingofcups");
            add("queenofcups");
            add("knightofcups");
            add("pageofcups");
            add("thefool");
            add("judgment");
            add("themagician");
            add("thehighpriestess");
            add("theempress");
            add("theemperor");
            add("thehierophant");
            add("thelovers");
            add("thechariot");
            add("strength");
            add("thehermit");
            add("thewheeloffortune");
            add("justice");
            add("thehangedman");
            add("temperance");
            add("thedevil");
            add("thetower");
            add("thestar");
            add("themoon");
            add("thesun");
            add("theworld");
            add("aceofcups");
            add("threeofcups");
            add("fourofcups");
            add("fiveofcups");
            add("sixofcups");
            add("sevenofcups");
            add("eightofcups");
            add("nineofcups");
            add("tenofcups");
            add("twoofcups");
        }
    };

    /**
     * @param mode 0 and 1 remember the drawn card so later draws avoid it, 2 forgets the remembered cards
     */
    public Tarot drawCard(Context context, int mode) {
        // The pick happens before the mode is applied, so even mode 2 avoids the remembered cards
        // once before forgetting them.
        int number = pickRandomIndex();
        switch (mode) {
            case 0:
                // For example, a mode 0 draw of index 5 sets lastDrawn to 5. A later mode 1 draw
                // cannot return 5 and stores, say, 12, and after that draws avoid both 5 and 12.
                // Mode values other than 0, 1 and 2 change nothing.
                lastDrawn = number;
                break;
            case 1:
                previousDrawn = number;
                break;
            case 2:
                lastDrawn = -1;
                previousDrawn = -1;
                break;

        }
        // Locale.US keeps the formatting the same on every device; the card thesun loads
        // tarotjson/thesun.json.
        String jsonFileContent = AssetReader.readAsset(context, String.format(Locale.US, "tarotjson/%s.json", cardNames.get(number)));
        return JsonHelper.fromJson(jsonFileContent, Tarot.class);
    }

    private int pickRandomIndex() {
        // A new Random is made on each try. With at most two of the 78 indices excluded, a retry
        // is rarely needed.
        int number = new Random().nextInt(cardNames.size());
        // if number was already drawn, try to pick a different card
        if (number == lastDrawn || number == previousDrawn) {
            return pickRandomIndex();
        }
        return number;
    }
}
