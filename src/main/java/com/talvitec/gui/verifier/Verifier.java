/*
 * Panel that keeps a list of queries, edits the selected one's text and comment, starts
 * verification runs and shows the engine's answers in a read-only status area. Queries are written
 * to ".q" files in ISO-8859-1; comments pass through encodeComment and a second escaping on the
 * way out, and decodeComment reverses the first once the loader has reversed the second. Edits to
 * a loaded query's documents mark its status unknown through the DocumentListener methods. The
 * verifying flag is set here and cleared by Verification's worker thread, and isReady combines it
 * with the inspector's compile state.
 */
package com.talvitec.gui.verifier;

import com.talvitec.gui.Main;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import editor.ExportFileChooser;
import editor.InsertQueryAction;
import editor.LoadQueriesAction;
import editor.NewQueryAction;
import editor.Query;
import editor.QueryCellRenderer;
import editor.QueryListModel;
import editor.QuerySelectionListener;
import editor.RemoveQueryAction;
import editor.SaveQueriesAction;
import editor.ToggleViewAction;
import editor.VerificationDialogAction;
import editor.VerifyAction;

/** The verifier tab: the query list, the areas editing the selected query, and the engine's answers. */
public class Verifier extends JPanel implements DocumentListener {
    /**
     * Shared by all verifiers and by Verification, whose getMessages delegates here.
     */
    private static ResourceBundle messages= ResourceBundle.getBundle("locale.Verifier");

    public Main inspector;

    private QueryListModel queryModel;
    private JList queryList;
    private JTextArea queryArea= new JTextArea(3, 40);
    private JTextArea commentArea= new JTextArea(3, 40);
    private JTextArea statusArea= new JTextArea(5, 40);
    /**
     * Handed out through getEmptyDocument; this class never fills it.
     */
    private PlainDocument emptyDocument= new PlainDocument();
    private AbstractButton toggleButton;
    private ExportFileChooser fileChooser;
    /**
     * Only read and written through isShowingQueries and setShowingQueries.
     */
    private boolean showingQueries= true;
    /**
     * Written on the event thread by verify and on Verification's worker thread; volatile makes
     * each side see the other's write.
     */
    volatile boolean verifying;

