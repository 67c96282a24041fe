// Stand-in for the mask library's matte holder (com.renvozo.library.mask.a_2), which no registry
// serves: the track matte effect creates one when its track is attached and reads nothing from it.
package com.renvozo.library.mask;

public class a_2 {
}
