// Stand-in for the native graphics runtime's growable array (com.renvozo.flymedia.glx.utils.Array,
// part of the glx runtime that no registry serves): an ordered list of items.
package com.renvozo.flymedia.glx.utils;

import java.util.ArrayList;

public class Array<T> extends ArrayList<T> {
}
