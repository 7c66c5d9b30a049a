/*
 * Holds string constants that are built by code rather than written as literals; App reads buglyId
 * when it starts the crash reporter. Each field is set by creating an anonymous Object and calling
 * its toString once. That call fills a byte array one element at a time and turns the array into a
 * String. All three fields are static final, so they are computed together, once, when
 * AppConstants is first initialized, for example on App's first read of buglyId. Each helper
 * object is discarded after its toString returns, and only the resulting string is kept.
 */
package horoscope.astrology.zodiac.daily.free;

public final class AppConstants {
    // Each value is assembled at class load from bytes taken out of shifted integers.
    public static final String buglyId = new Object() {
        // Scratch slot, overwritten just before each use, that lives only on this throwaway
        // instance, so the three builders share no state.
        int value;

        @Override
        public String toString() {
            // Fixes the result at ten bytes; the String gets ten chars only if the charset maps
            // each byte to one char.
            byte[] bs = new byte[10];
            value = -1736866096;
            // Each step shifts one int right without sign extension, and the byte cast keeps bits
            // 0 to 7 of the result. For example, (byte) (0x12345678 >>> 8) keeps 0x56, so the
            // shift amount picks which 8 bits of the int become the byte.
            bs[0] = (byte) (value >>> 10);
            value = -936430043;
            bs[1] = (byte) (value >>> 4);
            value = -1934020063;
            bs[2] = (byte) (value >>> 8);
            value = 1376544328;
            bs[3] = (byte) (value >>> 9);
            value = 714654317;
            bs[4] = (byte) (value >>> 14);
            value = -1211348311;
            bs[5] = (byte) (value >>> 13);
            value = -912736762;
            bs[6] = (byte) (value >>> 14);
            value = -1857588404;
            bs[7] = (byte) (value >>> 4);
            value = 696836912;
            bs[8] = (byte) (value >>> 10);
            value = 1766655246;
            bs[9] = (byte) (value >>> 14);
            // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
            // Android, so the text depends on the bytes forming valid UTF-8.
            return new String(bs);
        }
    }.toString();
    /**
     * Same scheme as buglyId, with a 37-byte array; each assignment to value is used only by the
     * line right after it.
     */
    public static final String secondaryConfig = new Object() {
        int value;

        @Override
        public String toString() {
            byte[] bs = new byte[37];
            value = -2029164331;
            bs[0] = (byte) (value >>> 8);
            value = -586268968;
            bs[1] = (byte) (value >>> 22);
            value = 268465234;
            bs[2] = (byte) (value >>> 8);
            value = 1889857841;
            // A 24-bit shift selects the int's top 8 bits. For any shift of 24 or less, >>> and >>
            // give the same byte, since the cast drops the high bits where the two operators
            // differ.
            bs[3] = (byte) (value >>> 24);
            value = 1940663873;
            bs[4] = (byte) (value >>> 20);
            value = -1624074244;
            bs[5] = (byte) (value >>> 7);
            value = 626155348;
            bs[6] = (byte) (value >>> 9);
            value = -1448265149;
            bs[7] = (byte) (value >>> 13);
            value = -1149102375;
            bs[8] = (byte) (value >>> 4);
            value = -1851791044;
            bs[9] = (byte) (value >>> 18);
            value = 889384090;
            bs[10] = (byte) (value >>> 12);
            value = 1934174139;
            bs[11] = (byte) (value >>> 19);
            value = -1960702637;
            bs[12] = (byte) (value >>> 19);
            value = -2003558009;
            bs[13] = (byte) (value >>> 2);
            value = 1017597348;
            bs[14] = (byte) (value >>> 2);
            value = 811166768;
            bs[15] = (byte) (value >>> 8);
            value = -946030697;
            bs[16] = (byte) (value >>> 20);
            value = 885240064;
            bs[17] = (byte) (value >>> 7);
            value = 194004805;
            bs[18] = (byte) (value >>> 19);
            value = -1114857296;
            bs[19] = (byte) (value >>> 13);
            value = -2052015515;
            bs[20] = (byte) (value >>> 15);
            value = 1144886077;
            bs[21] = (byte) (value >>> 10);
            value = 1246091045;
            bs[22] = (byte) (value >>> 13);
            value = -871002309;
            bs[23] = (byte) (value >>> 10);
            value = -688867268;
            bs[24] = (byte) (value >>> 20);
            value = 1811143497;
            bs[25] = (byte) (value >>> 6);
            value = 1354744895;
            bs[26] = (byte) (value >>> 18);
            value = 2064457029;
            bs[27] = (byte) (value >>> 13);
            value = -1912912332;
            bs[28] = (byte) (value >>> 21);
            value = 1829794434;
            bs[29] = (byte) (value >>> 8);
            value = -607970460;
            bs[30] = (byte) (value >>> 22);
            value = -2025933768;
            bs[31] = (byte) (value >>> 20);
            value = -1159961739;
            bs[32] = (byte) (value >>> 8);
            value = 1867579515;
            bs[33] = (byte) (value >>> 24);
            value = 942151607;
            bs[34] = (byte) (value >>> 23);
            value = 396250288;
            bs[35] = (byte) (value >>> 5);
            value = 927164798;
            bs[36] = (byte) (value >>> 3);
            // Same default-charset decoding as for buglyId.
            return new String(bs);
        }
    }.toString();
    /**
     * Same scheme again, with a 40-byte array; the shift amounts vary from 1 to 24, each choosing
     * a different 8-bit window of its int.
     */
    public static final String tertiaryConfig = new Object() {
        int value;

        @Override
        public String toString() {
            byte[] bs = new byte[40];
            value = -210359013;
            bs[0] = (byte) (value >>> 5);
            value = -1168777419;
            bs[1] = (byte) (value >>> 23);
            value = -204207895;
            bs[2] = (byte) (value >>> 1);
            value = -502926463;
            bs[3] = (byte) (value >>> 3);
            value = -150889194;
            bs[4] = (byte) (value >>> 7);
            value = 394431730;
            bs[5] = (byte) (value >>> 23);
            value = 1271043815;
            bs[6] = (byte) (value >>> 22);
            value = 1502611394;
            bs[7] = (byte) (value >>> 18);
            value = 1166401537;
            bs[8] = (byte) (value >>> 18);
            value = 2068414948;
            bs[9] = (byte) (value >>> 19);
            value = 103763343;
            bs[10] = (byte) (value >>> 5);
            value = 929425302;
            bs[11] = (byte) (value >>> 4);
            value = -2010179958;
            bs[12] = (byte) (value >>> 4);
            value = 348582356;
            bs[13] = (byte) (value >>> 12);
            value = 1916651714;
            bs[14] = (byte) (value >>> 24);
            value = -2092729643;
            bs[15] = (byte) (value >>> 11);
            value = -1577439632;
            bs[16] = (byte) (value >>> 5);
            value = 417138362;
            bs[17] = (byte) (value >>> 22);
            value = -1959269044;
            bs[18] = (byte) (value >>> 15);
            value = 577618117;
            bs[19] = (byte) (value >>> 10);
            value = 149841260;
            bs[20] = (byte) (value >>> 8);
            value = 457978695;
            bs[21] = (byte) (value >>> 13);
            value = 1028217869;
            bs[22] = (byte) (value >>> 6);
            value = -1587123811;
            bs[23] = (byte) (value >>> 8);
            value = 419083357;
            bs[24] = (byte) (value >>> 1);
            value = 1773393244;
            bs[25] = (byte) (value >>> 24);
            value = -1517142152;
            bs[26] = (byte) (value >>> 18);
            value = 1024136731;
            bs[27] = (byte) (value >>> 4);
            value = -199641877;
            bs[28] = (byte) (value >>> 7);
            value = -108205863;
            bs[29] = (byte) (value >>> 1);
            value = 17717142;
            bs[30] = (byte) (value >>> 4);
            value = -1952529233;
            bs[31] = (byte) (value >>> 9);
            value = -1131179075;
            bs[32] = (byte) (value >>> 11);
            value = -539063505;
            bs[33] = (byte) (value >>> 3);
            value = -262793279;
            bs[34] = (byte) (value >>> 12);
            value = 1936401181;
            bs[35] = (byte) (value >>> 11);
            value = -1754339917;
            bs[36] = (byte) (value >>> 23);
            value = 26182710;
            bs[37] = (byte) (value >>> 18);
            value = -1978426391;
            bs[38] = (byte) (value >>> 6);
            value = 342752223;
            bs[39] = (byte) (value >>> 16);
            // Calling toString on the fresh anonymous instance runs the build once at class
            // initialization; the object is not kept.
            return new String(bs);
        }
    }.toString();

}
