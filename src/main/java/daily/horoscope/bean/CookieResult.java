/*
 * Pairs a result text with a flag that marks it good or not; the flag's setter is named setGood,
 * and toString prints both fields.
 */
package daily.horoscope.bean;

public class CookieResult {
    private boolean isGood;
    private String result;

    /**
     * Leaves isGood false and result null.
     */
    public CookieResult() {
    }

    public CookieResult(boolean isGood, String result) {
        this.isGood = isGood;
        this.result = result;
    }

    public boolean isGood() {
        return isGood;
    }

    public void setGood(boolean good) {
        isGood = good;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "CookieResult{" +
                "isGood=" + isGood +
                ", result='" + result + '\'' +
                '}';
    }
}
