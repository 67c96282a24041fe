/*
 * Subtitle with a single event at time zero, whose cue list holds from that time on. BaseDecoder
 * builds these from each decoded input.
 */
package media.decoder;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Collections;
import java.util.List;

@Deprecated
public final class StaticSubtitle implements Subtitle {

  public final List<Cue> cues;

  public StaticSubtitle(List<Cue> cues) {
    this.cues = cues;
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

  @Override
  public long getEventTime(int index) {
    // Only index 0 exists, and any other index fails the argument check.
    Assertions.checkArgument(index == 0);
    return 0;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // For timeUs -5 the next event is index 0. For timeUs 0 or later there is no next event, so
    // the result is -1.
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    // Before time zero no cues are shown. From zero on, the same list is returned on every call.
    return timeUs >= 0 ? cues : Collections.emptyList();
  }
}
