// Stand-in for the media SDK's AR effect type enum (com.renvozo.library.mtmediakit.constants
// .MTAREffectType), which no registry serves: the kinds of AR effect a model and its effect stand
// for. The effects use each constant's name() as their tag.
package com.renvozo.library.mtmediakit.constants;

public enum MTAREffectType {
    TYPE_CUSTOM,
    TYPE_BEAUTY_BODY,
    TYPE_BEAUTY_FACE,
    TYPE_BEAUTY_FLUFFY_HAIR,
    TYPE_BEAUTY_MAKEUP,
    TYPE_STICKER,
    TYPE_FILTER,
    TYPE_BORDER,
    TYPE_TEXT,
    TYPE_ANIMATION,
    TYPE_BACKGROUND,
    TYPE_MAGIC_PHOTO,
    TYPE_FLUID_FILTER,
    TYPE_MASAIC,
    TYPE_MAGNIFIER,
    TYPE_BATCH_COLOR,
    TYPE_AI_ENHANCE,
    TYPE_AR_TEETH_RETOUCH,
    TYPE_DENSE_HAIR,
    TYPE_PLACEHOLDER_COMPOSITE,
    TYPE_PLACEHOLDER_FILTER,
    TYPE_AR_BG
}
