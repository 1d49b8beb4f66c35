/*
 * Wraps a render call as a two-argument function that takes a Composer and a boxed int. Every
 * branch has the same body: it recomputes changed flags from the stored f$1, calls
 * CoroutineUtils.render with the stored scope, content and key plus the given composer, and
 * returns the unit value. The id picks a branch, but with identical bodies it does not change the
 * outcome.
 */
package app.compose.screens;

import app.core.util.UnitValue;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import functions.ComposableFunction2;
import functions.NodeFactory;

import helpers.CoroutineUtils;

import models.ModelDownloadState;

public final class ComposableContentUpdater implements ComposableFunction2 {
    /**
     * Chooses the switch branch in invoke; all five branches currently behave alike.
     */
    public final int $r8$classId;
    public final ModelDownloadState $scope;
    public final NodeFactory $content;
    /**
     * Raw flags; the low bit is forced on before each render call.
     */
    public final int $f$1;
    public final int $key;

    public ComposableContentUpdater(ModelDownloadState modelDownloadState, NodeFactory nodeFactory, int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.$scope = modelDownloadState;
        this.$content = nodeFactory;
        this.$f$1 = i;
        this.$key = i2;
    }

    @Override // functions.ComposableFunction2
    public final Object invoke(Object p0, Object p1) {
        switch (this.$r8$classId) {
            // The int argument p1 is unboxed and then ignored. Only its cast to Integer matters,
            // and a value of any other type throws ClassCastException before rendering.
            case 0:
                Composer p02 = (Composer) p0;
                ((Integer) p1).intValue();
                // OR with 1 sets the lowest bit before updateChangedFlags; with f$1 = 4, for
                // example, the input becomes 5.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$f$1 | 1);
                CoroutineUtils.render(this.$scope, this.$content, p02, updateChangedFlags, this.$key);
                return UnitValue.INSTANCE;
            case 1:
                Composer p03 = (Composer) p0;
                ((Integer) p1).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$f$1 | 1);
                CoroutineUtils.render(this.$scope, this.$content, p03, updateChangedFlags2, this.$key);
                return UnitValue.INSTANCE;
            case 2:
                Composer p04 = (Composer) p0;
                ((Integer) p1).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$f$1 | 1);
                CoroutineUtils.render(this.$scope, this.$content, p04, updateChangedFlags3, this.$key);
                return UnitValue.INSTANCE;
            case 3:
                Composer p05 = (Composer) p0;
                ((Integer) p1).intValue();
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.$f$1 | 1);
                CoroutineUtils.render(this.$scope, this.$content, p05, updateChangedFlags4, this.$key);
                return UnitValue.INSTANCE;
            default:
                Composer p06 = (Composer) p0;
                ((Integer) p1).intValue();
                int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.$f$1 | 1);
                CoroutineUtils.render(this.$scope, this.$content, p06, updateChangedFlags5, this.$key);
                return UnitValue.INSTANCE;
        }
    }
}
