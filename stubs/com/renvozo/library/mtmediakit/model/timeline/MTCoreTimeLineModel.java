// Stand-in for the media SDK's core timeline model (com.renvozo.library.mtmediakit.model.timeline
// .MTCoreTimeLineModel), which no registry serves: the saved main timeline.
package com.renvozo.library.mtmediakit.model.timeline;

public class MTCoreTimeLineModel extends MTBaseTimeLineModel {
}
