/*
 * Applies each zoom or pan transform to a container view and keeps the RepairCompareView's divider
 * line and button at the same relative place inside the visible part of the deformed area. On a
 * Begin gesture or a null action, it stores the line's horizontal fraction in compareEdit.touchY
 * and the button's vertical fraction in compareEdit.touchX. Later transforms reuse those stored
 * fractions against the new bounds. A stored -1 means no fraction was recorded, and the matching
 * placement step is skipped.
 */
package com.renvozo.library.mtmediakit.widget;

import app.media.FloatUtils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvozo.library.mtmediakit.widget.constants.GestureAction;

import kotlin.ranges.RangesKt;

public final class RepairCompareGestureListener implements DeformCompareView.TransformListener {

    public final ViewGroup container;
    public final RepairCompareEdit compareEdit;

    public RepairCompareGestureListener(FrameLayout container, RepairCompareEdit compareEdit) {
        this.container = container;
        this.compareEdit = compareEdit;
    }

    @Override
    public final void onTransform(GestureAction action, float scale, float translationX, float translationY) {
        if (container != null) {
            compareEdit.updateCompareScale();
            container.setScaleX(scale);
            container.setScaleY(scale);
            container.setTranslationX(translationX);
            container.setTranslationY(translationY);
            DeformCompareView compareArea = compareEdit.compareArea;
            RepairCompareView compareView = compareEdit.compareView;
            if (compareView != null) {
                RepairCompareView.RepairCompareViewConfig config = compareView.getConfig();
                // The button bitmap's height is used as the button size: it sets the minimum room
                // the limit rect must have and the margin kept from the rect's top and bottom.
                if (config != null && compareArea != null && config.buttonBitmap != null) {
                    int height = config.buttonBitmap.getHeight();
                    // Zero sizes mean a view is not laid out yet, so the line and button stay
                    // where they are, though the container is still relaid out below.
                    if (compareArea.getWidth() != 0 &&
                            compareArea.getHeight() != 0 &&
                            compareView.getWidth() != 0 &&
                            compareView.getHeight() != 0) {
                        PointF leftTopAfterDeformation = compareArea.getLeftTopAfterDeformation();
                        compareArea.getRightTopAfterDeformation();
                        PointF rightBottomAfterDeformation = compareArea.getRightBottomAfterDeformation();
                        compareArea.getLeftBottomAfterDeformation();
                        // Deformed corners are clipped to the area's bounds, so the limit covers
                        // only the on-screen part; e.g. corners (-50, 20) and (700, 900) in a
                        // 600x800 area give 0, 20, 600, 800.
                        float left = Math.max(leftTopAfterDeformation.x, 0f);
                        float top = Math.max(leftTopAfterDeformation.y, 0f);
                        float right = rightBottomAfterDeformation.x >= compareArea.getWidth() ? compareArea.getWidth() : rightBottomAfterDeformation.x;
                        float bottom = rightBottomAfterDeformation.y >= compareArea.getHeight() ? compareArea.getHeight() : rightBottomAfterDeformation.y;
                        config.limitRectF.set(left, top, right, bottom);
                        RectF limit = compareView.computeTouchLimitRectF();
                        if (limit != null) {
                            float areaWidth = right - left;
                            float minY = limit.top;
                            float maxY = limit.bottom;
                            if (action == null || action == GestureAction.Begin) {
                                // 记录原始位置信息
                                compareEdit.touchY = -1f;
                                compareEdit.touchX = -1f;
                                // This is the line's fraction across the clipped width: lineX 300
                                // with left 100 and right 500 gives (300 - 100) / 400 = 0.5.
                                float touchY = (compareView.getLineX() - left) / areaWidth;
                                // A zero width or height makes the division infinite or NaN; the
                                // stored value then stays -1 and the matching placement below is
                                // skipped.
                                if (FloatUtils.isFinite(touchY)) {
                                    compareEdit.touchY = RangesKt.coerceIn(touchY, 0f, 1f);
                                }
                                float touchX = (compareView.getButtonY() - minY) / limit.height();
                                if (FloatUtils.isFinite(touchX)) {
                                    compareEdit.touchX = RangesKt.coerceIn(touchX, 0f, 1f);
                                }
                            }
                            // The line only moves when the limit is wider than the button bitmap
                            // is tall, and it keeps the recorded fraction: after a zoom to left 50
                            // and right 650, a fraction of 0.5 puts the line at 50 + 0.5 * 600 =
                            // 350.
                            if (limit.width() > height && compareEdit.touchY >= 0) {
                                //分割线,使用比例,始终保持在裁剪区域内（屏幕是固定的，裁剪区域是变动的）
                                float linePositionX = left + compareEdit.touchY * areaWidth;
                                compareView.setLineX(linePositionX);
                                config.setLineRatioX(linePositionX / compareView.getWidth());
                            }
                            if (limit.height() > height && compareEdit.touchX >= 0) {
                                // 按钮位置使用比例，并限制在上下边界内
                                float buttonPositionY = limit.height() * compareEdit.touchX + minY;
                                float marginBottom = height / 2;
                                //不能超出引导线上边界
                                if ((buttonPositionY - marginBottom) <= minY) {
                                    buttonPositionY = minY + marginBottom;
                                }
                                //不能超出引导线的下边界
                                if ((buttonPositionY + marginBottom) >= maxY) {
                                    buttonPositionY = maxY - marginBottom;
                                }
                                compareView.setButtonY(buttonPositionY);
                                config.setButtonRatioY(buttonPositionY / compareView.getHeight());
                            }
                        }
                        compareView.invalidate();
                    }
                }
            }
            // Runs whenever a container exists, whether or not the compare views were sized.
            container.requestLayout();
        }
    }
}
