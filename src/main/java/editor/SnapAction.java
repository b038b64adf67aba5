/*
 * A Swing action that snaps the editor's current template to the grid. It executes a snap command,
 * built with the editor's grid spacing, through the template's document. With no template open it
 * does nothing.
 */
package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.SnapCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SnapAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public SnapAction (PTEditorTrimmer editor) {
        super ();
        this.trimmer = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        DiagramEditor editor = trimmer.control;
        
        if   (editor.template != null) {
            Document doc = editor.template.getDocument ();
            doc.execute (new SnapCommand (editor.template, editor.getGridSpacing ()));
        }
    }
}
