/*
 * Prompts promptFor can choose after an access decision; NONE shows nothing.
 */
package com.lormeren.video.business.subscription

internal enum class FunctionAccessPrompt {
    NONE,
    EXPERIENCE_MEMBERSHIP,
    NEXT_USE_CREDITS,
    CREDITS_CONSUMED,
    UPGRADE_MEMBERSHIP,
    BUY_CREDITS
}
