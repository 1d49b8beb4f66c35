/*
 * Forwards data-set change and invalidation callbacks to one of two targets chosen by kind: kind 0
 * treats target as a c_2 and sets its e flag before notifying its own observers, while any other
 * kind treats target as an e0_2 and re-shows or dismisses it.
 */
package R;

import android.database.DataSetObserver;

import l.e0_2;

public final class ObserverRelay extends DataSetObserver {

    // 0: target is a c_2 adapter, otherwise an e0_2 popup
    public final int kind;

    public final Object target;

    public ObserverRelay(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onChanged() {
        switch (this.kind) {
            case 0:
                c_2 adapter = (c_2) this.target;
                adapter.e = true;
                adapter.notifyDataSetChanged();
                return;
            default:
                e0_2 popup = (e0_2) this.target;
                // A change only re-shows the popup when z reports it is already showing, so a
                // hidden popup stays hidden until something else shows it.
                if (popup.z.isShowing()) {
                    popup.show();
                    return;
                }
                return;
        }
    }

    public final void onInvalidated() {
        switch (this.kind) {
            case 0:
                c_2 adapter = (c_2) this.target;
                adapter.e = false;
                adapter.notifyDataSetInvalidated();
                return;
            default:
                ((e0_2) this.target).dismiss();
                return;
        }
    }
}
