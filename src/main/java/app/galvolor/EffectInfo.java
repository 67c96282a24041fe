/*
 * Holds the state each effect shares: its config path, effect type, ids, tag and weak references
 * to its editor and player. getAldaTro and getPlayer return null when a reference is unset or its
 * target has been cleared, so callers must check before use. Subclasses supply the track id and
 * the validity check.
 */
package app.galvolor;

import app.player.MediaKitPlayer;

import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.UUID;

import app.aldatro.AldaTroImpl;

public abstract class EffectInfo {
  public WeakReference<AldaTroImpl> editorRef;
  public WeakReference<MediaKitPlayer> playerRef;

  public String configPath;
  public MTMediaEffectType effectType = MTMediaEffectType.AR_EFFECT;
  public String specialId = "";
  public String tag = "";


  public boolean enabled = false;

  public EffectInfo() {
    // Each instance gets a fresh random id, replacing the empty default.
    specialId = ("Effect_" + (UUID.randomUUID().toString()));
  }

  public String getConfigPath() {
    return configPath;
  }

  public final AldaTroImpl getAldaTro() {
    Reference reference = editorRef;
    if (reference != null && reference.get() != null) {
      return (AldaTroImpl) editorRef.get();
    }
    return null;
  }

  public final MediaKitPlayer getPlayer() {
    Reference reference = playerRef;
    if (reference != null && reference.get() != null) {
      return (MediaKitPlayer) playerRef.get();
    }
    return null;
  }

  public abstract long getTrackId();

  public abstract boolean isValid();

  public boolean release() {
    return true;
  }
}
