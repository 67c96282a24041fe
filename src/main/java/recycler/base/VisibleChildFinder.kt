/*
 * Callback run once per child view. It keeps the holder of the child with the widest on-screen
 * visible area. State lives in shared refs so the running maximum carries across calls; the caller
 * seeds maxWidthRef and reads viewHolderRef afterwards. Visible widths 0, 120, 80 keep the
 * 120-wide child.
 */
package recycler.base

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class VisibleChildFinder(
    private val rect: Rect,
    private val widthRef: Ref.IntRef,
    private val maxWidthRef: Ref.IntRef,
    private val viewHolderRef: Ref.ObjectRef<RecyclerView.ViewHolder?>,
    private val recyclerView: RecyclerView
) : Function1<View, kotlin.Unit> {
    override fun invoke(child: View) {
        child.getGlobalVisibleRect(rect)
        widthRef.element = rect.width()
        // Ties keep the earlier child, since only a strictly wider one replaces it.
        if (widthRef.element > 0 && maxWidthRef.element < widthRef.element) {
            maxWidthRef.element = widthRef.element
            viewHolderRef.element = recyclerView.getChildViewHolder(child)
        }
    }
}
