package com.nordadex.androidx.navigation.fragment.dialog

import android.os.Bundle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.nordadex.androidx.core.extension.getBooleanOrNull
import com.nordadex.androidx.navigation.fragment.NavResultHandler
import com.nordadex.androidx.navigation.fragment.SavedArgs
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class DialogResponse(
    controller: NavController,
    backStackEntry: NavBackStackEntry,
):NavResultHandler(controller, backStackEntry){

    override fun createResult(savedStateHandle: SavedStateHandle): SavedArgs {
        return DialogNavigatorViewModel(savedStateHandle)
    }

    suspend fun isCancelled(): Boolean{
        // The result is built lazily, after suspending until controller.D emits this same entry.
        if(result == null){
            // 等待结果可用后再读取
            controller.D.filter { it == backStackEntry }.first()
            result = createResult(backStackEntry.savedStateHandle)
        }
        val response = result!! as DialogNavigatorViewModel
        // A missing "cancelled" key counts as not cancelled, so it is treated as a normal dismiss.
        return response.savedStateHandle.getBooleanOrNull("cancelled") ?: false
    }

    /**
     * onCancel and onDismiss test the same flag, so for one result only one of their blocks runs.
     */
    fun onCancel(scope: LifecycleCoroutineScope, block: (Bundle?)->Unit){
        scope.launch {
            val cancelled = isCancelled()
            if(cancelled){
                block(backStackEntry.arguments)
            }
        }
    }

    fun onDismiss(scope: LifecycleCoroutineScope, block: (Bundle?)->Unit){
        // 如果没有cancel即为正常结束，即dismiss了
        scope.launch {
            if(!isCancelled()){
                block(backStackEntry.arguments)
            }
        }
    }
}
