package aigc.upload

import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.utils.PuffStatics

/**
 * A Puff.Callback that takes only progress and completion: start, retry and QUIC fail-over
 * notices are ignored.
 */
internal abstract class PuffCallback : Puff.Callback {
    override fun onStarted(puffBean: PuffBean?) {}

    override fun onUploadRetryWhenFailed(retryCount: Int) {}

    override fun quicReportOnFailOver(statics: PuffStatics?) {}
}
