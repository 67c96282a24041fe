package app.galvolor;

import app.media.FloatUtils;
import app.media.TrackUtils;

import app.keyframe.KeyframeEditor;

import app.analytics.Logger2;

import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseModel;
import com.renvozo.library.mtmediakit.model.timeline.MTFilterModel;
import com.renvozo.library.mtmediakit.model.timeline.MTMusicModel;
import com.renvozo.library.mtmediakit.model.timeline.MTPipModel;
import com.renvozo.library.mtmediakit.model.timeline.MTTrackMatteModel;
import com.renvozo.media.mtmvcore.MTDetectionTrack;
import com.renvozo.media.mtmvcore.MTITrack;

import java.util.ArrayList;

import app.aldatro.AldaTroImpl;

/**
 * Couples a native track with its timeline model. Most operations do nothing unless isValid, which
 * means the track is live and the editor is still reachable.
 */
public abstract class BaseEffect<T extends MTITrack, M extends MTBaseEffectModel> extends EffectInfo {

  public final int index = -100000;
  public MTRangeConfig attrsConfig;
  public final boolean active = true;
  public M model;
  public T track;
  public MTDetectionTrack detectionTrack;
  public KeyframeEditor keyframeEditor;
  /** Set once the editor holds this effect; a position is applied to the track from then on. */
  public boolean attached;
  /** The centre asked for with applyPosition, NaN until one is asked for. */
  public float posX = Float.NaN;
  public float posY = Float.NaN;

  /**
   * The model takes this effect's specialId before the track exists. If the track cannot be
   * created, the constructor returns early with track, model and attrsConfig left null, so isValid
   * stays false.
   */
  public BaseEffect(MTBaseEffectModel model, MTRangeConfig attrsConfig, String methodTag) {
    new ArrayList<>();
    model.setSpecialId(this.specialId);
    this.configPath = model.getConfigPath();
    MTITrack effectTrack = createTrack((M) model);
    if (!TrackUtils.isTrackValid(effectTrack)) {
      Logger2
          .error("MTBaseEffect", "cannot create effect, is not valid, path:" + model.getConfigPath());
      return;
    }
    // Stores the track id on the model so the model can later be matched to this native track.
    model.setEffectId(effectTrack.getTrackID());
    this.track = (T) effectTrack;
    this.attrsConfig = attrsConfig;
    this.model = (M) model;
    Logger2.info("MTBaseEffect",
        "create track," + methodTag + ", p:" + TrackUtils.describeTrack(effectTrack));
    // Each effect sets up its new track from its model.
    bindTrack(model, effectTrack);
  }

  /**
   * Binds a created track and its model to this effect. Effects extend it to set their track up
   * from the model; an invalid track is not bound.
   */
  public void bindTrack(MTBaseEffectModel model, MTITrack track) {
    if (!TrackUtils.isTrackValid(track)) {
      return;
    }
    this.track = (T) track;
    this.model = (M) model;
    initKeyframeEditor(model, track);
  }

  /**
   * Told that the effect's track now sits where its config places it; the keyframe editor brings
   * the placed track's keyframes in step with the model.
   */
  public void attachTrackIn(MTITrack track) {
    if (this.keyframeEditor != null) {
      this.keyframeEditor.attachTrack(track);
    }
  }

  /** Groups the track edits of one change; see EditRecord. */
  public final EditRecord editRecord = new EditRecord();

  public final EditRecord history() {
    return editRecord;
  }

  /**
   * One record spans a run of track edits that belong together. Only the outermost begin is
   * accepted, and only that caller closes the record; each closed record raises revision.
   */
  public static final class EditRecord {
    private boolean open;
    public int revision;

    public boolean beginRecord() {
      if (open) {
        return false;
      }
      open = true;
      return true;
    }

    public void recordHistory() {
      open = false;
      revision++;
    }
  }

  /** Whether the model can be applied to this effect. */
  public boolean isValidModel(MTBaseEffectModel model) {
    return model != null;
  }

