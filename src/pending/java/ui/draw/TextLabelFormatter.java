/*
 * Serves two separate roles, chosen by the constructor. With Resources, it builds readable track
 * names from a media Format; with a DrawContext, it applies clip, inset, rotate, scale and
 * translate to that context's canvas. getTrackName first infers the track type, then joins role,
 * language, resolution, channel and bitrate labels through joinWithSeparator, which merges each
 * pair with a resource format string. Calling a method of the other role fails with a
 * ClassCastException when the stored object is cast.
 */
package ui.draw;

import geometry.Geometry;
import geometry.Offset;
import geometry.Size;

import app.subscription.MultiTaskItem;

import util.MimeUtil;
import util.PopupDismissListener;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.compose.ui.graphics.Canvas;

import com.google.android.exoplayer2.Format;

import java.util.Locale;

public final class TextLabelFormatter implements MultiTaskItem {
    // Holds either Resources or a DrawContext, depending on the constructor used
    private final Object resources;

    public TextLabelFormatter(Resources resources) {
        // Fails fast on null resources
        resources.getClass();
        this.resources = resources;
    }

    @Override
    public String getTrackName(Format format) {
        Resources resources = (Resources) this.resources;
        String sampleMimeType = format.sampleMimeType;
        int bitrate = format.bitrate;
        int channelCount = format.channelCount;
        int height = format.height;
        int width = format.width;
        String codecs = format.codecs;
        // A result of -1 means the MIME type alone did not identify the track; the fallback checks
        // video codecs, then audio codecs, then dimensions, then the audio fields.
        int trackType = MimeUtil.getTrackType(sampleMimeType);
        // Infer the track type from codecs and format fields when the MIME type gives none
        if (trackType == -1) {
            if (MimeUtil.getVideoMediaMimeType(codecs) == null) {
                if (MimeUtil.getAudioMediaMimeType(codecs) == null) {
                    // Any known dimension marks the track as video; otherwise a known channel
                    // count or sample rate marks it as audio, and with neither the type stays
                    // unknown.
                    if (width != -1 || height != -1) {
                        trackType = 2;
                    } else if (channelCount == -1 && format.sampleRate == -1) {
                        trackType = -1;
                    } else {
                        trackType = 1;
                    }
                } else {
                    trackType = 1;
                }
            } else {
                trackType = 2;
            }
        }
        String empty = "";
        String trackName;
        // Video labels are the role, then width by height when both are known, then the bitrate
        // divided by 1E06, so 2500000 becomes 2.5.
        if (trackType == 2) {
            trackName = joinWithSeparator(buildRoleString(format),
                    width != -1 && height != -1 ? resources.getString(2131887211, Integer.valueOf(width), Integer.valueOf(height)) : "",
                    bitrate != -1 ? resources.getString(2131887209, Float.valueOf(bitrate / 1E06F)) : empty);
        } else if (trackType == 1) {
            // Audio labels are language and role, then a channel label picked by count, with 1, 2,
            // 6 or 7, 8, and any other positive count each mapping to a different string and an
            // unknown or non-positive count giving none, then the bitrate.
            trackName = joinWithSeparator(buildLanguageString(format),
                    channelCount != -1 && channelCount >= 1
                    ? channelCount != 1
                    ? channelCount != 2
                    ? channelCount != 6 && channelCount != 7 ? channelCount != 8 ? resources.getString(2131887222) : resources.getString(2131887224)
                    : resources.getString(2131887223) : resources.getString(2131887221) : resources.getString(2131887210) : "",
                    bitrate != -1 ? resources.getString(2131887209, Float.valueOf(bitrate / 1E06F)) : empty);
        } else {
            // Any other type, including unknown, gets only the language and role label.
            trackName = buildLanguageString(format);
        }
        // If every part came out empty, a fixed fallback string from resources is returned instead
        // of an empty name.
        return trackName.length() == 0 ? resources.getString(2131887225) : trackName;
    }

