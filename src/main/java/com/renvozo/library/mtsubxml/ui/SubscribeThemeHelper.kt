/*
 * Re-colors an already inflated subscription view tree so it follows the theme of a given themed
 * context. applyTheme first works out the layout variant from which container views are present.
 * It then rebuilds every drawable and background against the new theme, and sets backgrounds and
 * text colors on views looked up by id, skipping ids that are not found. applyRootTheme runs
 * applyTheme without tab or style options, then gives a separate view a gradient background and
 * its own tip text colors. Every theme color goes through resolveThemeColor. The object keeps no
 * state, but step order matters because some ids are set more than once and the last write wins.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

internal object SubscribeThemeHelper {
    /**
     * Walks the tree depth-first, calling action on a view before any of its descendants, so the
     * root itself is always visited. Recursion depth equals the depth of the tree.
     */
    private fun forEachView(root: View, action: (View) -> Unit) {
        action(root)
        if (root is android.view.ViewGroup) {
            for (i in 0 until root.childCount) {
                forEachView(root.getChildAt(i), action)
            }
        }
    }

    /**
     * Picks between two color attributes by whether one marker view exists anywhere under root.
     * findViewById also checks root itself, and runCatching turns any exception from the lookup
     * into "absent".
     */
    private fun resolveDividerColorAttr(root: View): Int {
        val marker = runCatching {
            root.findViewById<View>(2131362360)
        }.getOrNull()
        return if (marker != null) 2130969899 else 2130969974
    }

    fun applyTheme(
        root: View?,
        themedContext: android.view.ContextThemeWrapper,
        selectedPosition: Int? = null,
        serve: MTSubWindowConfigForServe?,
        styleType: Int? = null,
    ) {
        // A null root is a no-op; nothing else in this method runs.
        if (root == null) {
            return
        }
        // The layout variant is detected by which containers are present in the view tree
        val isCardStyle = runCatching { root.findViewById<View>(2131362238) }.getOrNull() != null
        // True only when the first header view exists and the second one does not; if both exist
        // the layout is not treated as header-only.
        val hasHeaderOnly = runCatching { root.findViewById<View>(2131362242) }.getOrNull() != null &&
            runCatching { root.findViewById<View>(2131362240) }.getOrNull() == null
        val hasPricePanel = runCatching { root.findViewById<View>(2131362494) }.getOrNull() != null

        // In card style the root and the card container are given the same resolved color, so the
        // container does not show a different shade over the root.
        if (isCardStyle) {
            val cardBgColor = resolveThemeColor(themedContext, 2130969827)
            root.setBackgroundColor(cardBgColor)
            runCatching {
                root.findViewById<View>(2131362238)
            }.getOrNull()?.setBackgroundColor(cardBgColor)
        }
        // ConstantState.newDrawable with the themed resources and theme builds a fresh drawable,
        // so theme attribute references inside it resolve against the new theme. Views with no
        // drawable, or a drawable without a constant state, keep what they have.
        forEachView(root) { child ->
            if (child is ImageView) {
                child.drawable?.constantState?.newDrawable(themedContext.resources, themedContext.theme)
                    ?.let { child.setImageDrawable(it) }
            }
        }
        // Same rebuild for the background of every view, not just ImageViews. Backgrounds set
        // explicitly by id further down replace these rebuilt ones on the views they target.
        forEachView(root) { child ->
            child.background?.constantState?.newDrawable(themedContext.resources, themedContext.theme)
                ?.let { child.background = it }
        }

        // Resolved once here; the same attribute is applied again to the same two views a few
        // lines below, with the same result.
        val dividerColor = resolveThemeColor(themedContext, resolveDividerColorAttr(root))
        runCatching { root.findViewById<View>(2131362557) }.getOrNull()?.setBackgroundColor(dividerColor)
        runCatching { root.findViewById<View>(2131362543) }.getOrNull()?.setBackgroundColor(dividerColor)

        // Three panel views share one background, and which drawable they get depends only on
        // whether the price panel exists.
        val panelBg = if (hasPricePanel) 2131231267 else 2131231270
        setBackgroundById(root, themedContext, 2131362435, panelBg)
        setBackgroundById(root, themedContext, 2131362346, panelBg)
        setBackgroundById(root, themedContext, 2131362562, panelBg)
        setBackgroundColorById(root, themedContext, 2131362557, resolveDividerColorAttr(root))
        setBackgroundColorById(root, themedContext, 2131362543, resolveDividerColorAttr(root))
        setBackgroundById(root, themedContext, 2131362445, 2131231288)
        // The first drawable is used only when the layout is neither card style nor has a price
        // panel; either flag being true selects the second.
        setBackgroundById(
            root, themedContext, 2131362391,
            if (!isCardStyle && !hasPricePanel) 2131231255 else 2131231258
        )
        setBackgroundById(root, themedContext, 2131362132, 2131231332)
        setBackgroundById(root, themedContext, 2131362389, 2131231347)
        setBackgroundById(root, themedContext, 2131362393, 2131231273)
        setBackgroundById(root, themedContext, 2131362395, 2131231273)
        setBackgroundById(root, themedContext, 2131362533, 2131231275)
        setBackgroundById(root, themedContext, 2131362409, 2131231277)
        setBackgroundById(root, themedContext, 2131362417, 2131231234)
        // In card style this view's background is cleared to null rather than replaced, so nothing
        // is drawn behind it.
        runCatching {
            root.findViewById<View>(2131362416)
        }.getOrNull()?.background =
            if (isCardStyle) null else AppCompatResources.getDrawable(themedContext, 2131231311)
        setBackgroundById(root, themedContext, 2131362477, 2131231206)
        setBackgroundById(root, themedContext, 2131362478, 2131231206)
        setBackgroundById(root, themedContext, 2131362479, 2131231206)
        setBackgroundById(root, themedContext, 2131362481, 2131231265)
        setBackgroundById(root, themedContext, 2131362373, 2131231236)
        setBackgroundById(root, themedContext, 2131362436, 2131231369)
        setBackgroundById(root, themedContext, 2131362434, 2131231370)
        setBackgroundById(root, themedContext, 2131362527, 2131231348)
        setBackgroundById(root, themedContext, 2131362563, 2131231283)
        setBackgroundById(root, themedContext, 2131362514, 2131231272)
        setBackgroundById(root, themedContext, 2131362317, 2131231193)
        setBackgroundById(root, themedContext, 2131362242, 2131231278)
        setBackgroundById(root, themedContext, 2131362237, 2131231279)

        // These hold attribute ids, not colors; they are resolved inside the setters below.
        val offerTextColor = if (isCardStyle) 2130970732 else 2130970859
        // when checks its branches in order, so a header-only layout wins over card style: with
        // both flags true the result is 2130970821, not 2130970721.
        val headerTextColor = when {
            hasHeaderOnly -> 2130970821
            isCardStyle -> 2130970721
            else -> 2130970859
        }
        val noteTextColor = if (isCardStyle) 2130970884 else 2130970646
        // Each call looks up one id under root and sets a resolved theme color only if a view was
        // found.
        setTextColorById(root, themedContext, 2131362391, if (isCardStyle) 2130970687 else 2130970684)
        setTextColorById(root, themedContext, 2131362389, 2130970717)
        setTextColorById(root, themedContext, 2131362393, 2130970019)
        setTextColorById(root, themedContext, 2131362394, 2130970019)
        setTextColorById(root, themedContext, 2131362491, 2130970821)
        setTextColorById(root, themedContext, 2131362534, 2130970821)
        setTextColorById(root, themedContext, 2131362533, 2130970662)
        setTextColorById(root, themedContext, 2131362535, 2130970889)
        setTextColorById(root, themedContext, 2131362397, 2130970889)
        setTextColorById(root, themedContext, 2131362405, 2130970786)
        setTextColorById(root, themedContext, 2131362488, 2130970646)
        setTextColorById(root, themedContext, 2131362489, 2130970646)
        setTextColorById(root, themedContext, 2131362373, 2130970682)
        setTextColorById(root, themedContext, 2131362483, headerTextColor)
        setTextColorById(root, themedContext, 2131362484, headerTextColor)
        setTextColorById(root, themedContext, 2131362345, 2130970821)
        setTextColorById(root, themedContext, 2131362434, 2130970733)
        setTextColorById(root, themedContext, 2131362508, noteTextColor)
        setTextColorById(root, themedContext, 2131362518, 2130970660)
        setTextColorById(root, themedContext, 2131362515, 2130970660)
        setTextColorById(root, themedContext, 2131362514, 2130970821)
        setTextColorById(root, themedContext, 2131362315, 2130970716)
        setTextColorById(root, themedContext, 2131362314, 2130970711)
        setTextColorById(root, themedContext, 2131362317, 2130970703)
        setTextColorById(root, themedContext, 2131362527, 2130970890)
        // This text color is set only in the price-panel variant; otherwise the view keeps
        // whatever color it had.
        if (hasPricePanel) {
            setTextColorById(root, themedContext, 2131362493, 2130970661)
        }
        if (isCardStyle) {
            setTextColorById(root, themedContext, 2131362235, 2130970723)
            setTextColorById(root, themedContext, 2131362237, 2130970671)
            // Each of the three row groups is optional; a missing one is skipped with continue.
            for (id in listOf(2131362245, 2131362241, 2131362236)) {
                val group = runCatching {
                    root.findViewById<View>(id)
                }.getOrNull() as ViewGroup? ?: continue
                // The first, second and remaining text views of each row get their own colors
                var textIndex = 0
                for (i in 0 until group.childCount) {
                    val child = group.getChildAt(i)
                    if (child is TextView) {
                        // textIndex counts only TextViews, so other children do not shift the
                        // colors. For a row of [ImageView, TextView, TextView, TextView] the three
                        // text views get 2130970722, 2130970724 and 2130970723 in that order.
                        val colorAttr = when (textIndex) {
                            0 -> 2130970722
                            1 -> 2130970724
                            else -> 2130970723
                        }
                        child.setTextColor(resolveThemeColor(themedContext, colorAttr))
                        textIndex++
                    }
                }
            }
            // Inside this header every TextView gets one text color. Every leaf view that is
            // neither a group nor an image is treated as a line and gets a background color
            // instead. Groups and images are left unchanged, including the header group itself.
            val headerGroup = runCatching {
                root.findViewById<View>(2131362242)
            }.getOrNull() as ViewGroup?
            if (headerGroup != null) {
                val headerGroupTextColor = resolveThemeColor(themedContext, 2130970725)
                val headerGroupLineColor = resolveThemeColor(themedContext, 2130971036)
                forEachView(headerGroup) { child ->
                    if (child is TextView) {
                        child.setTextColor(headerGroupTextColor)
                    } else if (child !is ViewGroup && child !is ImageView) {
                        child.setBackgroundColor(headerGroupLineColor)
                    }
                }
            }
        }
        // Every TextView under the feature group, at any depth, gets one color. The color is
        // resolved even when the group is absent.
        val featureGroup = runCatching {
            root.findViewById<View>(2131362132)
        }.getOrNull() as ViewGroup?
        val featureTextColor = resolveThemeColor(themedContext, 2130970651)
        if (featureGroup != null) {
            forEachView(featureGroup) { child ->
                if (child is TextView) {
                    child.setTextColor(featureTextColor)
                }
            }
        }
        val bannerGroup = runCatching {
            root.findViewById<View>(2131362436)
        }.getOrNull() as ViewGroup?
        val bannerTextColor = resolveThemeColor(themedContext, 2130970821)
        if (bannerGroup != null) {
            forEachView(bannerGroup) { child ->
                if (child is TextView) {
                    child.setTextColor(bannerTextColor)
                }
            }
        }
        setTextColorById(root, themedContext, 2131362434, 2130970733)

        // The three offer labels prefer a hex color from the server config. They fall back to
        // offerTextColor when serve is null, the field is null or blank, or the string cannot be
        // parsed.
        setTextColorFromHex(
            root, themedContext,
            2131362463, offerTextColor, serve?.duoPlanColor
        )
        setTextColorFromHex(
            root,
            themedContext,
            2131362465,
            offerTextColor,
            serve?.friendBuyColor
        )
        setTextColorFromHex(
            root, themedContext,
            2131362472, offerTextColor, serve?.studentOfferColor
        )
        // The remaining offer views have no server override and always use the theme fallback.
        setTextColorById(root, themedContext, 2131362462, offerTextColor)
        setTextColorById(root, themedContext, 2131362474, offerTextColor)
        setTextColorById(root, themedContext, 2131362467, offerTextColor)
        setTextColorById(root, themedContext, 2131362464, offerTextColor)
        setTextColorById(root, themedContext, 2131362466, offerTextColor)
        setTextColorById(root, themedContext, 2131362471, offerTextColor)
        setTextColorById(root, themedContext, 2131362468, offerTextColor)
        setTextColorById(root, themedContext, 2131362473, offerTextColor)
        setTextColorById(root, themedContext, 2131362469, offerTextColor)
        setTextColorById(root, themedContext, 2131362470, offerTextColor)

        // Tabs are numbered 1 to 3. For example, selectedPosition 2 marks only 2131362478 as
        // selected with the selected color. A value outside 1..3 leaves all three unselected with
        // the normal color. When selectedPosition is null the tabs are not touched.
        if (selectedPosition != null) {
            val selectedColor = resolveThemeColor(themedContext, 2130970863)
            val normalColor = resolveThemeColor(themedContext, 2130970864)
            for ((id, position) in listOf(2131362477 to 1, 2131362478 to 2, 2131362479 to 3)) {
                val tab = runCatching {
                    root.findViewById<View>(id)
                }.getOrNull() as TextView? ?: continue
                val selected = position == selectedPosition
                tab.isSelected = selected
                tab.setTextColor(if (selected) selectedColor else normalColor)
            }
        }

        // One line color, chosen by card style, is shared by the six line views here and by the
        // separators in the list containers below.
        val lineColor = resolveThemeColor(themedContext, if (isCardStyle) 2130971037 else 2130971034)
        for (id in listOf(2131362536, 2131362537, 2131362538, 2131362539, 2131362540, 2131362541)) {
            runCatching {
                root.findViewById<View>(id)
            }.getOrNull()?.setBackgroundColor(lineColor)
        }

        // 点线列表手动分隔线背景色
        for (id in listOf(
            2131361996, 2131362088, 2131362752, 2131362085, 2131361949, 2131362709,
            2131362658, 2131362661, 2131362665, 2131362753, 2131362669
        )) {
            // Only direct children of each container are examined, so separators nested deeper
            // inside child groups are not recolored.
            val children = runCatching {
                root.findViewById<View>(id)
            }.getOrNull() as ViewGroup? ?: continue
            for (i in 0 until children.childCount) {
                val child = children.getChildAt(i)
                // If it's a direct separator View (not TextView, ViewGroup or ImageView)
                if (child !is TextView && child !is android.view.ViewGroup && child !is ImageView) {
                    child.setBackgroundColor(lineColor)
                }
            }
        }

        // All of the rights styling is skipped when its container is missing, including the five
        // text colors set by id.
        val rightsGroup = runCatching {
            root.findViewById<View>(2131362239)
        }.getOrNull() as ViewGroup?
        if (rightsGroup != null) {
            val rightsTitleColor = resolveThemeColor(themedContext, 2130970697)
            val rightsSubColor = resolveThemeColor(themedContext, 2130970696)
            setTextColorById(root, themedContext, 2131362460, 2130970697)
            setTextColorById(root, themedContext, 2131362475, 2130970697)
            setTextColorById(root, themedContext, 2131362476, 2130970697)
            setTextColorById(root, themedContext, 2131362480, 2130970697)
            setTextColorById(root, themedContext, 2131362461, 2130970696)
            // Images inside the rights group are tinted with the title color through a color
            // filter. For text views, the compound drawables are tinted with the sub color; empty
            // drawable slots are null and are skipped.
            forEachView(rightsGroup) { child ->
                if (child is ImageView) {
                    child.setColorFilter(rightsTitleColor)
                } else if (child is TextView) {
                    child.compoundDrawablesRelative.forEach { it?.setTint(rightsSubColor) }
                }
            }
            // Only the first direct child that is a ViewGroup gets the inner background; if there
            // is none, the separator steps below are skipped.
            var innerGroup: ViewGroup? = null
            for (i in 0 until rightsGroup.childCount) {
                val child = rightsGroup.getChildAt(i)
                if (child is ViewGroup) {
                    innerGroup = child
                    break
                }
            }
            innerGroup?.background = AppCompatResources.getDrawable(themedContext, 2131231284)
            if (innerGroup != null) {
                // The first and last plain leaf children of the inner group get different
                // backgrounds. If there is only one such child, both searches find the same view
                // and it ends up with 2131231298, because that assignment runs last.
                var firstSeparator: View? = null
                for (i in 0 until innerGroup.childCount) {
                    val child = innerGroup.getChildAt(i)
                    if (child !is TextView && child !is ViewGroup && child !is ImageView) {
                        firstSeparator = child
                        break
                    }
                }
                firstSeparator?.background = AppCompatResources.getDrawable(themedContext, 2131231296)
                var lastSeparator: View? = null
                for (i in innerGroup.childCount - 1 downTo 0) {
                    val child = innerGroup.getChildAt(i)
                    if (child !is TextView && child !is ViewGroup && child !is ImageView) {
                        lastSeparator = child
                        break
                    }
                }
                lastSeparator?.background = AppCompatResources.getDrawable(themedContext, 2131231298)
            }
        }

        // Footer text uses the platform textColorPrimary attribute of the themed context, resolved
        // once for each TextView found.
        val footerGroup = runCatching {
            root.findViewById<View>(2131362433)
        }.getOrNull() as ViewGroup?
        if (footerGroup != null) {
            forEachView(footerGroup) { child ->
                if (child is TextView) {
                    child.setTextColor(resolveThemeColor(themedContext, android.R.attr.textColorPrimary))
                }
            }
        }

        // With a null styleType the two tip views keep the colors set earlier in this method; a
        // non-null one overrides them below.
        if (styleType != null) {
            // Types 2 and 3 use the VIP variant of the background and tip colors
            val isVipStyle = styleType == 2 || styleType == 3
            val checkAttr = if (isVipStyle) 2130969788 else 2130969586
            val matchedBg = if (isVipStyle) 2131231335 else 2131231334
            val otherBg = if (isVipStyle) 2131231337 else 2131231333
            // The background choice depends on whether the color resolved from checkAttr equals
            // 256: matchedBg when it does, otherBg when it does not.
            setBackgroundById(
                root, themedContext, 2131362426,
                if (256 != resolveThemeColor(themedContext, checkAttr)) otherBg else matchedBg
            )
            val tipColorAttr = if (isVipStyle) 2130970743 else 2130970660
            setTextColorById(root, themedContext, 2131362518, tipColorAttr)
            setTextColorById(root, themedContext, 2131362515, tipColorAttr)
        }
    }

    /**
     * Themes the whole window and then styles the animated gradient view separately, which is
     * passed in rather than looked up by id.
     */
    fun applyRootTheme(
        root: View,
        themedContext: android.view.ContextThemeWrapper,
        isWhite: Boolean,
        serve: MTSubWindowConfigForServe?,
        animationGradientBg: View,
    ) {
        // No selectedPosition or styleType is passed, so the tab and style-type steps of
        // applyTheme do not run here.
        applyTheme(root, themedContext, serve = serve)

        val gradientRes = if (isWhite) {
            2131231195
        } else {
            // Uses the same comparison against 256 as the style-type branch of applyTheme, but on
            // a fixed attribute.
            val isPacificPurple = 256 == resolveThemeColor(
                themedContext,
                2130969586
            )
            if (isPacificPurple) 2131231336 else 2131231338
        }
        animationGradientBg.background = AppCompatResources.getDrawable(themedContext, gradientRes)

        // 文字颜色再单独覆盖一次
        val tipColorAttr = if (isWhite) 2130970704 else 2130970660
        // These lookups search animationGradientBg and its descendants, not root. The tip views
        // are recolored only if they sit inside that view; there they replace the colors
        // applyTheme gave them.
        setTextColorById(animationGradientBg, themedContext, 2131362518, tipColorAttr)
        setTextColorById(animationGradientBg, themedContext, 2131362515, tipColorAttr)
    }

    /**
     * Does nothing when the id is not found under root. The drawable is loaded through the themed
     * context, so its theme attributes resolve against that theme.
     */
    private fun setBackgroundById(
        root: View,
        themedContext: android.view.ContextThemeWrapper,
        id: Int,
        backgroundRes: Int,
    ) {
        runCatching {
            root.findViewById<View>(id)
        }.getOrNull()?.background = AppCompatResources.getDrawable(themedContext, backgroundRes)
    }

    /**
     * Resolves the attribute against the themed context and paints it as a flat background color
     * on the view, if it is found.
     */
    private fun setBackgroundColorById(
        root: View,
        themedContext: android.view.ContextThemeWrapper,
        id: Int,
        colorAttr: Int,
    ) {
        runCatching {
            root.findViewById<View>(id)
        }.getOrNull()?.setBackgroundColor(resolveThemeColor(themedContext, colorAttr))
    }

    private fun setTextColorById(
        root: View,
        themedContext: android.view.ContextThemeWrapper,
        id: Int,
        colorAttr: Int,
    ) {
        (runCatching {
            root.findViewById<View>(id)
        }.getOrNull() as TextView?)?.setTextColor(resolveThemeColor(themedContext, colorAttr))
    }

    /**
     * Color.parseColor throws on a string it cannot read, and runCatching maps that to null so the
     * fallback applies. For example, "#FF0000" is used as is, while null, "" or "  " all give the
     * themed fallback color.
     */
    private fun setTextColorFromHex(
        root: View,
        themedContext: android.view.ContextThemeWrapper,
        id: Int,
        fallbackColorAttr: Int,
        colorHex: String?
    ) {
        val color = colorHex?.takeIf { it.isNotBlank() }
            ?.let { hex -> runCatching { Color.parseColor(hex) }.getOrNull() }
            ?: resolveThemeColor(themedContext, fallbackColorAttr)

        (runCatching {
            root.findViewById<View>(id)
        }.getOrNull() as TextView?)?.setTextColor(color)
    }

    /**
     * References are followed (resolveRefs = true). If the attribute is not defined in the theme,
     * resolveAttribute leaves the TypedValue untouched and this returns 0, which is fully
     * transparent. A color state list gives its default color; any other value gives its raw data.
     */
    fun resolveThemeColor(context: Context, attr: Int): Int {
        val value = TypedValue().also { it ->
            context.theme.resolveAttribute(attr, it, true)
        }
        // A color attribute that points at a color-state-list file resolves to a string value
        // holding the file path, so its resourceId is loaded as a ColorStateList instead of
        // reading data directly.
        return if (value.type == TypedValue.TYPE_STRING) context.getColorStateList(value.resourceId).defaultColor else value.data
    }
}
