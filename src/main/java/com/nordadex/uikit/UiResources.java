/*
 * Holds integer resource ids grouped by resource kind, with private constructors so none of the
 * holder classes can be instantiated. The layout ids are the ones the binding mapper and the
 * binding classes pass to inflation and binding calls. They must therefore stay equal to the ids
 * the layout resources have at runtime.
 */
package com.nordadex.uikit;

public final class UiResources {
    private UiResources() {
    }

    /**
     * Animation ids, kept in their own nested class so each name is scoped by its resource kind.
     */
    public static final class anim {
        public static int dialog_alpha_in = 2130771996;
        public static int dialog_alpha_out = 2130771997;
        public static int dialog_zoom_in = 2130772006;
        public static int dialog_zoom_out = 2130772007;

        private anim() {
        }
    }

    /**
     * Color ids; the numeric suffix in each name is only part of the name, and nothing in this
     * class gives the actual colors.
     */
    public static final class color {
        public static int black = 2131099681;
        public static int black10 = 2131099682;
        public static int black20 = 2131099683;
        public static int black30 = 2131099684;
        public static int black40 = 2131099685;
        public static int black5 = 2131099686;
        public static int black50 = 2131099687;
        public static int black54 = 2131099688;
        public static int black60 = 2131099689;
        public static int black70 = 2131099690;
        public static int black80 = 2131099691;
        public static int white = 2131100642;
        public static int white10 = 2131100643;
        public static int white20 = 2131100644;
        public static int white30 = 2131100645;
        public static int white40 = 2131100646;
        public static int white50 = 2131100647;
        public static int white60 = 2131100648;
        public static int white70 = 2131100649;
        public static int white80 = 2131100650;
        public static int white90 = 2131100651;

        private color() {
        }
    }

    public static final class id {
        public static int fl_content = 2131362079;

        private id() {
        }
    }

    /**
     * These two ids are the keys in the mapper's layout lookups and are passed to inflateInternal
     * and bind by the two binding classes.
     */
    public static final class layout {
        public static int dialog_content = 2131558450;
        public static int item_default = 2131558465;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131886149;

        private string() {
        }
    }

    public static final class style {
        public static int BlackTheme = 2131951913;
        public static int alpha_in_animation = 2131952904;
        public static int baseDialog = 2131952905;
        public static int center_zoom_in_animation = 2131952906;

        private style() {
        }
    }
}
