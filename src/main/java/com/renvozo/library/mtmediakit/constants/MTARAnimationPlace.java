package com.renvozo.library.mtmediakit.constants;

/**
 * Where an AR animation is attached (MTARAnimationOnPlaceModel). The tree names none of the places, so none is
 * declared: a parcel's place name is refused by valueOf.
 */
public enum MTARAnimationPlace {
}
