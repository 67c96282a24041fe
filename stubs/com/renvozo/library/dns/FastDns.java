// Stand-in for the maker's DNS SDK entry point (com.renvozo.library.dns.FastDns), which no registry
// serves. The upload clients only obtain the shared instance before resolving through the system
// resolver, so the stand-in is just that shared instance.
package com.renvozo.library.dns;

public final class FastDns {
    private static final FastDns INSTANCE = new FastDns();

    private FastDns() {
    }

    public static FastDns getInstance() {
        return INSTANCE;
    }
}
