/*
 * An empty marker type; RunningProgress values are published as it on the refine state flow.
 */
package app.ui.edit;

public interface UiEventMarker {
}
