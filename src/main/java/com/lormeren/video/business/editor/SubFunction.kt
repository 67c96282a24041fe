package com.lormeren.video.business.editor

/**
 * A sub function opened under the editor's bottom bar. The page state holds the one that is
 * shown (null when none); callers only pass it on, so it declares no members.
 */
interface SubFunction
