/*
 * Holds, for one timeline, a separate list of effect models for each effect kind, from filters and
 * text to beauty, transition and teeth retouch models. Each list field starts null and is replaced
 * whole by its setter, which stores the caller's list reference. Each getter hands back that same
 * reference, so changes made through either side show up in the other. Only the animation and
 * background lists have a clear method, which empties the list in place. Because the class is
 * Serializable, serializing it also writes every non-null list and all of its elements.
 */
package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.model.timeline.MTBaseTimeLineModel;

import java.io.Serializable;
import java.util.List;

/**
 * Every list here is shared rather than copied. A caller that keeps a list after passing it to a
 * setter, or after reading it from a getter, is editing this model's state, so anyone who needs an
 * independent snapshot has to copy it.
 */
@Keep
public class MTARTimeLineModel extends MTBaseTimeLineModel implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * of this class fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 6747906491541141519L;
    /**
     * Public constant that the constructor also passes to the base class, so every instance gives
     * the base class the same string.
     */
    public static final String TAG = "MTARTimeLineModel";
    /**
     * - 记录跟随当前时间线获取的滤镜模型对象
     */
    private List<MTARFilterModel> mFilterModels;
    /**
     * - 记录跟随当前时间线获取的MVEffect特效模型对象
     */
    private List<MTARAnimationModel> mAnimationModels;
    /**
     * - 记录跟随当前时间线获取的Mosaic特效模型对象
     */
    private List<MTARMosaicModel> mMosaicModels;
    /**
     * - 记录跟随当前时间线中获取的文字特效模型对象
     */
    private List<MTARTextModel> mTextModels;
    /**
     * - 记录跟随当前时间线获取的动态贴纸特效模型对象
     */
    private List<MTARStickerModel> mStickerModels;
    /**
     * - 记录跟随当前时间线获取的美体特效模型对象
     */
    private List<MTARBeautyBodyModel> mBeautyBodyModels;
    /**
     * - 记录跟随当前时间线获取的美型特效模型对象
     */
    private List<MTARBeautyFaceModel> mBeautyFaceModels;
    /**
     * - 记录跟随当前时间线获取的美妆特效模型对象
     */
    private List<MTARBeautyMakeupModel> mBeautyMakeupModels;
    /**
     * - 记录跟随当前时间线获取的边框特效模型对象
     */
    private List<MTARBorderModel> mBorderModels;
    /**
     * - 记录跟随当前时间线获取的蒙版背景特效模型对象
     */
    private List<MTARBackgroundModel> mBackgroundModels;
    /**
     * - 记录跟随当前时间线获取的转场特效模型对象
     */
    private List<MTARTransitionModel> mTransitionModels;
    /**
     * - 记录跟随当前时间线获取的AI美化特效模型对象
     */
    private List<MTAIEnhanceModel> mAiEnhanceModels;
    /**
     * - 记录跟随当前时间线获取的换颜滤镜效果模型对象
     */
    private List<MTARFluidFilterModel> mFluidFilterModels;
    /**
     * - 记录跟随当前时间线获取的魔法写真特效模型对象
     */
    private List<MTARMagicPhotoModel> mMagicPhotoModels;
    /**
     * - 记录跟随当前时间线中获取的超级蒙版特效模型对象
     */
    private List<MTPlaceHolderCompositeModel> mPlaceHolderCompositeModels;
    /**
     * - 记录跟随当前时间线中获取的放大镜模型对象
     */
    private List<MTTrkMagnifierModel> mMagnifierModels;
    /**
     * - 记录跟随当前时间线中获取的一键换色模型对象
     */
    private List<MTARBatchColorModel> mBatchColorModels;
    /**
     * - 记录跟随当前时间线中获取的致密头发美型模型对象
     */
    private List<MTARDenseHairModel> mDenseHairModels;
    /**
     * - 记录跟随当前时间线中获取的美发蓬蓬模型对象
     */
    private List<MTARBeautyFluffyHairModel> mBeautyFluffyHairModels;
    /**
     * 记录跟随当前时间线中获取的RT牙齿美白模型对象
     */
    private List<MTARRTTeethRetouchModel> mTeethRetouchModels;

    /**
     * Leaves every list null. Callers that read a list before setting it must handle null, and the
     * clear methods below skip a null list rather than creating one.
     */
    public MTARTimeLineModel() {
        super(TAG);
    }

    /**
     * - 清理跟随时间线管理的动图特效模型对象
     */
    public void clearARAnimationModels() {
        // A null list is left as is, not replaced by an empty one, so getAnimationModels may still
        // return null afterwards; the isEmpty test only skips a clear that would do nothing.
        // Because clear works in place, any other holder of this reference, such as the caller
        // that passed it to setAnimationModels, also sees it emptied. A list that does not support
        // clear, such as one from List.of, throws UnsupportedOperationException here when it is
        // non-empty.
        if (mAnimationModels != null && !mAnimationModels.isEmpty()) {
            mAnimationModels.clear();
        }
    }

    /**
     * - 清理跟随时间线管理的蒙版背景模型对象的AR蒙版背景特效
     */
    public void clearARBackgroundModels() {
        // Same rules as clearARAnimationModels: a null list stays null, and the list shared with
        // whoever set it is emptied in place rather than swapped for a new one.
        if (mBackgroundModels != null && !mBackgroundModels.isEmpty()) {
            mBackgroundModels.clear();
        }
    }

    /**
     * - 获取跟随当前时间线获取的AI美化特效模型对象
     *
     * @return - {@link MTAIEnhanceModel}
     */
    public List<MTAIEnhanceModel> getAiEnhanceModels() {
        // Returns the stored reference itself, or null if no list was ever set. The same holds for
        // every getter in this class, so callers must check for null before iterating.
        return mAiEnhanceModels;
    }

    /**
     * - 获取跟随当前时间线获取的动图特效模型对象
     *
     * @return - {@link MTARAnimationModel}
     */
    public List<MTARAnimationModel> getAnimationModels() {
        return mAnimationModels;
    }

    /**
     * - 获取跟随当前时间线获取的蒙版背景特效模型对象
     *
     * @return - {@link MTARBackgroundModel}
     */
    public List<MTARBackgroundModel> getBackgroundModels() {
        return mBackgroundModels;
    }

    /**
     * - 获取跟随当前时间线管理的一键换色模型对象
     *
     * @return - {@link MTARBatchColorModel}
     */
    public List<MTARBatchColorModel> getBatchColorModels() {
        return mBatchColorModels;
    }

    /**
     * - 获取跟随当前时间线获取的美体特效模型对象
     *
     * @return - {@link MTARBeautyBodyModel}
     */
    public List<MTARBeautyBodyModel> getBeautyBodyModels() {
        return mBeautyBodyModels;
    }

    /**
     * - 获取跟随当前时间线获取的美型特效模型对象
     *
     * @return - {@link MTARBeautyFaceModel}
     */
    public List<MTARBeautyFaceModel> getBeautyFaceModels() {
        return mBeautyFaceModels;
    }

    /**
     * Returns the MTARBeautyFluffyHairModel list exactly as last passed to
     * setBeautyFluffyHairModels, or null if it was never set.
     */
    public List<MTARBeautyFluffyHairModel> getBeautyFluffyHairModels() {
        return mBeautyFluffyHairModels;
    }

    /**
     * - 获取跟随当前时间线获取的美妆特效模型对象
     *
     * @return - {@link MTARBeautyMakeupModel}
     */
    public List<MTARBeautyMakeupModel> getBeautyMakeupModels() {
        return mBeautyMakeupModels;
    }

    /**
     * - 获取跟随当前时间线获取的边框特效模型对象
     *
     * @return - {@link MTARBorderModel}
     */
    public List<MTARBorderModel> getBorderModels() {
        return mBorderModels;
    }

    /**
     * - 获取跟随当前时间线管理的致密头发美型模型对象
     *
     * @return - {@link MTARDenseHairModel}
     */
    public List<MTARDenseHairModel> getDenseHairModels() {
        return mDenseHairModels;
    }

    /**
     * - 获取跟随当前时间线获取的滤镜模型对象
     *
     * @return - {@link MTARFilterModel}
     */
    public List<MTARFilterModel> getFilterModels() {
        return mFilterModels;
    }

    /**
     * - 获取跟随当前时间线获取的换颜滤镜模型对象
     *
     * @return - {@link MTARFluidFilterModel}
     */
    public List<MTARFluidFilterModel> getFluidFilterModels() {
        return mFluidFilterModels;
    }

    /**
     * - 获取跟随当前时间线获取的魔法写真特效模型对象
     *
     * @return - {@link MTARMagicPhotoModel}
     */
    public List<MTARMagicPhotoModel> getMagicPhotoModels() {
        return mMagicPhotoModels;
    }

    /**
     * - 获取跟随当前时间线获取的放大镜模型对象
     *
     * @return - {@link MTTrkMagnifierModel}
     */
    public List<MTTrkMagnifierModel> getMagnifierModels() {
        return mMagnifierModels;
    }

    /**
     * - 获取跟随当前时间线获取的Mosaic特效模型对象
     *
     * @return - {@link MTARMosaicModel}
     */
    public List<MTARMosaicModel> getMosaicModels() {
        return mMosaicModels;
    }

    /**
     * - 获取跟随当前时间线管理的超级蒙版模型对象
     *
     * @return - {@link MTPlaceHolderCompositeModel}
     */
    public List<MTPlaceHolderCompositeModel> getPlaceHolderCompositeModels() {
        return mPlaceHolderCompositeModels;
    }

    /**
     * - 获取跟随当前时间线获取的动态贴纸特效模型对象
     *
     * @return - {@link MTARStickerModel}
     */
    public List<MTARStickerModel> getStickerModels() {
        return mStickerModels;
    }

    /**
     * 获取跟随当前时间线获取的RT牙齿美白模型对象
     *
     * @return - {@link MTARRTTeethRetouchModel}
     */
    public List<MTARRTTeethRetouchModel> getTeethRetouchModels() {
        return mTeethRetouchModels;
    }

    /**
     * - 获取跟随当前时间线获取的文字特效模型对象
     *
     * @return - {@link MTARTextModel}
     */
    public List<MTARTextModel> getTextModels() {
        return mTextModels;
    }

    /**
     * - 获取跟随当前时间线获取的转场特效模型对象
     *
     * @return - {@link MTARTransitionModel}
     */
    public List<MTARTransitionModel> getTransitionModels() {
        return mTransitionModels;
    }

    /**
     * - 更新跟随当前时间线获取的AI美化特效模型对象
     *
     * @param aiEnhanceModels -{@link MTAIEnhanceModel}
     */
    public void setAiEnhanceModels(List<MTAIEnhanceModel> aiEnhanceModels) {
        // Stores the reference without copying and accepts null, which makes the matching getter
        // return null again. The same holds for every setter in this class.
        mAiEnhanceModels = aiEnhanceModels;
    }

    /**
     * - 更新跟随当前时间线获取的动图特效模型对象
     *
     * @param animationModels - {@link MTARAnimationModel}
     */
    public void setAnimationModels(List<MTARAnimationModel> animationModels) {
        // After this call a later clearARAnimationModels empties the new list, not the one that
        // was stored before.
        mAnimationModels = animationModels;
    }

    /**
     * - 更新跟随当前时间线获取的蒙版背景特效模型对象
     *
     * @param backgroundModels -{@link MTARBackgroundModel}
     */
    public void setBackgroundModels(List<MTARBackgroundModel> backgroundModels) {
        // Likewise, clearARBackgroundModels acts on whatever list was set here last.
        mBackgroundModels = backgroundModels;
    }

    /**
     * - 更新跟随当前时间线管理的一键换色模型对象
     *
     * @param batchColorModels -{@link MTARBatchColorModel}
     */
    public void setBatchColorModels(List<MTARBatchColorModel> batchColorModels) {
        mBatchColorModels = batchColorModels;
    }

    /**
     * - 更新跟随当前时间线获取的美体特效模型对象
     *
     * @param beautyBodyModels -{@link MTARBeautyBodyModel}
     */
    public void setBeautyBodyModels(List<MTARBeautyBodyModel> beautyBodyModels) {
        mBeautyBodyModels = beautyBodyModels;
    }

    /**
     * - 更新跟随当前时间线获取的美型特效模型对象
     *
     * @param beautyFaceModels -{@link MTARBeautyFaceModel}
     */
    public void setBeautyFaceModels(List<MTARBeautyFaceModel> beautyFaceModels) {
        mBeautyFaceModels = beautyFaceModels;
    }

    /**
     * Replaces the whole list reference like the other setters. There is no matching clear method,
     * so passing null or an empty list is the way to drop these models.
     */
    public void setBeautyFluffyHairModels(List<MTARBeautyFluffyHairModel> beautyFluffyHairModels) {
        mBeautyFluffyHairModels = beautyFluffyHairModels;
    }

    /**
     * - 更新跟随当前时间线获取的美妆特效模型对象
     *
     * @param beautyMakeupModels - {@link MTARBeautyMakeupModel}
     */
    public void setBeautyMakeupModels(List<MTARBeautyMakeupModel> beautyMakeupModels) {
        mBeautyMakeupModels = beautyMakeupModels;
    }

    /**
     * - 更新跟随当前时间线获取的边框特效
     *
     * @param borderModels -{@link MTARBorderModel}
     */
    public void setBorderModels(List<MTARBorderModel> borderModels) {
        mBorderModels = borderModels;
    }

    /**
     * - 更新跟随当前时间线管理的致密头发美型模型对象
     *
     * @param denseHairModels -{@link MTARDenseHairModel}
     */
    public void setDenseHairModels(List<MTARDenseHairModel> denseHairModels) {
        mDenseHairModels = denseHairModels;
    }

    /**
     * - 更新跟随当前时间线获取的滤镜模型对象
     *
     * @param filterModels - {@link MTARFilterModel}
     */
    public void setFilterModels(List<MTARFilterModel> filterModels) {
        mFilterModels = filterModels;
    }

    /**
     * - 更新跟随当前时间线获取的换颜滤镜对象
     *
     * @param fluidFilterModels -{@link MTARFluidFilterModel}
     */
    public void setFluidFilterModels(List<MTARFluidFilterModel> fluidFilterModels) {
        mFluidFilterModels = fluidFilterModels;
    }

    /**
     * - 更新跟随当前时间线获取的魔法写真特效模型对象
     *
     * @param magicPhotoModels -{@link MTARMagicPhotoModel}
     */
    public void setMagicPhotoModels(List<MTARMagicPhotoModel> magicPhotoModels) {
        mMagicPhotoModels = magicPhotoModels;
    }

    /**
     * - 更新跟随当前时间线获取的放大镜模型对象
     *
     * @param magnifierModels -{@link MTTrkMagnifierModel}
     */
    public void setMagnifierModels(List<MTTrkMagnifierModel> magnifierModels) {
        mMagnifierModels = magnifierModels;
    }

    /**
     * - 更新跟随当前时间线获取的Mosaic特效模型对象
     *
     * @param mosaicModels - {@link MTARMosaicModel}
     */
    public void setMosaicModels(List<MTARMosaicModel> mosaicModels) {
        mMosaicModels = mosaicModels;
    }

    /**
     * - 更新跟随当前时间线管理的超级蒙版模型对象
     *
     * @param placeHolderCompositeModels -{@link MTPlaceHolderCompositeModel}
     */
    public void setPlaceHolderCompositeModels(List<MTPlaceHolderCompositeModel> placeHolderCompositeModels) {
        mPlaceHolderCompositeModels = placeHolderCompositeModels;
    }

    /**
     * - 更新跟随当前时间线获取的动态贴纸特效模型对象
     *
     * @param stickerModels - {@link MTARStickerModel}
     */
    public void setStickerModels(List<MTARStickerModel> stickerModels) {
        mStickerModels = stickerModels;
    }

    /**
     * 更新跟随当前时间线获取的RT牙齿美白模型对象
     *
     * @param teethRetouchModels - {@link MTARRTTeethRetouchModel}
     */
    public void setTeethRetouchModels(List<MTARRTTeethRetouchModel> teethRetouchModels) {
        mTeethRetouchModels = teethRetouchModels;
    }

    /**
     * - 更新跟随当前时间线获取的文字特效模型对象
     *
     * @param textModels - {@link MTARTextModel}
     */
    public void setTextModels(List<MTARTextModel> textModels) {
        mTextModels = textModels;
    }

    /**
     * - 更新跟随当前时间线获取的转场特效模型对象
     *
     * @param transitionModels -{@link MTARTransitionModel}
     */
    public void setTransitionModels(List<MTARTransitionModel> transitionModels) {
        mTransitionModels = transitionModels;
    }
}
