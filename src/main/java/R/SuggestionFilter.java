/*
 * Runs suggestion queries for the adapter held in the adapter field, which is cast to
 * SuggestionsAdapter and c_2 as needed. Under the android.widget.Filter contract, performFiltering
 * runs on a worker thread and builds a Cursor, and publishResults then runs on the UI thread and
 * hands that Cursor to the adapter. The adapter field must be set before any filtering starts.
 */
package R;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import l.SuggestionsAdapter;

public final class SuggestionFilter extends Filter {

    public d_2 adapter;

    public final CharSequence convertResultToString(Object resultValue) {
        Cursor cursor = (Cursor) resultValue;
        return ((SuggestionsAdapter) this.adapter).convertToString(cursor);
    }

    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor;
        SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) this.adapter;
        // A null constraint becomes the empty string, so the query call always receives a non-null
        // string.
        String obj = charSequence == null ? "" : charSequence.toString();
        View view = suggestionsAdapter.o;
        // Only query while the view and its window are visible
        if (view.getVisibility() != 0 || view.getWindowVisibility() != 0) {
            cursor = null;
        } else {
            try {
                cursor = suggestionsAdapter.g(suggestionsAdapter.p, obj);
                if (cursor != null) {
                    cursor.getCount();
                } else {
                    cursor = null;
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        d_2 client = this.adapter;
        Cursor cursor = ((c_2) client).g;
        Object obj = filterResults.values;
        // Null values from a hidden view or a failed query, or the cursor already held in g, skip
        // changeCursor, so the previous suggestions stay on screen.
        if (obj != null && obj != cursor) {
            Cursor cursor2 = (Cursor) obj;
            ((SuggestionsAdapter) client).changeCursor(cursor2);
        }
    }
}