  /**
   * Builds the model subclass for type and fills in path, start time and duration.
   */
  public static MTBaseEffectModel createEffectModel(MTMediaEffectType type,
      String configPath, long startTime, long duration) {
    MTBaseEffectModel effectModel;
    switch (type) {
      case PIP:
        effectModel = new MTPipModel();
        break;
      case MUSIC:
        effectModel = new MTMusicModel();
        break;
      case MATTE:
        effectModel = new MTTrackMatteModel();
        break;
      case Filter:
        effectModel = new MTFilterModel();
        break;
      default:
        effectModel = null;
    }
    effectModel.setConfigPath(configPath);
    effectModel.setStartTime(startTime);
    effectModel.setDuration(duration);
    return effectModel;
  }


  /**
   * The track receives the center the model holds after setCenter, not the raw arguments, so the
   * track and the model agree.
   */
  public void applyCenter(float x, float y) {
    ((MTBaseEffectModel) this.model).setCenter(x, y);
    x = ((MTBaseEffectModel) this.model).getCenterX();
    y = ((MTBaseEffectModel) this.model).getCenterY();
    this.track.setCenter(x, y);
  }

  /**
   * Keeps the centre and, once the effect is attached and valid, moves it there; the editor calls
   * it again on attach with the kept centre, so one asked for earlier is not lost.
   */
  public void applyPosition(float x, float y) {
    posX = x;
    posY = y;
    if (attached && isValid() && !Float.isNaN(x) && !Float.isNaN(y)) {
      applyCenter(x, y);
    }
  }

  /** Scales the track and keeps the model in step; does nothing unless the effect is valid. */
  public void setScale(float scaleX, float scaleY) {
    if (isValid()) {
      this.track.setScale(scaleX, scaleY);
      this.model.setScale(scaleX, scaleY);
    }
  }

  /** Rebuilds the track's keyframes from the model through the keyframe editor. */
  public void updateKeyframeState() {
    if (this.keyframeEditor != null) {
      this.keyframeEditor.syncKeyframes();
    }
  }

  public final void applyRotation(float angle) {
    if (isValid()) {
      this.model.setRotateAngle(angle);
      this.track.setRotateAngle(this.model.getRotateAngle());

    }
  }

  /**
   * Pushes the model's center, scale, rotation and minor z-order onto the track, in that order.
   * Each step is rechecked against isValid.
   */
  public void applyTransform() {
    if (!isValid()) {
      return;
    }
    applyCenter(this.model.getCenterX(), this.model.getCenterY());
    float scaleX = this.model.getScaleX();
    float scaleY = this.model.getScaleY();
    if (isValid()) {
      this.track.setScale(scaleX, scaleY);
      this.model.setScale(scaleX, scaleY);
    }


    applyRotation(this.model.getRotateAngle());
    int minorOrder = this.model.getMinorOrder();
    if (isValid()) {
      this.track.setMinorZOrder(minorOrder);
      this.model.setMinorOrder(minorOrder);
    }
  }

  /**
   * Only swaps the model reference and its id and config. The track is not touched until
   * applyTransform or updateEffect runs.
   */
  public boolean applyModel(MTBaseEffectModel effectModel) {
    this.specialId = effectModel.getSpecialId();
    this.attrsConfig = effectModel.getAttrsConfig();
    this.model = (M) effectModel;
    return true;
  }

  public KeyframeEditor createKeyframeEditor() {
    // The keyframe paths below read editor.effect.track, so the editor must stay bound to this
    // effect.
    KeyframeEditor editor = new KeyframeEditor("MTBaseEffect");
    editor.effect = this;
    return editor;
  }

  public abstract MTITrack createTrack(M effectModel);

  @Override
  public final String getConfigPath() {
    return configPath;
  }

  @Override
  public Object clone() {
    return copy();
  }

  public void onCanvasSizeChanged(com.renvozo.library.mtmediakit.model.CanvasSize canvasSize, MTITrack effectTrack, int value) {
  }

