package com.talvitec.gui.simulator;

import com.talvitec.engine.State;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.ProcessSystem;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import editor.ProcessPanel;

/** The simulator tab: the trace's states on the left, one panel per process of the system on the right. */
public class Simulator extends JPanel
    implements ListSelectionListener {
    public Trace trace = new Trace();
    public JComponent mainArea = new JPanel();
    /** Indexed like the system's processes. */
    public ProcessPanel[] processDisplayPanel = new ProcessPanel[0];
    private ProcessSystem system;
    private JList stateList = new JList(trace);

    public Simulator() {
        super(new BorderLayout());
        mainArea.setLayout(new BoxLayout(mainArea, BoxLayout.Y_AXIS));
        stateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        stateList.addListSelectionListener(this);
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(stateList), new JScrollPane(mainArea)), "Center");
    }

    /** Shows each process's template with its labels translated; the trace and its selection stay. */
    public final void setSystem(ProcessSystem paramSystem) {
        system = paramSystem;
        mainArea.removeAll();
        processDisplayPanel = new ProcessPanel[system.getProcessCount()];
        for (int i = 0; i < processDisplayPanel.length; i++) {
            Template template = system.getTemplate(i);
            ProcessPanel panel = new ProcessPanel(this, system.getProcessName(i), system.getTranslator(i));
            panel.template = template;
            panel.graphView.setDocument(template == null ? null : template.getDocument());
            panel.graphView.setTemplate(template);
            processDisplayPanel[i] = panel;
            mainArea.add(panel);
        }
        if (stateList.getSelectedIndex() >= 0) {
            selectState(stateList.getSelectedIndex());
        }
        refresh();
    }

    public final ProcessSystem getSystem() {
        return system;
    }

    /** Selects state i and marks in each process its location and the edge taken into it. */
    public final void selectState(int i) {
        stateList.setSelectedIndex(i);
        stateList.ensureIndexIsVisible(i);
        State state = trace.getState(i);
        // A trace of an earlier system may hold fewer processes than there are panels.
        for (int p = 0; p < Math.min(processDisplayPanel.length, state.locations.length); p++) {
            processDisplayPanel[p].inspectLocation(state.locations[p]);
            processDisplayPanel[p].inspectEdge(state.edges[p]);
        }
        mainArea.repaint();
    }

    public final void refresh() {
        revalidate();
        repaint();
    }

    public final void valueChanged(ListSelectionEvent paramEvent) {
        if (!paramEvent.getValueIsAdjusting() && stateList.getSelectedIndex() >= 0) {
            selectState(stateList.getSelectedIndex());
        }
    }
}
