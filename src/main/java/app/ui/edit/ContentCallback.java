/*
 * Passes the content of a captured AiResultEntity to a one-argument callback when invoked; both
 * variants behave the same.
 */
package app.ui.edit;

import kotlin.Unit;
import com.example.ainote.data.local.AiResultEntity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ContentCallback implements Function0<Unit> {
    public final int variant;
    public final Function1 callback;
    public final AiResultEntity entity;

    public ContentCallback(Function1 function1, AiResultEntity aiResultEntity, int i) {
        this.variant = i;
        this.callback = function1;
        this.entity = aiResultEntity;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            case 0:
                // getContent is called on each invoke, not once in the constructor, and its return
                // value is handed to the callback as is.
                this.callback.invoke(this.entity.getContent());
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.entity.getContent());
                return Unit.INSTANCE;
        }
    }
}
