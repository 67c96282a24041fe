/*
 * Base for touch tools, with no-op defaults for every point, gesture and lifecycle callback;
 * subclasses must only bind the undo and redo flows and release resources.
 */
package app.edit

import kotlinx.coroutines.flow.MutableStateFlow

abstract class ToolMode {
    abstract fun bindFlows(redoFlow: MutableStateFlow<Boolean>?, undoFlow: MutableStateFlow<Boolean>?)

    open fun onStart(){

    }

    open fun onPointDown(point: FloatArray) {

    }

    open fun onPointMove(point: FloatArray) {

    }

    open fun onPointUp() {

    }

    open fun onReset() {

    }

    open fun onCancel() {

    }

    open fun onPointProcess(point: FloatArray, onProcessEnd: () -> Unit) {

    }

    open fun onStop(){

    }

    open fun onScale(scale: Float){

    }

    open fun onRotate(scale: Float){

    }

    open fun isConsumeTouch(): Boolean = false

    abstract fun release()
}
