package com.renvozo.library.mtsubxml.ui

/**
 * 合同终止去向枚举。
 *
 * Enum representing the destination of a contract termination.
 */
enum class ContractTerminationDestination {
    /**
     * Declaration order fixes the ordinals, so SERVER is 0 and GOOGLE_PLAY is 1.
     */
    SERVER,
    GOOGLE_PLAY
}
