/*
 * Runs a list of queries through the engine on a worker thread while a dialog built from a
 * JOptionPane shows progress and a single Cancel button. The worker hands its results to the event
 * thread as tasks posted with EventQueue.invokeLater: one per answer character, plus trace,
 * progress and hide-dialog tasks. Answers are kept in a table keyed by query, so appendChar,
 * running later on the event thread, can set each query's status.
 */
package com.talvitec.gui.verifier;

import com.talvitec.engine.Answer;
import com.talvitec.gui.Main;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.core2.Document;

import java.awt.EventQueue;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import editor.AppendCharTask;
import editor.CancelVerificationListener;
import editor.ConfirmTraceLoadTask;
import editor.HideDialogTask;
import editor.InitProgressTask;
import editor.ProgressValueListener;
import editor.Query;
import editor.SetProgressTask;

/** One run of the verifier: a worker thread asks the engine, a dialog shows progress and offers Cancel. */
public class Verification {
    public Main inspector;
    public Verifier verifier;
    public JDialog dialog;
    public Simulator simulator;

    private Vector queries;
    private Document document;
    private JOptionPane pane;
    private JProgressBar progressBar;
    private JLabel statusLabel;
    private Timer timer;
    private int progress;
    /**
     * A Hashtable, so the worker's puts and the event thread's gets are synchronized.
     */
    private Hashtable answers= new Hashtable();

    /** Builds the dialog and starts checking the queries; nothing is checked when document is null. */
    public Verification(Main inspector, Vector queries, Document document) {
        this.inspector= inspector;
        this.queries= queries;
        this.document= document;
        verifier= inspector.verifier;
        simulator= inspector.simulator;
        // One step per query, blank ones included, since check posts a progress value for every
        // index.
        progressBar= new JProgressBar(0, queries.size());
        statusLabel= new JLabel(getMessages().getString("v_verifying"));
        // Any answer of the pane, closing it too, stops the engine.
        pane= new JOptionPane(new Object[] {statusLabel, progressBar}, JOptionPane.PLAIN_MESSAGE,
            JOptionPane.DEFAULT_OPTION, null, new Object[] {getMessages().getString("v_cancel")});
        pane.addPropertyChangeListener(new CancelVerificationListener(this));
        dialog= pane.createDialog(inspector, getMessages().getString("v_verificationTitle"));
        timer= new Timer(100, new ProgressValueListener(this));
        timer.start();
        // The dialog is only created here, not shown; the worker starts at once and reads the
        // fields set above.
        new Thread(this::check).start();
    }

    private boolean isCancelled() {
        // Polled by the worker before each query, so a cancel takes effect between queries, not
        // during an engine call.
        return pane.getValue()!=JOptionPane.UNINITIALIZED_VALUE;
    }

    private void check() {
        // A null document ends the loop before the first query, so the dialog is hidden without
        // any answer.
        for (int i= 0; document!=null && i<queries.size() && !isCancelled(); i++) {
            Query query= (Query)queries.get(i);
            String text= query.getJoinedText();
            if (text.trim().length()>0) {
                Answer answer= inspector.engine.verify(text);
                // Stored before any character task is posted, so the newline task in appendChar
                // finds the answer.
                answers.put(query, answer);
                String line= answer.text + '\n';
                for (int j= 0; j<line.length(); j++)
                    EventQueue.invokeLater(new AppendCharTask(this, query, line.charAt(j)));
                if (answer.trace!=null) {
                    EventQueue.invokeLater(new InitProgressTask(this, answer.trace.size()));
                    EventQueue.invokeLater(new ConfirmTraceLoadTask(this, answer.trace, 0));
                }
            }
            // i + 1 counts the queries handled so far, including blank ones that were skipped.
            EventQueue.invokeLater(new SetProgressTask(this, i + 1));
        }
        timer.stop();
        // Cleared on the worker thread; the field is volatile so Verifier.isReady sees it on the
        // event thread.
        verifier.verifying= false;
        // Posted last, after every character and progress task of this run.
        EventQueue.invokeLater(new HideDialogTask(this));
    }

    public static ResourceBundle getMessages() {
        return Verifier.getMessages();
    }

    public static Object getLoadWarning() {
        return getMessages().getString("v_loadWarning");
    }

    public static JProgressBar getProgressBar(Verification verification) {
        return verification.progressBar;
    }

    public static JLabel getStatusLabel(Verification verification) {
        return verification.statusLabel;
    }

    public static int getProgress(Verification verification) {
        return verification.progress;
    }

    public static void setProgress(Verification verification, int progress) {
        verification.progress= progress;
    }

    /** Appends a character of the query's answer to the status area; the final newline sets its status. */
    public static void appendChar(Verification verification, Query query, char c) {
        verification.verifier.appendStatus(String.valueOf(c));
        if (c=='\n') {
            // Example: an answer text "ok" posts 'o', 'k' and '\n'; only the third copies the
            // answer's status into the query and repaints the list so the new status shows.
            query.status= ((Answer)verification.answers.get(query)).status;
            Verifier.getQueryList(verification.verifier).repaint();
        }
    }
}
