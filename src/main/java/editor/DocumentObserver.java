/*
 * An observer that passes each notified document to the trimmer. The update argument is cast to
 * Document, so any other argument type throws ClassCastException. The observable is ignored.
 */
package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.model.core2.Document;

import java.util.Observable;
import java.util.Observer;

public final class DocumentObserver implements Observer {
    private PTEditorTrimmer trimmer;

    public DocumentObserver (PTEditorTrimmer editor) {
        trimmer = editor;
    }

    @Override
    public final void update (Observable object, Object arg)
    {
        PTEditorTrimmer.setDocument (trimmer, (Document) arg);
    }
}
