package app.ui.edit;

import app.core.util.UnitValue;
import com.example.ainote.data.local.AiResultEntity;
import functions.NodeFactory;
import kotlin.jvm.functions.Function1;

/**
 * On click, passes the entity's content to the callback. Both variants do the same. The content is
 * read at click time, not when the handler is built.
 */
public final class ContentCallback implements NodeFactory {
    public final int variant;
    public final Function1 callback;
    public final AiResultEntity entity;

    public ContentCallback(Function1 function1, AiResultEntity aiResultEntity, int i) {
        this.variant = i;
        this.callback = function1;
        this.entity = aiResultEntity;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.entity.getContent());
                return UnitValue.INSTANCE;
            default:
                this.callback.invoke(this.entity.getContent());
                return UnitValue.INSTANCE;
        }
    }
}
