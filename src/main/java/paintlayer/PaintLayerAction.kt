package paintlayer

import com.lormeren.video.business.magic.background.MagicBackgroundScreen

/**
 * The magic background screen's manual entry: it opens the segment editor, where the selection is
 * painted by hand. Leaving the editor (SegmentToggleOrPlayerListener) closes it again. The screen
 * builds it with kind 1.
 */
class PaintLayerAction(private val screen: MagicBackgroundScreen, private val kind: Int) : () -> Unit {
    override fun invoke() {
        screen.stateHolder.peSegmentStateHolder.segmentEditing.value = true
    }
}