  /**
   * Returns null unless this effect is valid, its editor is reachable and createCopy yields an
   * effect. The copy is attached to the editor's player view before its model is prepared.
   */
  public BaseEffect copy() {
    BaseEffect newEffect;
    if (isValid()) {
      AldaTroImpl editor = getAldaTro();
      if (editor != null) {
        newEffect = createCopy();
        if (newEffect != null){
          editor.attachPlayerView(newEffect);
          MTBaseModel newModel = createModel();
          newModel.setSpecialId(newEffect.specialId);
          newModel.setAttrsConfig((MTRangeConfig) this.attrsConfig.clone());
          newEffect.applyModel((MTBaseEffectModel) newModel);
          return newEffect;
        }
      }
    }
    return null;
  }

  /** Brings the model up to date with the effect (id, tag, config) and returns it. */
  public MTBaseEffectModel updateModel() {
    return fillDataToModel(this.model);
  }

  /** A copy of the model, detached from this effect; effects that can copy theirs override it. */
  public MTBaseEffectModel copyModel() {
    throw new RuntimeException("not support");
  }

  /** Re-applies a matte effect's shape; for other effects it is the same as invalidate. */
  public void refreshMatte() {
    invalidate();
  }

  /**
   * Throws unless a subclass overrides it, and copy calls it, so copyable effects must override
   * both this and createCopy.
   */
  public MTBaseEffectModel createModel(){
    throw new RuntimeException("not support");
  }

  /**
   * -1 means the track is invalid, so callers must check for it before doing time arithmetic.
   */
  public long getDuration() {
    long l;
    if (isValid()) {
      l = this.track.getDuration();
      return l;
    }
    Logger2.warning("MTBaseEffect", "cannot getDuration, track is not valid");
    return -1L;
  }

  public final long getStartTime() {
    if (isValid()) {
      long l = this.track.getStartPos();
      return l;
    }
    Logger2.warning("MTBaseEffect", "cannot getStartTime, track is not valid");
    return -1L;
  }

  /**
   * Writes the id, tag and config into the current model and returns it. Returns null when the
   * effect is invalid or has no model.
   */
  public <T extends MTBaseEffectModel> T extractChangeDataToModel() {
    if (isValid() && this.model != null) {
      fillDataToModel(this.model);
      return (T) this.model;
    }
    Logger2.error("MTBaseEffect", "cannot extractChangeDataToModel, " + this.model);
    return null;
  }

  public <M extends MTBaseEffectModel> M fillDataToModel(M effectModel) {
    if (effectModel == null) {
      Logger2.warning("MTBaseEffect", "cannot fillDataToModel param is null");
      return null;
    }
    effectModel.setSpecialId(this.specialId);
    effectModel.setTag(this.tag);
    effectModel.setAttrsConfig(this.attrsConfig);
    return effectModel;
  }

  public void setTouchEvent(String flag) {
    if (isValid()) {
      // A null flag is ignored and leaves both the track and the model unchanged.
      if (flag == null) {
        return;
      }
      this.track.setTouchEventFlag(flag);
      this.model.setTouchEventFlag(flag);
    }
  }

  public void setRotateScaleFlags(int flags) {
    if (isValid()) {
      this.track.setLayerVertexRotateScaleFlags(flags);
      this.model.setRotateAndScaleMark(flags);
    }
  }

  public void setVisible(boolean visible) {
    if (isValid()) {
      this.track.setVisible(visible);
    } else {
      Logger2.error("MTBaseEffect", "cannot setVisible, track is not valid");
    }
  }

  public void setZOrder(int order) {
    if (isValid()) {
      this.track.setZOrder(order);

    }
  }

  @Override
  public long getTrackId() {
    if (isValid()) {
      long l = this.track.getTrackID();
      return l;
    }
    return -1L;
  }

  /**
   * Whether adding the effect attaches its track where its config places it (timeline, composite
   * clip or placeholder). Effects whose track is placed by another engine clear it.
   */
  public boolean needsLocation = true;

  /** Whether the effect is bound to an editor and its player, so it can be added. */
  public boolean getEnvReady() {
    return getAldaTro() != null && getPlayer() != null;
  }

  /**
   * Asks the effect to push its model onto its track again. The base only logs; each effect
   * pushes its own properties (the picture-in-picture its clip's), so nothing is pushed twice.
   */
  public void invalidate() {
    Logger2.info("MTBaseEffect", "invalidate, " + TrackUtils.describeTrack(this.track));
  }

