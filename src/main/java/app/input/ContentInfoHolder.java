package app.input;

import app.data.local.ComponentHolder;

/**
 * Wraps the holder of an {@code InputContentInfo}.
 */
public final class ContentInfoHolder {
    public final ComponentHolder info;

    public ContentInfoHolder(final ComponentHolder info) {
        super();
        // Stored as given; a null holder is accepted.
        this.info = info;
    }
}
