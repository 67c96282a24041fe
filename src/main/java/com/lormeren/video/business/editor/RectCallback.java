/*
 * Callback that receives a rectangle as its four float edge coordinates.
 */
package com.lormeren.video.business.editor;

public interface RectCallback {

    void onRect(float left, float top, float right, float bottom);
}
