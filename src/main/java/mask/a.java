package mask;

/** The matte type the track matte effect built its path for last (-1 for none). */
public final class a {
    public static int a = -1;

    private a() {
    }
}
