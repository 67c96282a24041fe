/*
 * Callback that receives one point as x and y float coordinates.
 */
package com.lormeren.video.business.editor;

public interface PointCallback {

    void onOffset(float x, float y);
}