    /**
     * Builds a localized language name with a capitalized first letter and joins it with the role
     * labels; the format's label is used only when both are empty, and an empty or "und" language
     * yields no name.
     */
    public String buildLanguageString(Format format) {
        String language = format.language;
        String label = format.label;
        String displayName;
        if (!TextUtils.isEmpty(language) && !"und".equals(language)) {
            int sdkInt = PopupDismissListener.SDK_INT;
            // Locale.forLanguageTag parses full language tags from API 21 on; older releases fall
            // back to the constructor that takes the raw string.
            Locale languageLocale = sdkInt >= 21 ? Locale.forLanguageTag(language) : new Locale(language);
            Locale displayLocale;
            // From API 24 the display-category default locale is used, so the name follows the
            // display language setting.
            if (sdkInt >= 24) {
                displayLocale = Locale.getDefault(Locale.Category.DISPLAY);
            } else {
                displayLocale = Locale.getDefault();
            }
            displayName = languageLocale.getDisplayName(displayLocale);
            if (!TextUtils.isEmpty(displayName)) {
                try {
                    // Upper-cases only the first code point in the display locale, so a surrogate
                    // pair is treated as one character; for example, "français" becomes
                    // "Français".
                    int firstCodePointEnd = displayName.offsetByCodePoints(0, 1);
                    displayName = displayName.substring(0, firstCodePointEnd).toUpperCase(displayLocale)
                            + displayName.substring(firstCodePointEnd);
                } catch (IndexOutOfBoundsException ignored) {
                    // Keeps the display name unchanged
                }
            } else {
                displayName = "";
            }
        } else {
            displayName = "";
        }
        String languageAndRole = joinWithSeparator(displayName, buildRoleString(format));
        return TextUtils.isEmpty(languageAndRole) ? TextUtils.isEmpty(label) ? "" : label : languageAndRole;
    }

    /**
     * Collects role labels by flag bit: 2, 4, 8, and either 0x400 or 0x40, each adding its own
     * resource string in that order through joinWithSeparator.
     */
    public String buildRoleString(Format format) {
        Resources resources = (Resources) this.resources;
        int roleFlags = format.roleFlags;
        int otherRoleFlags = format.roleFlags;
        String string;
        if ((roleFlags & 2) != 0) {
            string = resources.getString(2131887212);
        } else {
            string = "";
        }
        if ((otherRoleFlags & 4) != 0) {
            string = joinWithSeparator(string, resources.getString(2131887215));
        }
        if ((otherRoleFlags & 8) != 0) {
            string = joinWithSeparator(string, resources.getString(2131887214));
        }
        if ((otherRoleFlags & 0x440) != 0) {
            return joinWithSeparator(string, resources.getString(2131887213));
        }
        return string;
    }

    public void clipRect(float left, float top, float right, float bottom, int clipOp) {
        ((DrawContext) resources).getCanvas().clipRect(left, top, right, bottom, clipOp);
    }

    /**
     * Shrinks the context size by the insets and moves the canvas origin by left and top. Example:
     * 200x100 with 10 on every side becomes 180x80, translated by (10, 10).
     */
    public void inset(float left, float top, float right, float bottom) {
        DrawContext drawContext = (DrawContext) this.resources;
        Canvas canvas = drawContext.getCanvas();
        long newSize = Geometry.pack(Size.getWidth(drawContext.getSize()) - (right + left), Size.getHeight(drawContext.getSize()) - (bottom + top));
        // The negated >= tests also reject NaN, and the check runs before setSize, so a failed
        // inset changes neither the size nor the canvas.
        if (!(Size.getWidth(newSize) >= 0.0F) || !(Size.getHeight(newSize) >= 0.0F)) {
            throw new IllegalArgumentException("Width and height must be greater than or equal to zero");
        }
        drawContext.setSize(newSize);
        canvas.translate(left, top);
    }

    /**
     * Skips empty items and folds the rest from left to right through a resource format string, so
     * three items become format(format(a, b), c); a null item throws a NullPointerException at
     * length().
     */
    public String joinWithSeparator(String... items) {
        String joined = "";
        for (String item : items) {
            if (item.length() > 0) {
                if (TextUtils.isEmpty(joined)) {
                    joined = item;
                } else {
                    joined = ((Resources) resources).getString(2131887208, joined, item);
                }
            }
        }
        return joined;
    }

    /**
     * Rotates about the pivot by moving the origin to it, rotating, and moving back, so the pivot
     * point stays in place.
     */
    public void rotate(float degrees, long pivot) {
        Canvas canvas = ((DrawContext) resources).getCanvas();
        canvas.translate(Offset.getX(pivot), Offset.getY(pivot));
        canvas.rotate(degrees);
        canvas.translate(-Offset.getX(pivot), -Offset.getY(pivot));
    }

    /**
     * Scales about the pivot in the same way; the argument order places the pivot between scaleX
     * and scaleY.
     */
    public void scale(float scaleX, long pivot, float scaleY) {
        Canvas canvas = ((DrawContext) resources).getCanvas();
        canvas.translate(Offset.getX(pivot), Offset.getY(pivot));
        canvas.scale(scaleX, scaleY);
        canvas.translate(-Offset.getX(pivot), -Offset.getY(pivot));
    }

    public void translate(float left, float top) {
        ((DrawContext) resources).getCanvas().translate(left, top);
    }

    /**
     * Constructor for the drawing role; unlike the Resources constructor, it performs no null
     * check.
     */
    public TextLabelFormatter(DrawContext drawContext) {
        this.resources = drawContext;
    }
}
