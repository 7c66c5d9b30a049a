/*
 * Holds a numeric version code and its description text as public fields.
 */
package daily.horoscope.bean;

public class VersionInfo {
    public long versionCode;
    public String desc;
}
