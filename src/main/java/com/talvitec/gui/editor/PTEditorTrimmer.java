/*
 * Main template editing pane: a tree of the document, and either the diagram control for a
 * selected template or the text editor for a selected property, with a problem table below.
 * Observers on the document holder and the selection holder drive it, and showElement swaps the
 * visible editor and rebinds the name, parameter and text fields. showProblems turns parser
 * problems into SyntaxError vectors stored in each element's errors property, and sizes the
 * problem table to fit them.
 */
package com.talvitec.gui.editor;

import com.talvitec.engine.Problem;
import com.talvitec.gui.ExportOptions;
import com.talvitec.gui.Main;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.RemoveElementCommand;
import com.talvitec.model.core2.Template;
import com.talvitec.model.io2.PSToEdit;
import com.talvitec.model.io2.PSWriter;

import java.awt.EventQueue;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import editor.CoarserAction;
import editor.DiagramEditor;
import editor.DocumentObserver;
import editor.EditorCanvas;
import editor.ElementHolder;
import editor.ElementObserver;
import editor.ErrorClearingVisitor;
import editor.ExportFileChooser;
import editor.ExportPostScriptAction;
import editor.GridOnAction;
import editor.LocationToolAction;
import editor.NailToolAction;
import editor.ProblemMessageRenderer;
import editor.ProblemTableModel;
import editor.ProblemTypeRenderer;
import editor.ResetViewTask;
import editor.ScriptTokenMarker;
import editor.SelectToolAction;
import editor.ShowLabelsAction;
import editor.ShowTemplateTask;
import editor.SnapAction;
import editor.SnapToggleAction;
import editor.SyntaxError;
import editor.TemplateTreeView;
import editor.TextEditorPane;
import editor.TighterAction;
import editor.TransitionToolAction;
import editor.ZoomableEditorPane;

import org.swixml.SwingEngine;
import org.syntax.jedit.TextAreaDefaults;

/** The main editing pane for templates and their properties */
public class PTEditorTrimmer extends ZoomableEditorPane {
    /** The document currently being edited */
    private ElementHolder currentDocument;
    
    /**
     * Holds the element chosen in the tree; the observer registered in the constructor reacts to
     * its changes, and showElement reads the current value from here.
     */
    public ElementHolder selectedElement= new ElementHolder();

    public DiagramEditor control= new DiagramEditor();
    public TextEditorPane textEditor;
    
    private ProblemTableModel problems= new ProblemTableModel();

    public DomTextField processField;
    public DomTextField parameterField;
    private ExportFileChooser exportFile;
    private ExportOptions exportOptions;
    private JPanel mainPanel;
    private JPanel namePanel;
    private JSplitPane mainSplit;
    private JTable problemTable;
    private JScrollPane treePane;

    /**
     * Observers are attached before the layout is loaded. Fields such as treePane, problemTable,
     * mainSplit, mainPanel and namePanel are only used after insert, which is where they are
     * expected to be assigned, and a load failure is rethrown unchecked.
     */
    public PTEditorTrimmer(JFrame aMain, ElementHolder dHolder) {
        currentDocument= dHolder;
        currentDocument.addObserver(new DocumentObserver(this));
        selectedElement.addObserver(new ElementObserver(this));
        TextAreaDefaults textDefaults= TextAreaDefaults.getDefaults();
        textDefaults.rows= 3;
        textEditor= new TextEditorPane(textDefaults);
        textEditor.setTokenMarker(new ScriptTokenMarker());
        exportFile= new ExportFileChooser(aMain);
        exportOptions= new ExportOptions(aMain);

        SwingEngine xmlLoader= new SwingEngine(this);
        try {
            xmlLoader.insert("xml/PTEditorTrimmer.xml", this);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }

        // The tree view gets the same two holders as this pane, so it shows the current document
        // and shares its selection.
        treePane.setViewportView(new TemplateTreeView(currentDocument, selectedElement));
        problemTable.setModel(problems);
        TableColumnModel columns= problemTable.getColumnModel();
        // Column 0 shows the problem type and column 1 its message, each with its own renderer.
        columns.getColumn(0).setCellRenderer(new ProblemTypeRenderer());
        columns.getColumn(1).setCellRenderer(new ProblemMessageRenderer());
    }

    /** 
     * Select a drawing tool on the control. 
     * @param option The drawing tool to select
     * @param on not used; the tool is always switched on
     */
    public final void setEditorFlag(String option, boolean on) {
        control.setTool(option, true);
    }
    
