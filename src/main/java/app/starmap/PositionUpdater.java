/*
 * Turns one frame of landmark points into map control: it stores the points, then either pans the
 * map from point 9's position or zooms the canvas from the gap between points 4 and 8. The choice
 * depends on how far points 8, 12, 16 and 20 reach from point 0 relative to the 0–9 distance.
 * lastSeenTime, lastPinchRatio and lastZoomTime persist between runs and carry the timing and the
 * pinch baseline.
 */
package app.starmap;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;

import java.util.List;

import util.Checks;

public final class PositionUpdater implements Runnable {
    public final List landmarks;
    public final MutableState landmarksState;
    public final MutableState panOffset;
    public final CanvasViewState canvasState;
    public final MutableLongState lastSeenTime;
    public final MutableFloatState lastPinchRatio;
    public final MutableLongState lastZoomTime;

    public PositionUpdater(List landmarks, MutableState landmarksState, MutableState panOffset, CanvasViewState canvasState, MutableLongState lastSeenTime, MutableFloatState lastPinchRatio, MutableLongState lastZoomTime) {
        this.landmarks = landmarks;
        this.landmarksState = landmarksState;
        this.panOffset = panOffset;
        this.canvasState = canvasState;
        this.lastSeenTime = lastSeenTime;
        this.lastPinchRatio = lastPinchRatio;
        this.lastZoomTime = lastZoomTime;
    }

    @Override
    public final void run() {
        List list = StarMapScreenKt.defaultList;
        MutableState landmarksState = this.landmarksState;
        List points = this.landmarks;
        landmarksState.setValue(points);
        MutableState panOffset = this.panOffset;
        MutableLongState lastSeenTime = this.lastSeenTime;
        MutableFloatState lastPinchRatio = this.lastPinchRatio;
        float offsetY = 0.0f;
        // landmarksState is already null at this point; lastSeenTime is not refreshed, and a
        // lastPinchRatio of 0 means there is no pinch baseline.
        if (points == null) {
            // 超过 1 秒没有数据时复位平移和缩放基准
            if (System.currentTimeMillis() - lastSeenTime.getLongValue() > 1000) {
                panOffset.setValue(Offset.box_impl(Offset.Companion.getZero_F1C5BW0()));
                lastPinchRatio.setFloatValue(0.0f);
                return;
            }
            return;
        }
        lastSeenTime.setLongValue(System.currentTimeMillis());
        // Index 20 is read below, so a non-null list needs at least 21 Offsets.
        long center = ((Offset) points.get(9)).unbox_impl();
        // The 1e-6 keeps divisions by referenceLength finite when points 0 and 9 coincide.
        float referenceLength = StarMapScreenKt.distance(((Offset) points.get(0)).unbox_impl(), ((Offset) points.get(9)).unbox_impl()) + 1.0E-6f;
        float reach8 = StarMapScreenKt.distance(((Offset) points.get(8)).unbox_impl(), ((Offset) points.get(0)).unbox_impl());
        float reach12 = StarMapScreenKt.distance(((Offset) points.get(12)).unbox_impl(), ((Offset) points.get(0)).unbox_impl()) + reach8;
        float reach16 = StarMapScreenKt.distance(((Offset) points.get(16)).unbox_impl(), ((Offset) points.get(0)).unbox_impl()) + reach12;
        // 平均伸展距离较大时按位置平移，否则按 4、8 两点间距缩放
        if (((StarMapScreenKt.distance(((Offset) points.get(20)).unbox_impl(), ((Offset) points.get(0)).unbox_impl()) + reach16) / 4) / referenceLength > 1.55f) {
            float deltaX = Offset.getX_impl(center) - 0.5f;
            float deltaY = Offset.getY_impl(center) - 0.45f;
            // Deltas within 0.07 count as zero: a centre x of 0.6 gives deltaX 0.1 and offsetX
            // 1.4, while a y of 0.5 (delta 0.05) gives no vertical offset.
            float offsetX = Math.abs(deltaX) > 0.07f ? deltaX * 14.0f : 0.0f;
            if (Math.abs(deltaY) > 0.07f) {
                offsetY = deltaY * 12.0f;
            }
            panOffset.setValue(Offset.box_impl(OffsetKt.Offset(offsetX, offsetY)));
            return;
        }
        panOffset.setValue(Offset.box_impl(Offset.Companion.getZero_F1C5BW0()));
        float pinchRatio = StarMapScreenKt.distance(((Offset) points.get(4)).unbox_impl(), ((Offset) points.get(8)).unbox_impl()) / referenceLength;
        long now = System.currentTimeMillis();
        // Needs a positive baseline and more than 66 ms since the last applied zoom; the first
        // frame after a reset only records the ratio.
        if (lastPinchRatio.getFloatValue() > 0.0f) {
            MutableLongState lastZoomTime = this.lastZoomTime;
            if (now - lastZoomTime.getLongValue() > 66) {
                float change = (pinchRatio / lastPinchRatio.getFloatValue()) - 1.0f;
                if (Math.abs(change) > 0.04f) {
                    // Example: baseline 0.5 and ratio 0.55 give change 0.1, so 1.2 is clamped to
                    // 1.08 and a zoom of 1.0 becomes 1.08.
                    float factor = Checks.coerceIn((change * 2.0f) + 1.0f, 0.92f, 1.08f);
                    CanvasViewState canvasViewState = this.canvasState;
                    canvasViewState.zoom.setFloatValue(Checks.coerceIn(canvasViewState.zoom.getFloatValue() * factor, 0.4f, 3.0f));
                    lastZoomTime.setLongValue(now);
                }
            }
        }
        // Stored on every zoom-branch frame, even without a zoom step, so change compares
        // consecutive frames; the pan branch leaves it untouched.
        lastPinchRatio.setFloatValue(pinchRatio);
    }
}
