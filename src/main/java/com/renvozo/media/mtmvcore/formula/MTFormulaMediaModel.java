/*
 * Holds the settings of one media item in a formula as plain fields with getters and setters, and
 * has no logic of its own. Scalars such as duration, resource type, volume, frame rate and the
 * lock flag can be filled together by initModel. Each nested model (animation, matting, colour,
 * edit, filter, speed, transition) and each array is attached through its own setter. No value is
 * validated or copied: setters store exactly what they receive and getters hand back the same
 * references. Object and array fields stay null until set, so readers must expect null.
 */
package com.renvozo.media.mtmvcore.formula;

import androidx.annotation.Keep;

@Keep
public class MTFormulaMediaModel {
    private long mDuration;//单个资源长度
    private int mResourceType;//资源类型，枚举类型ResourceType
    private MTFormulaAttribModel mAnimation;//动画信息
    private MTFormulaChromatisMattingModel mChromatisMatting;//色度抠像
    private MTFormulaImageMattingModel mImageMatting;//图像抠像
    private MTFormulaMaskMattingModel mMaskMatting;//遮罩抠像
    private MTFormulaColorModel mColor;//色彩
    private float mOriginVolume;//音量
    private MTFormulaMediaEditModel mEdit;//编辑参数
    private MTFormulaMediaFilterModel mFilter;//滤镜特效参数
    private float mFrameRate;//如果是图片，帧率
    private boolean mLocked;//是否锁定，true为锁定
    private MTFormulaMediaSpeedModel mSpeed;//变速
    private MTFormulaMediaTransitionModel mTransition;//转场
    private MTFormulaKeyframeModel[] mKeyframeModels; //关键帧
    private String mResourceUrl;//下载地址 biaoqing、huaban、text 为相对路径
    private String mConfigPath;//本地配置路径；如果是模板，在模板下的路径。如果是文字模板，文字模板的路径
    private int mMediaType;//media源自于哪里，枚举常量类
    private int mModelFamily;//文字模板（预留）
    private MTFormulaValueModel[] mModelGrammar;//文字模板(预留)
    private String mModelName;//文字模板（预留）
    private int mModelFamilySec;//文字模板（预留）
    /**
     * Kept only as a string; nothing in this class reads or changes it apart from its getter and
     * setter.
     */
    private String mOpaque;

    public MTFormulaAttribModel getAnimation() {
        return mAnimation;
    }

    public MTFormulaChromatisMattingModel getChromatisMatting() {
        return mChromatisMatting;
    }

    public MTFormulaColorModel getColor() {
        return mColor;
    }

    public String getConfigPath() {
        return mConfigPath;
    }

    public long getDuration() {
        return mDuration;
    }

    public MTFormulaMediaEditModel getEdit() {
        return mEdit;
    }

    public MTFormulaMediaFilterModel getFilter() {
        return mFilter;
    }

    public float getFrameRate() {
        return mFrameRate;
    }

    public MTFormulaImageMattingModel getImageMatting() {
        return mImageMatting;
    }

    /**
     * Returns the stored array itself, so writing into its elements changes this model; null if
     * setKeyframeModels was never called.
     */
    public MTFormulaKeyframeModel[] getKeyframeModels() {
        return mKeyframeModels;
    }

    public MTFormulaMaskMattingModel getMaskMatting() {
        return mMaskMatting;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public int getModelFamily() {
        return mModelFamily;
    }

    public int getModelFamilySec() {
        return mModelFamilySec;
    }

    /**
     * Same reference behaviour as getKeyframeModels: the model's own array, or null before
     * setModelGrammar.
     */
    public MTFormulaValueModel[] getModelGrammar() {
        return mModelGrammar;
    }

    public String getModelName() {
        return mModelName;
    }

    public String getOpaque() {
        return mOpaque;
    }

    public float getOriginVolume() {
        return mOriginVolume;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public String getResourceUrl() {
        return mResourceUrl;
    }

    public MTFormulaMediaSpeedModel getSpeed() {
        return mSpeed;
    }

    public MTFormulaMediaTransitionModel getTransition() {
        return mTransition;
    }

    /**
     * Sets eleven scalar and string fields in one call and leaves every nested model, both arrays
     * and mOpaque as they were. The arguments are positional and several share a type; for example
     * mediaType, modelFamily and modelFamilySec are all ints, so swapped arguments still compile.
     * Calling it after setAnimation keeps that animation, because it does not reset the model.
     */
    public void initModel(long duration, int resourceType, float originVolume, float frameRate, boolean locked, String resourceUrl, String configPath, int mediaType, int modelFamily, String modelName, int modelFamilySec){
        this.mDuration = duration;
        this.mResourceType = resourceType;
        this.mOriginVolume = originVolume;
        this.mFrameRate = frameRate;
        this.mLocked = locked;
        this.mResourceUrl = resourceUrl;
        this.mConfigPath = configPath;
        this.mMediaType = mediaType;
        this.mModelFamily = modelFamily;
        this.mModelName = modelName;
        this.mModelFamilySec = modelFamilySec;
    }

    /**
     * Backed by mLocked, which only initModel and setLocked change.
     */
    public boolean isLocked() {
        return mLocked;
    }

    public void setAnimation(MTFormulaAttribModel animation) {
        mAnimation = animation;
    }

    public void setChromatisMatting(MTFormulaChromatisMattingModel chromatisMatting) {
        mChromatisMatting = chromatisMatting;
    }

    public void setColor(MTFormulaColorModel color) {
        mColor = color;
    }

    public void setConfigPath(String configPath) {
        mConfigPath = configPath;
    }

    /**
     * No range check: zero or negative durations are stored as given.
     */
    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setEdit(MTFormulaMediaEditModel edit) {
        mEdit = edit;
    }

    public void setFilter(MTFormulaMediaFilterModel filter) {
        mFilter = filter;
    }

    public void setFrameRate(float frameRate) {
        mFrameRate = frameRate;
    }

    public void setImageMatting(MTFormulaImageMattingModel imageMatting) {
        mImageMatting = imageMatting;
    }

    /**
     * Stores the caller's array without copying, so later edits by the caller show up here;
     * passing null clears the keyframes.
     */
    public void setKeyframeModels(MTFormulaKeyframeModel[] keyframeModels) {
        mKeyframeModels = keyframeModels;
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    public void setMaskMatting(MTFormulaMaskMattingModel maskMatting) {
        mMaskMatting = maskMatting;
    }

    public void setMediaType(int mediaType) {
        mMediaType = mediaType;
    }

    public void setModelFamily(int modelFamily) {
        mModelFamily = modelFamily;
    }

    public void setModelFamilySec(int modelFamilySec) {
        mModelFamilySec = modelFamilySec;
    }

    public void setModelGrammar(MTFormulaValueModel[] modelGrammar) {
        mModelGrammar = modelGrammar;
    }

    public void setModelName(String modelName) {
        mModelName = modelName;
    }

    public void setOpaque(String opaque) {
        mOpaque = opaque;
    }

    public void setOriginVolume(float originVolume) {
        mOriginVolume = originVolume;
    }

    public void setResourceType(int resourceType) {
        mResourceType = resourceType;
    }

    public void setResourceUrl(String resourceUrl) {
        mResourceUrl = resourceUrl;
    }

    public void setSpeed(MTFormulaMediaSpeedModel speed) {
        mSpeed = speed;
    }

    public void setTransition(MTFormulaMediaTransitionModel transition) {
        mTransition = transition;
    }
}
