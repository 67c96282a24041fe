/*
 * Builds parameterless callbacks that each capture one screen's state and change it when invoked:
 * set a corner-shape flag, swap subscription dialogs, open the language settings screen, or cancel
 * the active eraser.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.MutableState
import com.lormeren.video.business.magic.save.MagicSaveScreen
import com.lormeren.video.business.settings.SettingsScreen
import com.lormeren.video.business.settings.language.SettingsLanguageScreen
import com.lormeren.video.pixengine.mode.eliminate.AiEraseTool
import com.lormeren.video.pixengine.mode.eliminate.PEEliminateMode

fun HomeList_subscriptionCornerShapeLambda(largeCornerShape: MutableState<Boolean>): () -> Unit = {
    largeCornerShape.value = true
}

/**
 * Hides the share-to-export dialog before showing the recommend dialog, switching the two in one
 * call.
 */
fun MagicResult_floatingYearlyButtonLambda(screen: MagicSaveScreen): () -> Unit = {
    screen.subscriptionStateHolder.setShareToExportDialogVisibility(false)
    screen.subscriptionStateHolder.setRecommendDialogVisibility(true)
}

fun SettingScreenLambda(screen: SettingsScreen): () -> Unit = {
    val navController = screen.navController
    navController.openScreen(SettingsLanguageScreen.screenKey)
}

fun EliminateTool_cancelActiveToolLambda(mode: PEEliminateMode): () -> Unit = {
    val tool = mode.currentEraser
    if (tool is AiEraseTool) mode.eraser.onCancel() else tool.let { it.onCancel() }
}
