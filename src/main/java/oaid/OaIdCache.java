package oaid;

/**
 * The device's advertising ids as last read in this process ("" until read).
 */
public final class OaIdCache {

    public static volatile String oaId = "";

    public static volatile String aaId = "";

    public static volatile String vaId = "";

    private OaIdCache() {
    }
}
