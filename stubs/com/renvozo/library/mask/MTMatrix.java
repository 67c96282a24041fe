// Stand-in for the mask library's matrix (com.renvozo.library.mask.MTMatrix), which no registry
// serves. The matte shapes only build translations and rotations with it, which android's Matrix does.
package com.renvozo.library.mask;

import android.graphics.Matrix;

public class MTMatrix extends Matrix {
}
