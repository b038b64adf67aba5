package com.talvitec.model.system;

import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Translates a template's labels for one process, replacing each parameter name by its argument. */
public class Translator {
    private static final Pattern NAME= Pattern.compile("(\\w+)\\s*(\\[[^\\]]*\\]\\s*)*$");
    private static final Pattern WORD= Pattern.compile("\\w+");

    private HashMap arguments= new HashMap();

    public Translator(String parameters, String arguments) {
        Vector names= split(parameters);
        Vector values= split(arguments);
        for (int i= 0; i<names.size() && i<values.size(); i++) {
            // The name is the last word, only array sizes after it: "int &x", "int a[3]", "int[0,3] k".
            Matcher name= NAME.matcher((String)names.get(i));
            if (name.find())
                this.arguments.put(name.group(1), values.get(i));
        }
    }

    public String translate(String text) {
        StringBuffer result= new StringBuffer();
        Matcher word= WORD.matcher(text);
        while (word.find()) {
            String argument= (String)arguments.get(word.group());
            word.appendReplacement(result, Matcher.quoteReplacement(argument==null ? word.group() : argument));
        }
        word.appendTail(result);
        return result.toString();
    }

    /** Splits a list at its top-level commas, so "f(1, 2), 3" gives two trimmed parts. */
    private static Vector split(String list) {
        Vector parts= new Vector();
        int depth= 0;
        int start= 0;
        for (int i= 0; i<=list.length(); i++) {
            char c= i<list.length() ? list.charAt(i) : ',';
            if (c=='(' || c=='[' || c=='{')
                depth++;
            else if (c==')' || c==']' || c=='}')
                depth--;
            else if (c==',' && depth==0) {
                String part= list.substring(start, i).trim();
                if (part.length()>0)
                    parts.add(part);
                start= i + 1;
            }
        }
        return parts;
    }
}
