/*
 * Lists each adjustable facial effect with its label resource, icon font resource, allowed effect
 * range, analytics name and numeric beauty parameter. Entries are grouped by area: face, eyes,
 * nose, brows, lips. SeekBarConfigurer reads the range: a negative minimum gives a two-sided bar
 * centred at half width, while a zero minimum anchors the centre at the start.
 */
package com.lormeren.video.business.facetune

import androidx.annotation.StringRes
import com.lormeren.video.R

/**
 * minEffect and maxEffect bound the slider value; every entry has a maximum of 100 and a minimum
 * of either 0 or -100.
 */
enum class FacialEffectPart(
    @StringRes val nameId: Int, val iconFont: Int,
    val minEffect: Int, val maxEffect: Int, val analyticsName: String,
    val beautyParam: Int
) {
    //face
    FACE_SLIM(
        R.string.default_slim_face, R.string.font_face, 0, 100,
        "\u5c0f\u8138", 4098
    ),
    /**
     * Like FACE_SLIM, this has a one-sided range of 0 to 100.
     */
    FACE_WIDTH(
        R.string.wide_face, R.string.font_wide_face, 0, 100,
        "\u7a84\u8138", 4125
    ),
    /**
     * This is the last entry with a 0 minimum; every entry after it runs from -100 to 100.
     */
    FACE_SHORTEN(
        R.string.shorten_face, R.string.font_shorten_face, 0, 100,
        "\u77ed\u8138", 4113
    ),
    /**
     * The symmetric range means the seek bar places its centre point at 0.5 for this entry.
     */
    FACE_FOREHEAD(
        R.string.forehead, R.string.font_forehead, -100, 100,
        "\u989d\u5934", 4114
    ),
    FACE_MIDDLE(
        R.string.middle, R.string.font_face_middle, -100, 100,
        "\u4e2d\u5ead", 4216
    ),
    FACE_CHIN(
        R.string.chin, R.string.font_chin, -100, 100,
        "\u4e0b\u5df4", 4099
    ),

    //eyes
    EYES_SIZE(
        R.string.xlarge_eye, R.string.font_xlarge_eye, -100, 100,
        "\u773c\u775b\u5927\u5c0f", 4097
    ),
    EYES_POSITION(
        R.string.eye_spacing, R.string.font_eye_spacing, -100, 100,
        "\u773c\u775b\u4e0a\u4e0b", 4214
    ),
    EYES_HEIGHT(
        R.string.eye_height, R.string.font_eye_height, -100, 100,
        "\u773c\u9ad8", 4176
    ),
    EYES_LENGTH(
        R.string.long_eye, R.string.font_long_eye, -100, 100,
        "\u773c\u957f", 4215
    ),
    EYES_DISTANCE(
        R.string.eye_distance, R.string.font_eye_distance, -100, 100,
        "\u773c\u8ddd", 4109
    ),
    EYES_ANGLE(
        R.string.eye_angle, R.string.font_eye_angle, -100, 100,
        "\u773c\u775b\u503e\u659c", 4178
    ),

    //nose
    NOSE_SIZE(
        R.string.xlarge_eye, R.string.font_xlarge_nose, -100, 100,
        "\u9f3b\u5b50\u5927\u5c0f", 4100
    ),
    NOSE_WING(
        R.string.nose_wing, R.string.font_nose_wing, -100, 100,
        "\u9f3b\u7ffc\u9f3b\u6881", 4131
    ),
    /**
     * This has the same analyticsName as NOSE_WING, so only beautyParam and the resources tell the
     * two apart.
     */
    NOSE_BRIDGE(
        R.string.nose_bridge, R.string.font_nose_bridge, -100, 100,
        "\u9f3b\u7ffc\u9f3b\u6881", 4158
    ),
    NOSE_TIP(
        R.string.nose_tip, R.string.font_nose_tip, -100, 100,
        "\u9f3b\u5c16", 4159
    ),
    NOSE_ENHANCE(
        R.string.nose_contouring, R.string.font_nose_enhance, -100, 100,
        "\u63d0\u5347", 4111
    ),
    NOSE_ROOT(
        R.string.nose_root, R.string.font_nose_root, -100, 100,
        "\u5c71\u6839", 4168
    ),

    //brows
    BROWS_HEIGHT(
        R.string.eye_height, R.string.font_eyebrow_height, -100, 100,
        "\u7709\u6bdb\u4e0a\u4e0b", 4181
    ),
    /**
     * This shares the xlarge_eye label resource with EYES_SIZE, NOSE_SIZE and LIPS_SIZE, so
     * editing that string changes all four labels.
     */
    BROWS_SIZE(
        R.string.xlarge_eye, R.string.font_eyebrow_size, -100, 100,
        "\u7709\u6bdb\u7c97\u7ec6", 4189
    ),
    /**
     * This shares the eye_distance label with EYES_DISTANCE; only the icon font resource differs.
     */
    BROWS_DISTANCE(
        R.string.eye_distance, R.string.font_eyebrow_spacing, -100, 100,
        "\u7709\u95f4\u8ddd", 4183
    ),
    BROWS_ANGLE(
        R.string.eye_angle, R.string.font_eyebrow_angle, -100, 100,
        "\u7709\u6bdb\u503e\u659c", 4182
    ),
    BROWS_BRIDGE(
        R.string.eye_bridge, R.string.font_eye_bridge, -100, 100,
        "\u7709\u5cf0", 4190
    ),

    //lips
    LIPS_SIZE(
        R.string.xlarge_eye, R.string.font_lips_size, -100, 100,
        "\u5634\u5df4\u5927\u5c0f", 4101
    ),
    /**
     * This reuses the eye_spacing label of EYES_POSITION with its own icon font resource.
     */
    LIPS_POSITION(
        R.string.eye_spacing, R.string.font_lips_location, -100, 100,
        "\u5634\u5df4\u4e0a\u4e0b", 4157
    ),
    LIPS_SMILE(
        R.string.smile, R.string.font_smile, -100, 100,
        "\u5fae\u7b11", 4187
    ),
    LIPS_FULL_LIPS(
        R.string.full_lips, R.string.font_lips_full, -100, 100,
        "\u4e30\u5507", 4188
    ),
    /**
     * The semicolon after this entry closes the constant list; the enum declares no members beyond
     * its constructor properties.
     */
    LIPS_M_SHAPED(
        R.string.m_shaped_mouth, R.string.font_lips_m, -100, 100,
        "M\u5507", 4173
    );
}
