package com.talvitec.gui;

import com.talvitec.engine.Engine;
import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.gui.verifier.Verification;
import com.talvitec.gui.verifier.Verifier;
import com.talvitec.model.core2.Document;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import editor.ElementHolder;

/**
 * The program's start: one window with the editor, the simulator and the verifier as tabs. It is
 * also the inspector that the verifier reaches: it holds the engine and the current document.
 */
public class Main extends JFrame implements ChangeListener, ActionListener, ItemListener {
    /** Reports errors to the user in a dialog. */
    public static final class ErrorReporter {
        public final void showError(String message) {
            JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    public static final ErrorReporter infoError= new ErrorReporter();

    /** Export in color unless the user asks for monochrome. */
    public static boolean exportColors= true;

    public Engine engine= new Engine();
    public ElementHolder documentHolder= new ElementHolder();
    public PTEditorTrimmer editor;
    public Simulator simulator= new Simulator();
    public Verifier verifier;
    public Verification verification;
    private JTabbedPane tabs= new JTabbedPane();
    /* True while the current document has compiled without problems. */
    private boolean compiled;

    /** Builds the main window around a new document, without showing it. */
    public Main() {
        super("Proofs and algorithms");
        editor= new PTEditorTrimmer(this, documentHolder);
        verifier= new Verifier(this);
        tabs.addTab("Editor", editor);
        tabs.addTab("Simulator", simulator);
        tabs.addTab("Verifier", verifier);
        tabs.addChangeListener(this);
        getContentPane().add(tabs);
        JMenuBar menuBar= new JMenuBar();
        JMenu edit= new JMenu("Edit");
        JMenuItem cut= edit.add(editor.cutAction);
        cut.setText("Cut");
        cut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK));
        addItem(edit, new JMenuItem("Delete Template"), "delete");
        menuBar.add(edit);
        JMenu view= new JMenu("View");
        JMenu highlight= new JMenu("Highlight");
        String[] kinds= {"guard", "select", "sync", "assign", "invariant"};
        for (int i= 0; i<kinds.length; i++) {
            JCheckBoxMenuItem item= new JCheckBoxMenuItem(kinds[i]);
            item.setActionCommand(kinds[i]);
            item.addItemListener(this);
            highlight.add(item);
        }
        view.add(highlight);
        menuBar.add(view);
        setJMenuBar(menuBar);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1000, 700);
        documentHolder.setValue(new Document());
    }

    private void addItem(JMenu menu, JMenuItem item, String command) {
        item.setActionCommand(command);
        item.addActionListener(this);
        menu.add(item);
    }

    public final void actionPerformed(ActionEvent event) {
        editor.deleteTemplate();
    }

    public final void itemStateChanged(ItemEvent event) {
        JCheckBoxMenuItem item= (JCheckBoxMenuItem)event.getItem();
        editor.setHighlight(item.getActionCommand(), item.isSelected());
    }

    /**
     * Selecting the simulator or the verifier compiles the document. Problems are shown in the
     * editor, which is brought back; without any, the simulator gets the compiled system.
     */
    public final void stateChanged(ChangeEvent event) {
        if (tabs.getSelectedIndex()==0)
            return;
        editor.textEditor.updateElement();
        editor.processField.updateElement();
        editor.parameterField.updateElement();
        Vector problems= engine.compile(getDocument());
        editor.showProblems(problems);
        compiled= problems.isEmpty();
        if (compiled)
            simulator.setSystem(engine.getSystem());
        else
            tabs.setSelectedIndex(0);
    }

    public final boolean hasDocument() {
        return compiled;
    }

    public final Document getDocument() {
        return (Document)documentHolder.value;
    }

    public final void setVerification(Verification paramVerification) {
        verification= paramVerification;
    }

    public static void showMessage(String message) {
        JOptionPane.showMessageDialog(null, message);
    }

    /** The font that exported PostScript labels are written with. */
    public static Font getPostScriptOptions() {
        return new Font("Helvetica", Font.PLAIN, 10);
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new Main().setVisible(true);
            }
        });
    }
}
