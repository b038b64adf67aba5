/*
 * An observer that hands each notified element to the trimmer to show. The update argument is cast
 * to Element, and the observable itself is ignored.
 */
package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.model.core2.Element;

import java.util.Observable;
import java.util.Observer;

public final class ElementObserver implements Observer {
    private PTEditorTrimmer trimmer;

    public ElementObserver (PTEditorTrimmer editor) {
        trimmer = editor;
    }

    @Override
    public final void update (Observable object, Object arg)
    {
        PTEditorTrimmer.showElement (trimmer, (Element) arg);
    }
}