    // ------------------------------------------------
    // ** Zoomable interface
    // ------------------------------------------------
    
    @Override
    public final void setZoom(double aZoom) {
        control.setZoom(aZoom);
    }
    
    @Override
    public final void zoomToFit() {
        EditorCanvas canvas= control.view;
        // Nothing happens when the canvas count is zero. Otherwise the content box is padded by 10
        // on every side, so content spanning 100..300 horizontally shows 90..310.
        if (canvas.flags.count!=0) {
            Rectangle2D box= canvas.getContentBounds();
            canvas.showArea(box.getMinX()-10, box.getMinY()-10, box.getMaxX() + 10, box.getMaxY() + 10);
        }
    }
    
    @Override
    public final void zoomIn() {
        control.setZoom(1.2 * control.getZoom());
    }
    
    @Override
    public final void zoomOut() {
        // Each step divides or multiplies by 1.2; zooming in has no upper limit, but zooming out
        // is floored at 0.25, so from 0.28 the quotient 0.233 is raised to 0.25.
        control.setZoom(Math.max(control.getZoom() / 1.2, 0.25));
    }

    /**
     * Field initializers run before the constructor body, so these actions already exist when the
     * layout is loaded and when the edit actions are enabled or disabled.
     */
    public AbstractAction selectToolAction= new SelectToolAction(this);
    public AbstractAction transitionToolAction= new TransitionToolAction(this);
    public AbstractAction locationToolAction= new LocationToolAction(this);
    public AbstractAction nailToolAction= new NailToolAction(this);
    public AbstractAction gridOnAction= new GridOnAction(this);
    public AbstractAction showLabelsAction= new ShowLabelsAction(this);
    public AbstractAction snapAction= new SnapToggleAction(this);
    public AbstractAction coarserAction= new CoarserAction(this);
    public AbstractAction tighterAction= new TighterAction(this);
    public AbstractAction snapifyAction= new SnapAction(this);
    public AbstractAction saveTemplateToPostScriptAction= new ExportPostScriptAction(this);

    /** Export the current template to PostScript. */
    public final void exportPostScript() {
        // Nothing is exported unless the selection is a template or has a template ancestor.
        final Template template= getSelectedTemplate();
        if (template!=null) {
            String format= "eps";
            double scale= 1.0;
            // Defaults are EPS at scale 1, with colour taken from Main.exportColors. The options
            // dialog is shown only when PSToEdit reports several formats, and a null format from
            // it ends the export without writing anything.
            boolean monochrome= !Main.exportColors;
            try {
                PSToEdit psToEdit= new PSToEdit();
                if (psToEdit.multipleFormats()) {
                    format= exportOptions.chooseFormat("Choose Export Format", psToEdit);
                    scale= exportOptions.scale;
                    monochrome= exportOptions.monochrome;
                }
                if (format!=null) {
                    String filename= psToEdit.formatToExtension(format);
                    String description= psToEdit.formatToDescription(format);
                    exportFile.setFileType(filename, description, true);
                    if (exportFile.choose("Export File", filename)) {
                        // The stream is closed in finally even when writing the template fails,
                        // and any exception from choosing the format through to closing is
                        // reported through Main.infoError instead of being thrown.
                        OutputStream os= psToEdit.getExportStream(format, scale, exportFile.getFile());
                        try {
                            PSWriter ps= new PSWriter(os, "", !monochrome, Main.getPostScriptOptions());
                            template.accept(ps);        
                        } finally {
                            os.close();
                        }
                    }
                }
            } catch(Exception e) {
                Main.infoError.showError("Error Saving Templates as Postscript: " + e.getMessage());
            }
        }
    }
    
    /** Find the template selected in the tree hierarchy */
    private Template getSelectedTemplate() {
        Element element= (Element)selectedElement.value;
        // Walks up the parent chain to the nearest Template, giving null when the selection is
        // empty or has no template ancestor.
        while (element!=null && !(element instanceof Template))
            element= element.getParent();
        return (Template)element;
    }
    
    public final void deleteTemplate() {
        Template source= getSelectedTemplate();
        if (source!=null) {
            getDocument().execute(new RemoveElementCommand(source));
            // After removal the selection moves to the document's first element, so the deleted
            // template is no longer shown.
            selectedElement.setValue(getDocument().getFirst());
        }
    }
    
