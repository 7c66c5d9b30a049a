/*
 * Has public fields only and no logic, so any value left unset keeps its Java default: 0 for the
 * longs and null for config.
 */
package datahelper.bean;

/**
 * The reply of /horoscope/config: the config's version, how long it stays fresh (ms), and the
 * config itself, keyed by name.
 */
public class ClientConfig {

    public long configVersion;
    public long updateDuration;
    public Object config;
}