  /** Whether the effect's track is live, whether or not its editor is still reachable. */
  public boolean hasValidTrack() {
    return TrackUtils.isTrackValid(this.track);
  }

  /**
   * Both conditions are required: once the editor is collected, every guarded operation becomes a
   * no-op even if the track is still live.
   */
  @Override
  public boolean isValid() {
    return (TrackUtils.isTrackValid(this.track)) && (getAldaTro() != null);
  }

  /**
   * The main track is released before the detection track. Clearing track makes a second call fail
   * hasValidTrack and return false.
   */
  @Override
  public boolean release() {
      if (!hasValidTrack()) {
        return false;
      }
      String str = TrackUtils.describeTrack(this.track);
      this.track.release();
      this.configPath = null;
      this.track = null;
      Logger2.info("MTBaseEffect", "release effect, pointer:" + str);
      if (TrackUtils.isTrackValid(this.detectionTrack)) {
        str = TrackUtils.describeTrack(this.detectionTrack);
        Logger2.info("MTBaseEffect", "release detect track, pointer:" + str);
        this.detectionTrack.release();
        this.detectionTrack = null;
      }
      return true;
  }

  public void refreshModels(MTITrack effectTrack) {
    this.model.refreshModelsForKeyFrames(null, effectTrack);
  }

  public void updateEffect() {
    if(getAldaTro() != null) {
      this.getAldaTro().placementResolver.getClass();
      // Does nothing while the editor is unreachable. The effect's linked snapshot copies take its
      // model again.
      this.getAldaTro().placementResolver.updateLinkedSnapshotEffects(this.getAldaTro().copyEffects(), this, false, true, null);
    }
  }

  public void initKeyframeEditor(MTBaseEffectModel effectModel,
      MTITrack effectTrack) {
    // Replaces any existing keyframe editor with a new one bound to this effect.
    this.keyframeEditor = createKeyframeEditor();
  }

  public final void applyCenterWithKeyframe(float x, float y) {
    if (isValid()) {
      if (isValid()) {
        // keyframes apply only when the editor is ready and the bound track has them enabled
        KeyframeEditor editor = this.keyframeEditor;
        BaseEffect effect;
        MTITrack effectTrack;
        boolean enableKeyframe;
        if (editor.isReady() && (effect = editor.effect) != null && (effectTrack = effect.track) != null) {
          enableKeyframe = effectTrack.getEnableKeyframe();
        } else {
          enableKeyframe = false;
        }
        if (enableKeyframe) {
          // A value FloatUtils rejects becomes 0.5 for the keyframe only. applyCenter below still
          // receives the raw x and y.
          float centerX = FloatUtils.isFinite(x) ? x : 0.5F;
          float centerY = FloatUtils.isFinite(y) ? y : 0.5F;
          this.track.setKeyframeCenter(centerX, centerY);
          refreshModels(this.track);
        }
      }
      // Runs whether or not keyframes are enabled, so the static center is always updated as well.
      applyCenter(x, y);
    }
  }

  public abstract BaseEffect createCopy();

  public final void setScaleWithKeyframe(float x, float y) {
    if (isValid()) {
      if (isValid()) {
        KeyframeEditor editor = this.keyframeEditor;
        BaseEffect effect;
        MTITrack effectTrack;
        boolean enableKeyframe;
        if (editor.isReady() && (effect = editor.effect) != null && (effectTrack = effect.track) != null) {
          enableKeyframe = effectTrack.getEnableKeyframe();
        } else {
          enableKeyframe = false;
        }
        if (enableKeyframe) {
          // The keyframe scale is uniform and uses only x; a rejected x falls back to 1.0. The
          // static scale below still uses both x and y.
          float scale = FloatUtils.isFinite(x) ? x : 1.0F;
          this.track.setKeyframeScale(scale);
          refreshModels(this.track);
        }
      }
      if (isValid()) {
        this.track.setScale(x, y);
        this.model.setScale(x, y);
      }
    }
  }

}