    public Document getDocument() {
        return (Document)currentDocument.value;
    }
    
    public final void setHighlight(String aProperty, boolean aValue) {
        int property;
        // Only these five names map to highlight slots, and any other name returns unchanged. The
        // canvas repaints only when the stored flag actually differs.
        if (aProperty.equals("guard")) property= 5;
        else if (aProperty.equals("select")) property= 4;
        else if (aProperty.equals("sync")) property= 6;
        else if (aProperty.equals("assign")) property= 7;
        else if (aProperty.equals("invariant")) property= 2;
        else return;
        EditorCanvas view= control.view;
        if (view.highlights[property]!=aValue) {
            view.highlights[property]= aValue;
            view.repaint();
        }
    }
    
    /**
     * @param text contains new-line characters ("\n")
     * @param row number of the line to find the start of. First row is 1 !
     * @param column number of the column to find the position of. First column is 1 !
     * @return the offset corresponding to the selected row and column
     */
    private static int findOffset(String text, int row, int column) {
        // Row and column are 1-based. For "ab\ncd" with row 2 and column 2, the newline at offset
        // 2 lowers row to 1, offset 3 lowers column to 1, and offset 4 is returned. A column past
        // the line end stops at that line's newline, and a row past the last line gives the text
        // length.
        int length= text.length(); 
        for (int offset=0; offset<length; ++offset) {
            if (row==1) {
                if (column==1 || text.charAt(offset)=='\n') 
                    return offset;
                column--;
            } else if (text.charAt(offset)=='\n') 
                row--;
        }
        return length;
    }

    /** Update the parse-error display */
    public final void showProblems(Vector problemList) {
        int count= problemList.size();
        Document doc= getDocument();
        // All old error markers are cleared first, so elements without a new problem lose their
        // stale errors.
        doc.acceptSafe(new ErrorClearingVisitor());
        Map errorMap= new HashMap();
        for (Iterator i= problemList.iterator(); i.hasNext(); ) {
            Problem problem= (Problem)i.next();
            Element element= doc.resolveXPath(problem.getPath());
            if (element!=null) {
                SyntaxError error;
                // Only a Property has text in which line and column can become character offsets.
                // Other elements get a 0..0 range that carries just the message, and problems
                // whose path resolves to nothing get no marker but still reach the table.
                if (element instanceof Property) {
                    String text= (String)((Property)element).getValue();
                    error= new SyntaxError(findOffset(text, problem.getFirstLine(), problem.getFirstColumn())
                                         , findOffset(text, problem.getLastLine(), problem.getLastColumn()), problem.getMessage());
                } else {
                    error= new SyntaxError(0, 0, problem.getMessage());
                }
                // Errors are grouped per element so each element receives a single Vector holding
                // all of its problems.
                Vector elementErrors= (Vector)errorMap.get(element);
                if (elementErrors==null) {
                    elementErrors= new Vector();
                    errorMap.put(element, elementErrors);
                }
                elementErrors.add(error);
            }
        }
        // This errors property is what DomTextField.getParseErrors reads back as a Vector of
        // SyntaxError.
        for (Iterator j= errorMap.entrySet().iterator(); j.hasNext( ); ) {
            Map.Entry entry= (Map.Entry)j.next();
            ((Element)entry.getKey()).setProperty("errors", entry.getValue());
        }
        
        problems.setProblems(problemList, getDocument());
        // The problem pane is opened only when there are problems and the divider sits at its
        // maximum, leaving the table collapsed. It shows one row more than the problem count,
        // capped at 7: with 3 problems, row height 16 and margin 1, the divider goes to total
        // minus 69.
        if (count>0 && mainSplit.getDividerLocation()>=mainSplit.getMaximumDividerLocation()) {
            int total= mainSplit.getHeight() - mainSplit.getDividerSize();
            int rows= Math.min(count+1, 7);
            mainSplit.setDividerLocation(total - rows*(problemTable.getRowHeight()+problemTable.getRowMargin()) - 1);
        }
    }
    
    @Override
    public final void onControlChanged() {
        // Edit actions are enabled only when the control has a template; a change without one
        // leaves them as they are.
        if (control.template!=null)
            enableEditActions();
    }
    
    @Override
    public final void onControlCleared() {
        disableEditActions();
    }
    
