// Stand-in for the media SDK's timeline update scope (com.renvozo.library.mtmediakit.constants
// .MTMediaTimelineUpdateItem), which no registry serves: which parts of an item to push again.
package com.renvozo.library.mtmediakit.constants;

public enum MTMediaTimelineUpdateItem {
    ALL
}
