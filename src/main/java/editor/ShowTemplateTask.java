package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

/** Shows a selected template in the diagram editor once the pane has been laid out. */
public final class ShowTemplateTask implements Runnable {
    private PTEditorTrimmer trimmer;
    private Element element;

    public ShowTemplateTask (PTEditorTrimmer editor, Element element) {
        trimmer = editor;
        this.element = element;
    }

    public final void run () {
        // The selection may have moved on since the task was queued.
        if (PTEditorTrimmer.getSelectedElement (trimmer).value != element) {
            return;
        }
        trimmer.control.setTemplate ((Template) element);
        trimmer.onControlChanged ();
    }
}
