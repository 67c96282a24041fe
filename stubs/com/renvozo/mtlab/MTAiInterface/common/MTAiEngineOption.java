// Stand-in for the native AI engine SDK's module option (com.renvozo.mtlab.MTAiInterface, a native
// library no registry serves): the bit set of what a module is asked to detect.
package com.renvozo.mtlab.MTAiInterface.common;

public class MTAiEngineOption {
    public long option;
}
