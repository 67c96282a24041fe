/*
 * Immutable value of three ints with equality, hashing and a string form, all based on every
 * field.
 */
package com.lormeren.video.dialog;

public final class PermissionInfo  {

    public final int iconFontResId;

    public final int title;

    public final int content;

    public PermissionInfo(int iconFontResId, int title, int content) {
        this.iconFontResId = iconFontResId;
        this.title = title;
        this.content = content;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PermissionInfo)) {
            return false;
        }
        PermissionInfo other = (PermissionInfo) obj;
        // Two instances are equal only when all three ints match; a different type or null gives
        // false through the instanceof test.
        return this.iconFontResId == other.iconFontResId && this.title == other.title && this.content == other.content;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so this is content + 31 * (title + 31 *
        // iconFontResId); for 1, 2, 3 it gives 33 * 31 + 3 = 1026.
        return Integer.hashCode(this.content) + ((Integer.hashCode(this.title) + (Integer.hashCode(this.iconFontResId) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PermissionInfo(iconFontResId=");
        sb.append(this.iconFontResId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", content=");
        return android.support.v4.media.c_2.a(sb, ")", this.content);
    }
}