    private void enableEditActions() {
        gridOnAction.setEnabled(true);
        snapAction.setEnabled(true);
        coarserAction.setEnabled(true);
        tighterAction.setEnabled(true);
        snapifyAction.setEnabled(true);
        setZoomEnabled(true);
        setZoomToFitEnabled(true);
        saveTemplateToPostScriptAction.setEnabled(true);
    }
    
    private void disableEditActions() {
        gridOnAction.setEnabled(false);
        snapAction.setEnabled(false);
        coarserAction.setEnabled(false);
        tighterAction.setEnabled(false);
        snapifyAction.setEnabled(false);
        setZoomEnabled(false);
        setZoomToFitEnabled(false);
        saveTemplateToPostScriptAction.setEnabled(false);
    }
    
    /***** accessors used by the action implementations *****/

    /**
     * Show the current document in the diagram view.
     */
    public static void setDocument(PTEditorTrimmer self, Document document) {
        // The diagram's template is cleared and its view is pointed at the document from the
        // holder. The view reset waits on the event queue until the events already queued are
        // handled.
        Document doc= self.getDocument();
        self.control.setTemplate(null);
        self.control.view.setDocument(doc);
        EventQueue.invokeLater(new ResetViewTask(self));
    }

    /**
     * Show the selected element in the matching editor.
     */
    public static void showElement(PTEditorTrimmer self, Element element) {
        Element selected= (Element)self.selectedElement.value;
        // A template shows the diagram control, a property shows the text editor, and anything
        // else, including no selection, hides the split pane.
        if (selected instanceof Template) {
            self.mainSplit.setVisible(true);
            // Removing a component that is not a child does nothing in Swing, so the swap works
            // whichever editor was shown before.
            self.mainPanel.remove(self.textEditor);
            self.mainPanel.add(self.control);
            self.namePanel.setVisible(true);
            // The name and parameter fields commit any pending text to their previous element
            // before they bind to this template.
            self.processField.setElement(self.getDocument(), selected, "name");
            self.parameterField.setElement(self.getDocument(), selected, "parameter");
            self.enableEditActions();
            EventQueue.invokeLater(new ShowTemplateTask(self, selected));
        }
        else if (selected instanceof Property) {
            self.mainSplit.setVisible(true);
            self.mainPanel.remove(self.control);
            self.mainPanel.add(self.textEditor);
            self.control.setTemplate(null);
            self.disableEditActions();
            Property property= (Property)selected;
            Element parent= property.getParent();
            TextEditorPane editor= self.textEditor;
            Document doc= self.getDocument();
            String name= property.getName();
            // attach the text editor to the selected property
            editor.updateElement();
            if (editor.element!=null) {
                Element prototype= editor.element.getPrototype();
                prototype.getProperty(editor.propertyName).removeListener(editor.propertyListener);
                prototype.getProperty(editor.propertyName).getProperty("errors").removeListener(editor.errorListener);
            }
            editor.document= doc;
            editor.element= parent;
            editor.propertyName= name;
            if (editor.element!=null) {
                // Listeners go on the prototype's property and its errors entry, and then the text
                // and the error display are loaded from the new property.
                Element prototype= editor.element.getPrototype();
                prototype.getProperty(editor.propertyName).addListener(editor.propertyListener);
                prototype.getProperty(editor.propertyName).getProperty("errors").addListener(editor.errorListener);
                editor.updateText();
                editor.updateErrors();
            }
            // The name panel is shown only when the property belongs directly to a template.
            if (parent instanceof Template) {
                self.namePanel.setVisible(true);
                self.processField.setElement(self.getDocument(), parent, "name");
                self.parameterField.setElement(self.getDocument(), parent, "parameter");
            } else {
                self.namePanel.setVisible(false);
            }
        }
        else {
            // The selection is neither a template nor a property, so the split is hidden and the
            // edit actions are disabled.
            self.mainSplit.setVisible(false);
            self.control.setTemplate(null);
            self.disableEditActions();
        }
        // Revalidation is needed because children of mainPanel were added or removed.
        self.revalidate();
        self.repaint();
    }

    public static Document getDocumentOf(PTEditorTrimmer self) {
        return self.getDocument();
    }

    public static ElementHolder getSelectedElement(PTEditorTrimmer self) {
        return self.selectedElement;
    }

    public static JSplitPane getMainSplit(PTEditorTrimmer self) {
        return self.mainSplit;
    }

    public static DiagramEditor getControl(PTEditorTrimmer self) {
        return self.control;
    }
}
