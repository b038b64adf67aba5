// Stand-in for the verification engine, a separate server program that is not rebuilt here.
package com.talvitec.engine;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.system.ProcessSystem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the real engine (a separate server program): reports plain problems and answers
 * reachability by breadth-first search over the location graphs, ignoring guards, clocks and syncs.
 */
public class Engine {
    private static final Pattern REACHABLE= Pattern.compile("\\s*E<>\\s*(\\w+)\\.(\\w+)\\s*");
    private static final Pattern UNREACHABLE= Pattern.compile("\\s*A\\[\\]\\s*not\\s+(\\w+)\\.(\\w+)\\s*");
    private static final String[] EDGE_LABELS= { "select", "guard", "synchronisation", "assignment" };

    private ProcessSystem system;
    private volatile boolean cancelled;

    /** Compiles the document; returns the Vector of Problem. */
    public Vector compile(Document doc) {
        Vector problems= new Vector();
        ProcessSystem processes= new ProcessSystem(doc);
        Property systemProperty= doc.getProperty("system");
        String text= (String)systemProperty.getValue();
        for (int i= 0; i<processes.getProcessCount(); i++) {
            if (processes.getTemplate(i)==null) {
                int start= processes.getOffset(i);
                int end= start;
                while (end<text.length() && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end)=='_'))
                    end++;
                problems.add(problem(systemProperty, text, start, end,
                    "No template named " + text.substring(start, end) + " for process " + processes.getProcessName(i)));
            }
        }
        checkParentheses(doc, "declaration", problems);
        for (Node template= doc.getFirst(); template!=null; template= template.getNext()) {
            checkParentheses(template, "declaration", problems);
            checkParentheses(template, "parameter", problems);
            HashSet names= new HashSet();
            for (Node child= template.getFirst(); child!=null; child= child.getNext()) {
                if (child instanceof Location) {
                    Property name= child.getProperty("name");
                    String value= (String)name.getValue();
                    if (value.trim().length()>0 && !names.add(value.trim()))
                        problems.add(problem(name, value, 0, value.length(), "Duplicate location name " + value.trim()));
                    checkParentheses(child, "invariant", problems);
                } else if (child instanceof Edge) {
                    for (String label : EDGE_LABELS)
                        checkParentheses(child, label, problems);
                }
            }
        }
        system= problems.isEmpty() ? processes : null;
        return problems;
    }

    private static void checkParentheses(Element element, String label, Vector problems) {
        Property property= element.getProperty(label);
        String text= (String)property.getValue();
        int[] open= new int[text.length()];
        int depth= 0;
        for (int i= 0; i<text.length(); i++) {
            if (text.charAt(i)=='(')
                open[depth++]= i;
            else if (text.charAt(i)==')') {
                if (depth==0)
                    problems.add(problem(property, text, i, i + 1, "Unmatched ')'"));
                else
                    depth--;
            }
        }
        for (int i= 0; i<depth; i++)
            problems.add(problem(property, text, open[i], open[i] + 1, "Unclosed '('"));
    }

    private static Problem problem(Property property, String text, int start, int end, String message) {
        return new Problem(property.getPath(), line(text, start), column(text, start), line(text, end), column(text, end), message);
    }

    private static int line(String text, int offset) {
        int line= 1;
        for (int i= 0; i<offset; i++)
            if (text.charAt(i)=='\n')
                line++;
        return line;
    }

    private static int column(String text, int offset) {
        return offset - text.lastIndexOf('\n', offset - 1);
    }

    /** The last compiled system; null when the last compile found problems. */
    public ProcessSystem getSystem() {
        return system;
    }

    /** Answers "E<> P.L" and "A[] not P.L"; anything else, or a cancelled search, gets status 3. */
    public Answer verify(String query) {
        cancelled= false;
        Answer answer= new Answer();
        answer.status= 3;
        Matcher reachable= REACHABLE.matcher(query);
        Matcher unreachable= UNREACHABLE.matcher(query);
        Matcher matcher= reachable.matches() ? reachable : unreachable.matches() ? unreachable : null;
        int process= matcher==null ? -1 : system.getProcessIndex(matcher.group(1));
        if (process<0) {
            answer.text= "The engine stand-in can't decide this query.";
            return answer;
        }
        Vector trace= search(process, matcher.group(2));
        if (cancelled) {
            answer.text= "Verification cancelled.";
        } else {
            answer.trace= trace;
            answer.status= (matcher==reachable)==(trace!=null) ? 1 : 2;
            answer.text= answer.status==1 ? "Property is satisfied." : "Property is not satisfied.";
        }
        return answer;
    }

    public void cancel() {
        cancelled= true;
    }

    /** The trace to the first state where the process is in the named location; null if none or cancelled. */
    private Vector search(int process, String locationName) {
        int count= system.getProcessCount();
        Vector[] edges= new Vector[count];
        Location[] initial= new Location[count];
        for (int i= 0; i<count; i++) {
            edges[i]= new Vector();
            for (Node child= system.getTemplate(i).getFirst(); child!=null; child= child.getNext()) {
                if (child instanceof Location) {
                    if (initial[i]==null || child.hasFlag("init") && !initial[i].hasFlag("init"))
                        initial[i]= (Location)child;
                } else if (child instanceof Edge)
                    edges[i].add(child);
            }
        }
        LinkedList queue= new LinkedList();
        HashSet seen= new HashSet();
        queue.add(new Step(initial, null, -1, null));
        seen.add(Arrays.asList(initial));
        while (!queue.isEmpty() && !cancelled) {
            Step step= (Step)queue.removeFirst();
            Location[] locations= step.state.locations;
            Location location= locations[process];
            if (location!=null && locationName.equals(location.getPropertyValue("name")))
                return step.getTrace();
            for (int i= 0; i<count; i++) {
                for (int j= 0; j<edges[i].size(); j++) {
                    Edge edge= (Edge)edges[i].get(j);
                    if (edge.getSource()==locations[i] && edge.getTarget()!=null) {
                        Location[] next= locations.clone();
                        next[i]= edge.getTarget();
                        if (seen.add(Arrays.asList(next)))
                            queue.add(new Step(next, edge, i, step));
                    }
                }
            }
        }
        return null;
    }

    private static final class Step {
        private State state= new State();
        private Step previous;

        Step(Location[] locations, Edge edge, int process, Step previous) {
            state.locations= locations;
            state.edges= new Edge[locations.length];
            if (edge!=null)
                state.edges[process]= edge;
            this.previous= previous;
        }

        Vector getTrace() {
            Vector trace= new Vector();
            for (Step step= this; step!=null; step= step.previous)
                trace.add(0, step.state);
            return trace;
        }
    }
}
