/*
 * Creates a native detection node from an option's handle, then feeds it a PEData's handle and can
 * push a new option later. Every call goes through the handle stored in the inherited
 * nativeInstance.
 */
package com.nordadex.pixrendercore.node

import com.nordadex.pixrendercore.options.PEBaseDetectOption

class PEDetectNode(option: PEBaseDetectOption) : PENode() {
    init {
        nativeInstance = nCreate(option.nativeInstance)
    }

    fun receivedDataProvider(dataProvider: PEData) {
        nReceivedDataProvider(nativeInstance, dataProvider.nativeInstance)
    }

    fun update(option: PEBaseDetectOption) {
        nUpdate(nativeInstance, option.nativeInstance)
    }

    private external fun nCreate(optionInstance: Long): Long

    private external fun nReceivedDataProvider(nativeInstance: Long, dataProviderInstance: Long)

    private external fun nUpdate(nativeInstance: Long, optionInstance: Long):Unit

}
