// Stand-in for the media SDK's detection bind target (com.renvozo.library.mtmediakit.detection.MTARBindType),
// which no registry serves: a detection job binds either a main-track clip or a picture-in-picture clip.
package com.renvozo.library.mtmediakit.detection;

public enum MTARBindType {
    BIND_CLIP,
    BIND_PIP
}
