/*
 * Starts a document picker launcher with an array of accepted MIME types chosen by the variant.
 */
package app.ui.edit;

import kotlin.Unit;
import app.notes.ui.NoteListComposables;
import kotlin.jvm.functions.Function0;
import androidx.activity.result.ActivityResultLauncher;

public final class PickFileAction implements Function0<Unit> {
    public final int variant;
    public final ActivityResultLauncher activityLauncher;

    public PickFileAction(ActivityResultLauncher activityLauncher, int i) {
        this.variant = i;
        this.activityLauncher = activityLauncher;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            case 0:
                this.activityLauncher.launch(new String[]{"*/*"});
                return Unit.INSTANCE;
            case 1:
                // Variants 1 and 2 share the type list held by NoteListComposables.
                this.activityLauncher.launch(NoteListComposables.mimeTypes);
                return Unit.INSTANCE;
            case 2:
                this.activityLauncher.launch(NoteListComposables.mimeTypes);
                return Unit.INSTANCE;
            default:
                // Any other variant uses a fixed list of ten types: text, PDF, audio, video,
                // image, EPUB, generic binary, and the word processing, presentation and
                // spreadsheet Office Open XML formats.
                this.activityLauncher.launch(new String[]{"text/*", "application/pdf", "audio/*", "video/*", "image/*", "application/epub+zip", "application/octet-stream", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"});
                return Unit.INSTANCE;
        }
    }
}
