/*
 * Reads the document's "system" property as ';'-terminated statements and builds one entry for
 * each word of the last "system" list. The entries live in four parallel vectors that share one
 * index per process. Comments are first blanked to spaces. Each statement is then matched either
 * as an instantiation, remembered by its process name, or as a system list. For each listed name,
 * its instantiation supplies the template name and arguments when there is one; otherwise the name
 * itself is taken as the template.
 */
package com.talvitec.model.system;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.util.HashMap;
import java.util.Vector;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The processes declared by the "system" property: instantiations "P = T(args);" and "system A, B;". */
public class ProcessSystem {
    /**
     * Line comments up to the newline, and block comments up to the nearest closing mark, which
     * may span several lines.
     */
    private static final Pattern COMMENT= Pattern.compile("//[^\n]*|/\\*.*?\\*/", Pattern.DOTALL);
    /**
     * Groups: the process name, the template name, and the optional text between the first '(' and
     * the last ')' of the statement.
     */
    private static final Pattern INSTANCE= Pattern.compile("\\s*(\\w+)\\s*=\\s*(\\w+)\\s*(?:\\((.*)\\))?\\s*", Pattern.DOTALL);
    private static final Pattern SYSTEM= Pattern.compile("\\s*system\\s(.*)", Pattern.DOTALL);
    private static final Pattern WORD= Pattern.compile("\\w+");

    private Vector names= new Vector();
    private Vector templates= new Vector();
    private Vector translators= new Vector();
    private Vector offsets= new Vector();

    public ProcessSystem(Document doc) {
        String text= (String)doc.getPropertyValue("system");
        // Comments are blanked, so offsets still point into the property text.
        StringBuffer blanked= new StringBuffer();
        Matcher comment= COMMENT.matcher(text);
        // Every character but a newline becomes a space, so the text keeps its length and its line
        // breaks.
        while (comment.find())
            comment.appendReplacement(blanked, comment.group().replaceAll("[^\n]", " "));
        comment.appendTail(blanked);
        text= blanked.toString();

        HashMap instances= new HashMap();
        Matcher system= null;
        int start= 0;
        // Text after the last ';' is never examined.
        for (int end= text.indexOf(';'); end>=0; end= text.indexOf(';', start)) {
            Matcher instance= INSTANCE.matcher(text).region(start, end);
            Matcher list= SYSTEM.matcher(text).region(start, end);
            // A later instantiation of the same name replaces the earlier one, and a later system
            // list replaces the earlier one; a statement matching neither pattern is skipped.
            if (instance.matches())
                instances.put(instance.group(1), instance.toMatchResult());
            else if (list.matches())
                system= list;
            start= end + 1;
        }
        if (system==null)
            return;
        // Only the words inside the list are scanned, so the commas and spaces between names are
        // skipped: "P = T(1); system P, Q;" gives P from template T with arguments "1", and Q from
        // a template named Q with no arguments.
        Matcher word= WORD.matcher(text).region(system.start(1), system.end(1));
        while (word.find()) {
            MatchResult instance= (MatchResult)instances.get(word.group());
            String templateName= instance==null ? word.group() : instance.group(2);
            String arguments= instance==null || instance.group(3)==null ? "" : instance.group(3);
            Template template= findTemplate(doc, templateName);
            names.add(word.group());
            templates.add(template);
            translators.add(template==null ? null : new Translator((String)template.getPropertyValue("parameter"), arguments));
            offsets.add(instance==null ? word.start() : instance.start(2));
        }
    }

    /**
     * Returns the first top-level node whose name property equals name, cast to a template; null
     * when no node matches.
     */
    private static Template findTemplate(Document doc, String name) {
        for (Node node= doc.getFirst(); node!=null; node= node.getNext())
            if (name.equals(node.getPropertyValue("name")))
                return (Template)node;
        return null;
    }

    public int getProcessCount() {
        return names.size();
    }

    public String getProcessName(int i) {
        return (String)names.get(i);
    }

    /** The process's template; null when no template has the name it gives. */
    public Template getTemplate(int i) {
        return (Template)templates.get(i);
    }

    /** The translator of the process's labels; null when it has no template. */
    public Translator getTranslator(int i) {
        return (Translator)translators.get(i);
    }

    /** Offset in the "system" text of the process's template name. */
    public int getOffset(int i) {
        return (Integer)offsets.get(i);
    }

    public int getProcessIndex(String name) {
        return names.indexOf(name);
    }
}
