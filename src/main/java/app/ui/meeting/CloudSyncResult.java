/*
 * Completion callback for a cloud transcription that receives a success flag and an optional
 * message. On success it shows a short toast; on failure it shows a long toast with the message,
 * or with a fixed local-fallback text when the message is null. In both cases it then clears the
 * pending detail id and opens the detail view for $archivedId.
 */
package app.ui.meeting;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CloudSyncResult implements Function2 {
    public final Context $context;
    public final Function1 $onOpenDetail;
    public final long $archivedId;
    public final MutableState<Long> $pendingDetailId$delegate;

    public CloudSyncResult(Context context, Function1 function1, long j, MutableState<Long> mutableState) {
        this.$context = context;
        this.$onOpenDetail = function1;
        this.$archivedId = j;
        this.$pendingDetailId$delegate = mutableState;
    }

    public final Object invoke(Object obj, Object obj2) {
        boolean zBooleanValue = ((Boolean) obj).booleanValue();
        String str = (String) obj2;
        boolean z2 = zBooleanValue;
        if (z2) {
            Toast.makeText(this.$context, "云端转写完成", 0).show();
        } else {
            Context context = this.$context;
            // A null failure message falls back to the built-in text, so the toast never receives
            // null.
            if (str == null) {
                str = "云端转写失败，已保留本地转写稿";
            }
            Toast.makeText(context, str, 1).show();
        }
        List list = MeetingScreenKt.speakerColors;
        // Both outcomes reach this point, so the detail view opens whether or not the cloud step
        // succeeded.
        this.$pendingDetailId$delegate.setValue(null);
        this.$onOpenDetail.invoke(Long.valueOf(this.$archivedId));
        return Unit.INSTANCE;
    }
}