    public Verifier(Main inspector) {
        super(new BorderLayout());
        this.inspector= inspector;
        fileChooser= new ExportFileChooser(inspector);
        queryModel= new QueryListModel(this);
        queryList= new JList(queryModel);
        queryList.setCellRenderer(new QueryCellRenderer(this));
        queryList.addListSelectionListener(new QuerySelectionListener(this));
        // Only the engine's answers go here, through appendStatus.
        statusArea.setEditable(false);

        JPanel buttons= new JPanel(new GridLayout(0, 1, 0, 4));
        buttons.add(createButton(new VerifyAction(this), "v_check"));
        buttons.add(createButton(new NewQueryAction(this), "v_new"));
        buttons.add(createButton(new InsertQueryAction(this), "v_insert"));
        buttons.add(createButton(new RemoveQueryAction(this), "v_remove"));
        buttons.add(createButton(new LoadQueriesAction(this), "v_load"));
        buttons.add(createButton(new SaveQueriesAction(this), "v_save"));
        toggleButton= createButton(new ToggleViewAction(this), "v_toggleComments");
        // The button text is set in createButton; only the tooltip is set separately.
        toggleButton.setToolTipText(messages.getString("v_toggleComments_tt"));
        buttons.add(toggleButton);
        JPanel buttonColumn= new JPanel(new BorderLayout());
        buttonColumn.add(buttons, BorderLayout.NORTH);

        JPanel overview= new JPanel(new BorderLayout(4, 0));
        overview.setBorder(new TitledBorder(messages.getString("v_overview")));
        overview.add(new JScrollPane(queryList), BorderLayout.CENTER);
        overview.add(buttonColumn, BorderLayout.EAST);

        JPanel areas= new JPanel(new GridLayout(0, 1));
        areas.add(createTitledPane(queryArea, "v_query"));
        areas.add(createTitledPane(commentArea, "v_comment"));
        areas.add(createTitledPane(statusArea, "v_status"));

        add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, overview, areas), BorderLayout.CENTER);
        // Selects the first query if the model has one; on an empty model JList ignores the call.
        queryList.setSelectedIndex(0);
    }

    private static JButton createButton(Action action, String key) {
        JButton button= new JButton(action);
        // The label from the bundle replaces whatever name the action put on the button.
        button.setText(messages.getString(key));
        return button;
    }

    private static JScrollPane createTitledPane(JTextArea area, String key) {
        JScrollPane pane= new JScrollPane(area);
        pane.setBorder(new TitledBorder(messages.getString(key)));
        return pane;
    }

    /** Appends an empty query to the list and selects it for editing. */
    public final void newQuery() {
        // The index is looked up from the returned query rather than assumed to be the last row.
        int i= queryModel.indexOf(queryModel.newQuery());
        queryList.setSelectedIndex(i);
        queryList.ensureIndexIsVisible(i);
        queryArea.setEnabled(true);
        commentArea.setEnabled(true);
    }

    /** True while the inspector has a compiled document and no verification runs. */
    public final boolean isReady() {
        // hasDocument is true only after the last switch to a non-editor tab compiled without
        // problems; verifying is true from verify until Verification's worker finishes.
        return inspector.hasDocument() && !verifying;
    }

    /** Checks the queries of getQueries(); returns when the verification dialog has closed. */
    public final void verify() {
        // Set before the dialog action runs, so isReady is already false during it;
        // Verification.check clears it when the run ends.
        verifying= true;
        new VerificationDialogAction(this).actionPerformed(null);
    }

    /** The selected queries, or all of them when none is selected. */
    public final Vector getQueries() {
        // getSelectedValuesList returns the selected queries in list order; a new Vector is built
        // on each call, so the caller may change it.
        Vector queries= new Vector(queryList.getSelectedValuesList());
        if (queries.isEmpty())
            queries.addAll(Collections.list(queryModel.elements()));
        return queries;
    }

    public final void appendStatus(String text) {
        statusArea.append(text);
    }

    /** Replaces the queries with those of the file at url; this verifier listens to their documents. */
    public final void loadQueries(URL url) throws IOException {
        queryModel.loadQueries(url);
        // Each loaded query's text and comment documents get this listener, so editing either
        // marks that query unknown.
        for (int i= 0; i<queryModel.size(); i++) {
            Query query= (Query)queryModel.elementAt(i);
            query.text.addDocumentListener(this);
            query.comments.addDocumentListener(this);
        }
        queryList.setSelectedIndex(0);
    }

    /** Asks for a ".q" file and writes the queries to it, reporting failures to the user. */
    public final void saveQueries() {
        // choose returns false when the user cancels, and then nothing is written.
        if (fileChooser.choose(messages.getString("v_saveQueries"), "q")) {
            try {
                saveQueries(fileChooser.getFile());
            } catch (IOException e) {
                // The failure is reported here and not rethrown, so the caller sees no exception.
                Main.infoError.showError(messages.getString("v_errorSavingQuery") + " " + e.getMessage());
            }
        }
    }

    /** Writes the queries in the format QueryListModel.loadQueries reads. */
    final void saveQueries(File file) throws IOException {
        PrintWriter out= new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "ISO-8859-1"));
        try {
            for (int i= 0; i<queryModel.size(); i++) {
                Query query= (Query)queryModel.elementAt(i);
                // Each query is written as a block comment holding its comments, followed by its
                // query text.
                out.print("/*\n");
                String comment= encodeComment(query.getComments());
                // The loader turns "\/" into "/" and then "\\" into "\".
                if (comment.length()>0)
                    out.print(comment.replace("\\", "\\\\").replace("/", "\\/") + '\n');
                out.print("*/\n");
                String text= query.getText();
                // An empty query is written as the //NO_QUERY marker; in non-empty text every
                // newline gets a backslash before it.
                out.print(text.length()==0 ? "//NO_QUERY" : text.replace("\n", "\\\n"));
                out.print('\n');
            }
        } finally {
            // Closing in finally releases the file even when writing throws.
            out.close();
        }
        // PrintWriter swallows write errors, so checkError is the only way to learn of one; it is
        // raised as an IOException carrying the path.
        if (out.checkError())
            throw new IOException(file.getPath());
    }

    private static String encodeComment(String comment) {
        StringBuffer buffer= new StringBuffer();
        for (int i= 0; i<comment.length(); i++) {
            char c= comment.charAt(i);
            if (c=='\\')
                buffer.append("\\\\");
            else if (c>0xff)
                buffer.append(String.format("\\u%04x", (int)c));
            else
                buffer.append(c);
        }
        return buffer.toString();
    }

    /** Undoes encodeComment on a comment the loader has unescaped. */
    public static String decodeComment(String comment) {
        StringBuffer buffer= new StringBuffer();
        for (int i= 0; i<comment.length(); i++) {
            char c= comment.charAt(i);
            // A doubled backslash yields one: i skips the second, and c, still a backslash, is
            // appended.
            if (c=='\\' && comment.startsWith("\\", i + 1)) {
                i++;
            } else if (c=='\\' && comment.startsWith("u", i + 1) && i + 6<=comment.length()) {
                // If the digits do not parse, c stays a backslash and i is unchanged, so the
                // escape is copied through as plain text.
                try {
                    c= (char)Integer.parseInt(comment.substring(i + 2, i + 6), 16);
                    i+= 5;
                } catch (NumberFormatException e) {
                }
            }
            // A lone backslash before any other character is kept as it is.
            buffer.append(c);
        }
        return buffer.toString();
    }

    // DocumentListener: an edit makes the query's status unknown.

    public final void insertUpdate(DocumentEvent event) {
        // Insertions and removals are handled like attribute changes.
        changedUpdate(event);
    }

    public final void removeUpdate(DocumentEvent event) {
        changedUpdate(event);
    }

    public final void changedUpdate(DocumentEvent event) {
        Document document= event.getDocument();
        // Documents are compared by identity, so only the query owning this document is marked; a
        // document of no query matches nothing.
        for (int i= 0; i<queryModel.size(); i++) {
            Query query= (Query)queryModel.elementAt(i);
            if (query.text==document || query.comments==document)
                queryModel.markUnknown(i, i);
        }
    }

    // Accessors for package editor.

    public static ResourceBundle getMessages() {
        return messages;
    }

    public static JList getQueryList(Verifier verifier) {
        return verifier.queryList;
    }

    public static QueryListModel getQueryModel(Verifier verifier) {
        return verifier.queryModel;
    }

    public static JTextComponent getQueryArea(Verifier verifier) {
        return verifier.queryArea;
    }

    public static JTextComponent getCommentArea(Verifier verifier) {
        return verifier.commentArea;
    }

    public static Document getEmptyDocument(Verifier verifier) {
        return verifier.emptyDocument;
    }

    public static boolean isShowingQueries(Verifier verifier) {
        return verifier.showingQueries;
    }

    public static void setShowingQueries(Verifier verifier, boolean showingQueries) {
        verifier.showingQueries= showingQueries;
    }

    public static AbstractButton getToggleButton(Verifier verifier) {
        return verifier.toggleButton;
    }

    public static ExportFileChooser getFileChooser(Verifier verifier) {
        return verifier.fileChooser;
    }
}
