package com.renvozo.bradeza.sdk.info;

import java.io.Serializable;

/**
 * The in-app pop-up that a push may carry: a title, a text and its button labels.
 */
public class PopInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String desc;
    public String[] buttons;
}
