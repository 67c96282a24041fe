/*
 * Screen state: the loaded result plus save status and progress; the defaults mean nothing is
 * loaded and no save is running.
 */
package com.lormeren.video.business.ralmevel

data class RalmeVelResultUiState(
  val result: RalmeVelResultUiModel? = null,
  val saveStatus: SaveStatus = SaveStatus.Idle,
  val saveProgress: Float = 0f,
  val savingFailed: Boolean = false,
) {
  enum class SaveStatus {
    Idle,
    Saving,
    Saved,
    SaveFailed,
  }
}
