// Stand-in for the native video engine's performance report (com.renvozo.media.mtmvcore
// .MTPerformanceData, filled by the engine's native side, which no registry serves). The Java side
// only passes it on, so it holds nothing.
package com.renvozo.media.mtmvcore;

public class MTPerformanceData {
}
