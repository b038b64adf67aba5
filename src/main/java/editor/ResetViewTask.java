package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.model.core2.Document;

/** Run after a document is set: shows the document's first template at normal size. */
public final class ResetViewTask implements Runnable {
    private PTEditorTrimmer trimmer;

    public ResetViewTask (PTEditorTrimmer editor) {
        trimmer = editor;
    }

    public final void run () {
        Document doc = PTEditorTrimmer.getDocumentOf (trimmer);
        trimmer.setZoom (1.0);
        PTEditorTrimmer.getSelectedElement (trimmer).setValue (doc == null ? null : doc.getFirst ());
    }
}
