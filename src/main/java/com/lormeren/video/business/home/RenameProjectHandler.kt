/*
 * Confirms a rename. If a project is selected, it passes that project and the new name to
 * stateHolder.renameProject, then hides the dialog either way.
 */
package com.lormeren.video.business.home


/**
 * 监听重命名对话框确认事件。
 */
class RenameProjectHandler(
    private val selectedProject: androidx.compose.runtime.MutableState<HomeProjectItemData?>,
    private val renameDialogVisible: androidx.compose.runtime.MutableState<Boolean>,
    private val stateHolder: HomeProjectStateHolder
) : Function1<String, Unit> {
    override fun invoke(rename: String) {
        selectedProject.value?.let { stateHolder.renameProject(it, rename) }
        renameDialogVisible.value = false
    }
}
