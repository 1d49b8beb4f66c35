package app.notes.ui;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.ShaderProvider;
import androidx.compose.runtime.MutableState;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.ViewModel;

import com.google.android.datatransport.cct.CctBackend;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.List;
import java.util.logging.Logger;

import app.starmap.MindMapViewModel;
import app.starmap.StarMapScreenKt;

/**
 * The mode decides how the four Object fields are cast. Modes 0 and 1 expect the first
 * constructor's types, and the other modes the second's. A mismatch throws ClassCastException.
 */
public final class ActionRunnable implements Runnable {

    public final int mode;
    public final Object target;
    public final Object data;
    public final Object resetState;
    public final Object owner;

    public ActionRunnable(MutableState pendingState, ViewModel viewModel, String data, MutableState resetState, int mode) {
        this.mode = mode;
        this.target = pendingState;
        this.owner = viewModel;
        this.data = data;
        this.resetState = resetState;
    }

    public ActionRunnable(Object target, Object resetState, Object owner, Object data, int mode) {
        this.mode = mode;
        this.target = target;
        this.resetState = resetState;
        this.owner = owner;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                MutableState pendingState = (MutableState) this.target;
                String pending = (String) pendingState.getValue();
                // The import runs only for a non-null pending value. Both states are cleared
                // either way, so a null pending value still resets the dialog. In mode 0, owner
                // must be a NoteListViewModel.
                if (pending != null) {
                    NoteListViewModel.startImport((NoteListViewModel) this.owner, pending, (String) this.data);
                }
                pendingState.setValue(null);
                ((MutableState) this.resetState).setValue(null);
                break;
            }
            case 1: {
                // reading the field makes sure StarMapScreenKt is initialized
                List items = StarMapScreenKt.items;
                MutableState pendingState = (MutableState) this.target;
                String pending = (String) pendingState.getValue();
                // Same flow as mode 0, with owner a MindMapViewModel.
                if (pending != null) {
                    ((MindMapViewModel) this.owner).importText(pending, (String) this.data);
                }
                pendingState.setValue(null);
                ((MutableState) this.resetState).setValue(null);
                break;
            }
            case 2: {
                final ShaderProvider shaderProvider = (ShaderProvider) this.owner;
                final CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.data;
                // In this mode resetState carries the DynamicRange and data carries the Completer.
                DefaultSurfaceProcessor.i((DefaultSurfaceProcessor) this.target, (DynamicRange) this.resetState, shaderProvider, completer);
                break;
            }
            // Here target is the DefaultScheduler, resetState the TransportContext, owner the
            // callback and data the event.
            default: {
                TransportContext transportContext = (TransportContext) this.resetState;
                final androidx.camera.core.internal.b_2 callback = (androidx.camera.core.internal.b_2) this.owner;
                final EventInternal event = (EventInternal) this.data;
                final DefaultScheduler scheduler = (DefaultScheduler) this.target;
                // getClass() only forces a NullPointerException on null. The callback calls below
                // do likewise and never invoke the callback.
                scheduler.getClass();
                Logger logger = DefaultScheduler.f;
                try {
                    final TransportBackend backend = scheduler.c.a(transportContext.a);
                    // An unregistered backend name is logged, and the event is not scheduled.
                    if (backend == null) {
                        String message = "Transport backend '" + transportContext.a + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                        callback.getClass();
                    } else {
                        // The backend is cast to CctBackend. Any other type throws
                        // ClassCastException, which the catch below logs.
                        final EventInternal decoratedEvent = ((CctBackend) backend).a(event);
                        final SynchronizationGuard guard = scheduler.e;
                        final androidx.camera.core.processing.b_2 criticalSection = new androidx.camera.core.processing.b_2(scheduler, transportContext, decoratedEvent, 1);
                        ((SQLiteEventStore) guard).m(criticalSection);
                        callback.getClass();
                    }
                } catch (Exception e2) {
                    logger.warning("Error scheduling event " + e2.getMessage());
                    callback.getClass();
                }
                break;
            }
        }
    }
}
