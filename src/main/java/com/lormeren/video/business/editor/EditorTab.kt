/*
 * Defines the editor's tabs as a sealed hierarchy of singleton objects, each carrying its title
 * and summary resources, sort order, fragment tag and page fragment class. Every instance adds
 * itself to a shared registry as it is constructed, and removeRestoredEditTabFragments reads that
 * registry to find stale fragments by tag. Page tabs also report the height of the sheet they
 * open, from which the covers take the render area's bottom.
 */
package com.lormeren.video.business.editor

import com.lormeren.video.R
import androidx.compose.ui.unit.dp
import app.ui.BaseImmersiveFragment
import com.lormeren.video.business.editor.tab.body.BodyTunePage
import com.lormeren.video.business.editor.tab.enhance.EnhancePage
import com.lormeren.video.business.editor.tab.facial.FaceTunePage
import com.lormeren.video.business.editor.tab.facial.itemSize
import com.lormeren.video.business.editor.tab.facial.startOffset
import com.lormeren.video.business.editor.tab.facial.tabHeight
import com.lormeren.video.business.editor.tab.makeup.MakeupPage
import com.lormeren.video.business.editor.tab.retouch.RetouchPage
import com.lormeren.video.business.ralmevel.RalmeVelEnhancePage

sealed class EditorTab(
    val titleRes: Int,
    val summaryRes: Int,
    val sortOrder: Float,
    val tag: String,
    val fragmentClass: Class<out BaseImmersiveFragment>,
) {
    val enabled = true

    /**
     * Read by the covers: no editor tab hides the top bar or is the eraser's, and the render area's
     * bottom sits on the tab's sheet (VideoRenderCover raises heights under 92dp to 92dp).
     */
    val hideTopBar = false
    val isEraser = false
    /**
     * Example: a page tab gives 240f, and the placeholder's null height gives 0f.
     */
    val bottomHeight: Float get() = (heightDp ?: 0).toFloat()

    /**
     * Height of the sub-bottom sheet a tab opens: a page tab's 240dp (the sheet's own example), none for the placeholder;
     * the face tab's panel stacks more (FaceTunePageBody: action bar, area tabs, parts and their gaps, 44dp seek bar).
     */
    val heightDp: Int? get() = when {
        // Referencing FacialReshapeTab here initialises that object, and so registers it, the
        // first time any tab's height is read; toInt drops any fractional dp.
        this == PageEditorTab.FacialReshapeTab -> (tabHeight * 2 + itemSize * 2 + (itemSize - tabHeight) + startOffset + 44.dp).value.toInt()
        this is PageEditorTab -> 240
        else -> null
    }

    init {
        // Kotlin objects are created lazily on first access, so the registry only holds tabs that
        // some code has already touched.
        registry += this
    }

    companion object {
        /**
         * A plain HashSet, unsynchronised and unordered, so its iteration order carries no
         * meaning.
         */
        @JvmField
        val registry = HashSet<EditorTab>()
    }

    sealed class PageEditorTab(
        titleRes: Int,
        summaryRes: Int,
        sortOrder: Float,
        tag: String,
        fgClazz: Class<out BaseImmersiveFragment>,
    ) : EditorTab(titleRes, summaryRes, sortOrder, tag, fgClazz) {

        /**
         * All six page tabs share sortOrder 234f, so that value alone does not order them.
         */
        data object EnhanceTab :
            PageEditorTab(
                titleRes = R.string.ai_enhance,
                summaryRes = R.string.enhanced_text,
                sortOrder = 234f,
                tag = "EnhanceTab",
                fgClazz = EnhancePage::class.java,
            )

        data object RalmeVelEnhanceTab :
            PageEditorTab(
                titleRes = R.string.ai_enhance,
                summaryRes = R.string.enhanced_text,
                sortOrder = 234f,
                tag = "RalmeVelEnhanceTab",
                fgClazz = RalmeVelEnhancePage::class.java,
            )

        data object BodyTuneTab :
            PageEditorTab(
                titleRes = R.string.body_edit,
                summaryRes = R.string.body_textedit,
                sortOrder = 234f,
                tag = "BodyTuneTab",
                fgClazz = BodyTunePage::class.java,
            )

        data object FacialReshapeTab :
            PageEditorTab(
                titleRes = R.string.face_retouch,
                summaryRes = R.string.face_text,
                sortOrder = 234f,
                tag = "FacialReshapeTab",
                fgClazz = FaceTunePage::class.java,
            )

        data object MakeupTab :
            PageEditorTab(
                titleRes = R.string.makeup,
                summaryRes = R.string.make_text,
                sortOrder = 234f,
                tag = "MakeupTab",
                fgClazz = MakeupPage::class.java,
            )

        data object RetouchTab :
            PageEditorTab(
                titleRes = R.string.skin_edit,
                summaryRes = R.string.skin_textedit,
                sortOrder = 234f,
                tag = "RetouchTab",
                fgClazz = RetouchPage::class.java,
            )
    }

    /**
     * Fills the EditorTab type with zero resources and the base fragment class; since it is not a
     * PageEditorTab, it opens no sheet.
     */
    data object PlaceholderEditorTab : EditorTab(0, 0, 0f, "", BaseImmersiveFragment::class.java)
}
