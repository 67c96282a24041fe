package upload

import com.renvozo.puff.meitu.MPuff

/** The upload client that MtAigc.init creates; the AI task uploads go through it. */
object PuffHolder {
    lateinit var puff: MPuff
}
