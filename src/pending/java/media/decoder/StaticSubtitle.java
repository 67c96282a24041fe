package media.decoder;

import H3.b_2;
import H3.h_2;

import U3.a_2;

import java.util.Collections;
import java.util.List;

/**
 * Holds one list of cues shown from time 0 onward, with a single event at index 0.
 */
@Deprecated
public final class StaticSubtitle implements h_2 {

  public final List<b_2> cues;

  public StaticSubtitle(List<b_2> cues) {
    this.cues = cues;
  }

  @Override
  public int g() {
    return 1;
  }

  @Override
  public long f(int index) {
    a_2.b(index == 0);
    return 0;
  }

  @Override
  public int a(long timeUs) {
    // Gives 0 for negative times and -1 from time 0 on.
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public List<b_2> c(long timeUs) {
    // Negative times get an empty list.
    return timeUs >= 0 ? cues : Collections.emptyList();
  }
}
