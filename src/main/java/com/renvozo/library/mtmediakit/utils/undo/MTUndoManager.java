/*
 * Base undo manager type that holds no fields. MTUndoData is a serializable entry pairing any data
 * object with a string tag, and its fixed serialVersionUID keeps the serialized form stable when
 * the class changes.
 */
package com.renvozo.library.mtmediakit.utils.undo;

import java.io.Serializable;
import java.util.ArrayList;

public class MTUndoManager {

    public MTUndoManager() {
        new ArrayList<MTUndoData>(0);
        new ArrayList<MTUndoData>(0);
    }

    public static class MTUndoData implements Serializable {
        private static final long serialVersionUID = 7579320431279017030L;
        public Object data;
        public String tag;
    }
}
