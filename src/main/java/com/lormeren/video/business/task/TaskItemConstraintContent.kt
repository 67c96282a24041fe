/*
 * Composes one task row inside a ConstraintLayout scope from three pieces, each bound to its own
 * ref. The first is a 64 dp rounded thumbnail loaded with GlideImage, carrying a duration badge
 * for videos, plus a scrim and a progress ring or waiting text while the task is neither finished
 * nor failed. The second is a clickable button box whose look and label depend on the state and on
 * isSubscriber. The third is an info column with a state icon, the task title, file size and
 * resolution. Constraint blocks and the click handler are remembered, and helpersHashCode is
 * compared before and after so onHelpersChanged fires only on a change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalComposeUiApi::class, InternalComposeApi::class)

package com.lormeren.video.business.task

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.W_2
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.materializerOfWithCompositionLocalInjection
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.album.ConstraintModifierFactory
import com.lormeren.video.business.home.composeWith
import com.lormeren.video.composable.formatTime
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.utils.convertBytes
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import app.corner.CornerSizes
import resources.StringResources
import subscription.compose.StyledStringResText
import app.theme.ThemeColorAccessors
import theme.ThemeColors
import java.io.File

/**
 * scope must be the ConstraintLayoutScope the row is placed in, since invoke resets it and creates
 * its refs there; onButtonClick receives this same data when the button is clicked.
 */
class TaskItemConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val onButtonClick: (MultiTaskUiData) -> Unit,
    private val data: MultiTaskUiData,
    private val isSubscriber: Boolean,
) : (Composer, Int) -> Unit {
    /**
     * Emits, in this order, the thumbnail Box, the button Box and the info Column; the unchecked
     * casts read remembered values back as constraint blocks and as the click lambda.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalGlideComposeApi::class)
    override fun invoke(composer: Composer, changedFlags: Int) {
        // The check reduces to (changedFlags and 11) == 2. Example: 2 gives 2 xor 2 = 0, so the
        // row is skipped while composer.skipping; 3 gives 1 and 10 gives 8, so both compose.
        if ((changedFlags and 11 xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The hash is read before reset() so the check at the end of invoke can compare this
        // pass's helpers with those left by the previous pass.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()

        composer.startReplaceableGroup(1697473545)

        // the references handed out by createRefs() belong to this same scope
        scope.createRefs()
        val outerScope = scope
        // After reset() the refs are created in the same order on each pass; startAnchor is given
        // to the thumbnail, topAnchor to the button and endAnchor to the info column, and
        // AnchoredConstraintBlock later receives startAnchor and topAnchor.
        val startAnchor = outerScope.createRef()
        val endAnchor = outerScope.createRef()
        val topAnchor = outerScope.createRef()

        val modifier = Modifier
        // The thumbnail is a fixed 64 dp square clipped to 8 dp corners, and the image and scrim
        // inside it fill that square.
        val fixedSize64 = modifier.size(64f.dp)
        // The 8f value sets the thumbnail and button corner radius, the button's vertical padding
        // and the dp size given to W_2.a between the two info rows, so one change moves all four.
        val radiusCornerSize = 8.0f
        val cornerClip =
            fixedSize64.clip(CornerSizes.roundedCorners(radiusCornerSize))

        composer.startReplaceableGroup(-1053622623)

        // On the first pass rememberedValue returns Composer.Empty and EightDpConstraintBlock is
        // stored; later passes read the same instance back, so constrainAs sees an unchanged
        // block.
        var eightDpBlock = composer.rememberedValue()
        val companionEmpty = Composer.Empty

        if (eightDpBlock === companionEmpty) {
            eightDpBlock = EightDpConstraintBlock
            composer.updateRememberedValue(eightDpBlock)
        }

        composer.endReplaceableGroup()

        // Ties the clipped 64 dp modifier to startAnchor, using the remembered block as its
        // constraints.
        val anchoredState = with(scope) { cornerClip.constrainAs(startAnchor, eightDpBlock as ConstrainScope.() -> Unit) }

        composer.startReplaceableGroup(733328855)

        // Holds the Box measure policy for TopStart from boxPolicy, which the thumbnail node uses.
        val rowPolicy = boxPolicy(composer, Alignment.TopStart)

        composer.startReplaceableGroup(-1323940314)

        val compositeKeyHash = composer.compoundKeyHash
        val compositionMap = composer.currentCompositionLocalMap
        val nodeFactory = ComposeUiNode.Constructor
        val materializedAnchored = materializerOfWithCompositionLocalInjection(anchoredState)

        if (composer.applier == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }

        composer.startReusableNode()
        // While inserting, the node is built from nodeFactory, otherwise the existing one is
        // reused; nodeFactory and the three setters captured below serve every node in this row.
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
        val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        Updater<ComposeUiNode>(composer).set(compositionMap, setCompositionLocals)

        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            androidx.compose.animation.r_2.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, materializedAnchored, composer, 0, 2058660585)

        // The result once it is downloaded, the source before that.
        val uri = Uri.fromFile(File(data.downloadPath ?: data.sourcePath.orEmpty()))
        val sizeModifier = modifier.fillMaxSize(1.0f)
        val failedState = MultiTaskState.FAILED
        // FAILED draws the thumbnail at 0.4 alpha; every other state draws it fully opaque.
        val alpha = if (data.state == failedState) 0.4f else 1.0f

        composeWith(composer, 0) {
            GlideImage(model = uri, contentDescription = null, modifier = sizeModifier.alpha(alpha), contentScale = ContentScale.Crop)
        }

        composer.startReplaceableGroup(-309169921)

        // BoxScopeInstance supplies align for the badge and the centred indicators, because these
        // calls sit outside a BoxScope lambda.
        val alignToAnchor = BoxScopeInstance

        // video duration badge
        if (data.mediaType == MediaType.VIDEO) {
            // The badge is 10 sp in the theme's white, padded 4 dp into the bottom end corner.
            val formattedTime = formatTime(data.duration, false)
            val colorGold = ThemeColors(ThemeColorAccessors.getColors(composer)).white
            composeWith(composer, 0) {
                Text(formattedTime, with(alignToAnchor) { modifier.padding(4.0f.dp).align(Alignment.BottomEnd) }, color = colorGold, fontSize = 10.sp, fontWeight = FontWeight.Medium)
            }
        }

        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-309157087)

        val successState = MultiTaskState.SUCCESS
        val rectangleShape = RectangleShape
        val taskState = data.state

        // dim the thumbnail while the task is not finished
        if (taskState != successState && taskState != failedState) {
            // Emitted after the image inside the same Box, so the half-alpha scrim draws over it;
            // WAITING and PROGRESSING get it, SUCCESS and FAILED do not.
            composeWith(composer, 0) { Box(modifier.fillMaxSize(1.0f).background(ThemeColors(ThemeColorAccessors.getColors(composer)).scrim.copy(alpha = 0.5f), rectangleShape)) }
        }

        composer.endReplaceableGroup()
        val currentState = data.state
        val centerAlignment = Alignment.Center

        // progress is divided by 100, so a value of 45 draws the 24 dp ring 0.45 full.
        if (currentState == MultiTaskState.PROGRESSING) {
            composer.startReplaceableGroup(-993667511)

            val size24 = with(alignToAnchor) { modifier.size(24f.dp).align(centerAlignment) }
            val colorWhite = ThemeColors(ThemeColorAccessors.getColors(composer)).white
            composeWith(composer, 0) {
                CircularProgressIndicator(
                    progress = { data.progress / 100.0f },
                    modifier = size24,
                    color = colorWhite,
                    strokeWidth = 2f.dp,
                    trackColor = ThemeColors(ThemeColorAccessors.getColors(composer)).scrim.copy(alpha = 0.5f),
                    strokeCap = StrokeCap.Round,
                )
            }
            composer.endReplaceableGroup()
        } else if (currentState == MultiTaskState.WAITING) {
            composer.startReplaceableGroup(-993211253)

            val fontSize = 24.sp
            val textColor = ThemeColors(ThemeColorAccessors.getColors(composer)).white
            composeWith(composer, 0) {
                StyledStringResText(txtId = 2131887495, modifier = with(alignToAnchor) { modifier.align(centerAlignment) }, color = textColor, textSize = fontSize)
            }
            composer.endReplaceableGroup()
        } else {
            // Any other state opens and closes an empty group under its own key, so each of the
            // three branches keeps a distinct group when the state switches.
            composer.startReplaceableGroup(-993055571)
            composer.endReplaceableGroup()
        }
        // Closes the thumbnail in reverse order: the remaining open group, its node, then the
        // -1323940314 and 733328855 groups.
        composer.endReplaceableGroup()

        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()

        composer.startReplaceableGroup(-1053562470)

        // Stored once, the same way as the thumbnail's block, and read back on every later pass.
        var anchorConstraintBlock = composer.rememberedValue()
        if (anchorConstraintBlock === companionEmpty) {
            anchorConstraintBlock = CenterHorizontalConstraintBlock
            composer.updateRememberedValue(anchorConstraintBlock)
        }

        val syntax = ConstraintModifierFactory.createConstraintModifier(
            composer,
            modifier,
            topAnchor,
            anchorConstraintBlock as (Any?) -> Unit,
            -1053558975
        )
        // Using or rather than || makes both changed calls run on every pass, so each keeps its
        // slot; a new onButtonClick or a different data instance rebuilds the handler.
        val onClickBinder = composer.changed(onButtonClick) or composer.changedInstance(data)
        var clickHandler = composer.rememberedValue()
        if (onClickBinder || clickHandler === companionEmpty) {
            clickHandler = TaskItemCallbackBinder(onButtonClick, data)
            composer.updateRememberedValue(clickHandler)
        }
        composer.endReplaceableGroup()
        // clickable covers the whole button box, so both button variants call onButtonClick with
        // data.
        val clickableModifier = syntax.clickable(onClick = clickHandler as () -> Unit)

        composer.startReplaceableGroup(733328855)

        // The button box centres its single child with the Box policy for Alignment.Center.
        val positionAlignment = boxPolicy(composer, centerAlignment)

        composer.startReplaceableGroup(-1323940314)

        val downcellNavToStart = composer.compoundKeyHash
        val downcellTopLevelComposedModifiers = composer.currentCompositionLocalMap
        val alphaVersion = materializerOfWithCompositionLocalInjection(clickableModifier)

        if (composer.applier == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }

        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }

        Updater<ComposeUiNode>(composer).set(positionAlignment, setMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(downcellTopLevelComposedModifiers, setCompositionLocals)

        if (composer.inserting || composer.rememberedValue() != downcellNavToStart) {
            androidx.compose.animation.r_2.a(downcellNavToStart, composer, downcellNavToStart, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, alphaVersion, composer, 0, 2058660585)

        // Only a finished task shown to a non-subscriber gets the gradient variant; SUCCESS with
        // isSubscriber true falls to the plain variant, which shows the same string id 2131886784.
        if (data.state == successState && !isSubscriber) {
            composer.startReplaceableGroup(-992696746)

            // clip precedes the gradient so it is cut to 8 dp corners, and padding comes after
            // background so the 16 dp by 8 dp space stays inside the gradient.
            val shapeClip = modifier.clip(CornerSizes.roundedCorners(radiusCornerSize)).background(Brush.horizontalGradient(ThemeColorAccessors.getColors(composer).pro_a))
            val containerSize16 = 16.0f
            val value = shapeClip.padding(horizontal = containerSize16.dp, vertical = radiusCornerSize.dp)

            composer.startReplaceableGroup(693286680)

            // The row places the 16 dp icon, the 2 dp width given to W_2.a and the label from
            // start to end, centred vertically.
            val alignmentPolicy = rowPolicy(composer, Arrangement.Start, Alignment.CenterVertically)
            composer.startReplaceableGroup(-1323940314)

            val localFirstProgressionDownTo = composer.compoundKeyHash
            val compositionMapFirstProgressionDownTo = composer.currentCompositionLocalMap
            val impl = materializerOfWithCompositionLocalInjection(value)

            if (composer.applier == null) {
                androidx.compose.runtime.d_2.b()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(alignmentPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(compositionMapFirstProgressionDownTo, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != localFirstProgressionDownTo) {
                androidx.compose.animation.r_2.a(
                    localFirstProgressionDownTo,
                    composer,
                    localFirstProgressionDownTo,
                    setCompositeKeyHash
                )
            }
            androidx.compose.animation.s_2.a(composer, impl, composer, 0, 2058660585)

            composeWith(composer, 0) { Image(painterResource(2131231090), null, modifier.size(containerSize16.dp)) }

            W_2.a(composer, modifier.width(2f.dp))

            val sub = StringResources.stringResource(composer, 2131886784)
            val textSize12 = 12.sp
            val fontWeight = FontWeight.Medium
            composeWith(composer, 0) {
                Text(sub, Modifier, color = ThemeColors(ThemeColorAccessors.getColors(composer)).white, fontSize = textSize12, fontWeight = fontWeight)
            }
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        } else {
            // Covers every other case: any state other than SUCCESS, and SUCCESS for a subscriber.
            composer.startReplaceableGroup(-991757570)

            // Uses the same clip, background and padding order as the gradient variant, with the
            // theme's buttonBackground in place of the gradient.
            val paddingModifier = 
                modifier.clip(CornerSizes.roundedCorners(radiusCornerSize)).background(ThemeColors(ThemeColorAccessors.getColors(composer)).buttonBackground, rectangleShape).padding(horizontal = 16.0f.dp, vertical = radiusCornerSize.dp)

            composer.startReplaceableGroup(733328855)

            val facePriorBoxPolicy = boxPolicy(composer, centerAlignment)
            composer.startReplaceableGroup(-1323940314)
            val currentLayoutDirection = composer.compoundKeyHash
            val containsKeyJP = composer.currentCompositionLocalMap
            val coroutineIntrinsicsKtGetCOROUTINE_SUSPENDED = materializerOfWithCompositionLocalInjection(paddingModifier)
            if (composer.applier == null) {
                androidx.compose.runtime.d_2.b()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }

            Updater<ComposeUiNode>(composer).set(facePriorBoxPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(containsKeyJP, setCompositionLocals)

            if (composer.inserting || composer.rememberedValue() != currentLayoutDirection) {
                androidx.compose.animation.r_2.a(
                    currentLayoutDirection,
                    composer,
                    currentLayoutDirection,
                    setCompositeKeyHash
                )
            }
            androidx.compose.animation.s_2.a(
                composer,
                coroutineIntrinsicsKtGetCOROUTINE_SUSPENDED,
                composer,
                0,
                2058660585
            )

            val taskStatus = data.state

            // The label follows the state: SUCCESS gives 2131886784, FAILED gives 2131886773, and
            // any other state, such as PROGRESSING or WAITING, gives 2131886327.
            val statusText = if (taskStatus == successState) {
                2131886784
            } else if (taskStatus == failedState) {
                2131886773
            } else {
                2131886327
            }

            composeWith(composer, 0) {
                Text(stringResource(statusText), Modifier, color = ThemeColors(ThemeColorAccessors.getColors(composer)).buttonText, fontSize = 12.sp, fontWeight = FontWeight.Medium)
            }
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
        // Closes the button box's groups and node in reverse order before the info column starts.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-1053500615)

        // Both changed calls always run because of or; if either ref differs from the last pass, a
        // new AnchoredConstraintBlock holding startAnchor and topAnchor is stored.
        val anchorsChanged = composer.changed(startAnchor) or composer.changed(topAnchor)
        var withAnchorsBlock = composer.rememberedValue()
        if (anchorsChanged || withAnchorsBlock === companionEmpty) {
            withAnchorsBlock = AnchoredConstraintBlock(startAnchor, topAnchor)
            composer.updateRememberedValue(withAnchorsBlock)
        }

        // Binds the info column to endAnchor with that block; its node takes the Top and Start
        // policy built next.
        val d55 = ConstraintModifierFactory.createConstraintModifier(
            composer,
            modifier,
            endAnchor,
            withAnchorsBlock as (Any?) -> Unit,
            -483455358
        )

        val startFactory = androidx.compose.foundation.layout.n_2.a(
            Arrangement.Top,
            Alignment.Start,
            composer
        )

        composer.startReplaceableGroup(-1323940314)

        val containerMaxSize = composer.compoundKeyHash
        val containsKey = composer.currentCompositionLocalMap
        val alphaModifier = materializerOfWithCompositionLocalInjection(d55)

        if (composer.applier == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }

        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }

        Updater<ComposeUiNode>(composer).set(startFactory, setMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(containsKey, setCompositionLocals)
        if (composer.inserting || composer.rememberedValue() != containerMaxSize) {
            androidx.compose.animation.r_2.a(containerMaxSize, composer, containerMaxSize, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, alphaModifier, composer, 0, 2058660585)

        val gap8Horizontal = Arrangement.Center
        composer.startReplaceableGroup(693286680)
        val radiusTodo = Alignment.Top

        // Both info rows use Arrangement.Center with Alignment.Top and a plain Modifier, with no
        // size of their own.
        val gap8Vertical = rowPolicy(composer, gap8Horizontal, radiusTodo)
        composer.startReplaceableGroup(-1323940314)

        val anchorStart = composer.compoundKeyHash
        val anchorEnd = composer.currentCompositionLocalMap
        val spanVertical = materializerOfWithCompositionLocalInjection(modifier)

        if (composer.applier == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(gap8Vertical, setMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(anchorEnd, setCompositionLocals)

        if (composer.inserting || composer.rememberedValue() != anchorStart) {
            androidx.compose.animation.r_2.a(anchorStart, composer, anchorStart, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, spanVertical, composer, 0, 2058660585)

        val currentTaskState = data.state
        // A 16 dp icon followed by 4 dp passed to W_2.a precedes the title only for SUCCESS or
        // FAILED, each with its own drawable; other states show the title alone.
        if (currentTaskState == successState) {
            composer.startReplaceableGroup(2091781838)
            composeWith(composer, 0) { Image(painterResource(2131231097), null, modifier.size(16.0f.dp)) }
            W_2.a(composer, modifier.size(4.0f.dp))
            composer.endReplaceableGroup()
        } else if (currentTaskState == failedState) {
            composer.startReplaceableGroup(2092050639)
            composeWith(composer, 0) { Image(painterResource(2131231096), null, modifier.size(16.0f.dp)) }
            W_2.a(composer, modifier.size(4.0f.dp))
            composer.endReplaceableGroup()
        } else {
            composer.startReplaceableGroup(2092264942)
            composer.endReplaceableGroup()
        }
        composeWith(composer, 0) {
            // taskType.title is passed to stringResource, so it must be a string resource id.
            Text(stringResource(data.taskType.title), Modifier, color = ThemeColors(ThemeColorAccessors.getColors(composer)).primaryText, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        }
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()

        // The 8 dp from radiusCornerSize goes to W_2.a between the title row and the size row.
        W_2.a(composer, modifier.size(radiusCornerSize.dp))

        composer.startReplaceableGroup(693286680)
        val key = rowPolicy(composer, gap8Horizontal, radiusTodo)

        composer.startReplaceableGroup(-1323940314)

        val topToTopOf = composer.compoundKeyHash
        val key1 = composer.currentCompositionLocalMap
        val topToTopCreateHelper = materializerOfWithCompositionLocalInjection(modifier)

        if (composer.applier == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }

        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }

        Updater<ComposeUiNode>(composer).set(key, setMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(key1, setCompositionLocals)

        if (composer.inserting || composer.rememberedValue() != topToTopOf) {
            androidx.compose.animation.r_2.a(topToTopOf, composer, topToTopOf, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, topToTopCreateHelper, composer, 0, 2058660585)

        // currentDate holds the text convertBytes gives for data.fileSize, shown at 12 sp in the
        // secondary text colour.
        val currentDate = data.fileSize.convertBytes()
        val currentColor = ThemeColors(ThemeColorAccessors.getColors(composer)).secondaryText
        val weightRegular = FontWeight.Normal
        composeWith(composer, 0) {
            Text(currentDate, Modifier, color = currentColor, fontSize = 12.sp, fontWeight = weightRegular)
        }

        val anchorGap = 4.0f
        W_2.a(composer, modifier.width(anchorGap.dp))

        // thin vertical separator between size and resolution
        composeWith(composer, 0) { Box(modifier.width(1f.dp).height(10f.dp).clip(CornerSizes.defaultCorner).background(ThemeColors(ThemeColorAccessors.getColors(composer)).divider, rectangleShape)) }

        W_2.a(composer, modifier.width(anchorGap.dp))

        // Example: width 1920 and height 1080 give the text 1920x1080.
        val resolution = "${data.width}x${data.height}"
        composeWith(composer, 0) {
            Text(resolution, Modifier, color = ThemeColors(ThemeColorAccessors.getColors(composer)).secondaryText, fontSize = 12.sp, fontWeight = weightRegular)
        }
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()

        // onHelpersChanged is called only when this pass left a helpersHashCode different from the
        // one read before reset(); an unchanged layout makes no call.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}

/** The Box measure policy for [alignment], remembered in the composition of [composer]. */
private fun boxPolicy(composer: Composer, alignment: Alignment): MeasurePolicy {
    // composeWith must run the block before it returns: policy!! throws NullPointerException if
    // the block never assigned it.
    var policy: MeasurePolicy? = null
    composeWith(composer, 0) { policy = rememberBoxMeasurePolicy(alignment, false) }
    return policy!!
}

/** The Row measure policy for the arrangement and alignment, read in the composition of [composer]. */
private fun rowPolicy(
    composer: Composer,
    arrangement: Arrangement.Horizontal,
    alignment: Alignment.Vertical,
): MeasurePolicy {
    // The same rule as boxPolicy applies: the block must assign the row policy, or policy!!
    // throws.
    var policy: MeasurePolicy? = null
    composeWith(composer, 0) { policy = rowMeasurePolicy(arrangement, alignment) }
    return policy!!
}
