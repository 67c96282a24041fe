/*
 * Loading or Completed states; a Failure completion carries its exception.
 */
package com.lormeren.video.data.repository.magic

sealed interface MagicResult {
  sealed interface Completed : MagicResult
  class Success : Completed
  data class Failure(val exception: Exception) : Completed
  class Loading : MagicResult
}
