/*
 * Callback that receives a list of positions and, on each call, wraps it with the landmark, pan,
 * canvas and timing states in a LandmarkUpdater that it posts to the handler. The states are
 * therefore written later on the handler's thread rather than on the caller's.
 */
package app.starmap;

import android.os.Handler;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PositionListener implements Function1 {
    public final Handler handler;
    public final MutableState landmarksState;
    public final MutableState panOffset;
    public final CanvasViewState canvasState;
    public final MutableLongState lastSeenTime;
    public final MutableFloatState lastPinchRatio;
    public final MutableLongState lastZoomTime;

    public PositionListener(Handler handler, MutableState landmarksState, MutableState panOffset, CanvasViewState canvasState, MutableLongState lastSeenTime, MutableFloatState lastPinchRatio, MutableLongState lastZoomTime) {
        this.handler = handler;
        this.landmarksState = landmarksState;
        this.panOffset = panOffset;
        this.canvasState = canvasState;
        this.lastSeenTime = lastSeenTime;
        this.lastPinchRatio = lastPinchRatio;
        this.lastZoomTime = lastZoomTime;
    }

    @Override
    public final Object invoke(Object obj) {
        LandmarkUpdater positionUpdater = new LandmarkUpdater((List) obj, this.landmarksState, this.panOffset, this.canvasState, this.lastSeenTime, this.lastPinchRatio, this.lastZoomTime);
        // post only queues the updater; invoke returns Unit before any state changes, and a null
        // list is passed along unchanged.
        this.handler.post(positionUpdater);

        return Unit.INSTANCE;
    }
}
