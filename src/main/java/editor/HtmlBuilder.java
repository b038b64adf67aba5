/*
 * Builds an HTML fragment in a string buffer. Text is escaped, bold and emphasis tags and
 * blockquotes wrap it, and raw HTML can be added as is. A requested paragraph break is held back
 * and written as two br tags just before the next text, opening tag or raw HTML. A break pending
 * when a blockquote opens is dropped. toString returns everything built so far.
 */
package editor;

final class HtmlBuilder {
    StringBuffer buffer = new StringBuffer ();
    /**
     * True once any content or a blockquote has begun, and false again after endBlockquote. A
     * break is only recorded while this is true, so a break requested before anything is written
     * is ignored.
     */
    private boolean inBlock = false;
    private boolean pendingBreak = false;

    public HtmlBuilder (DiagramEditor editor)
    {
    }

    public final void appendText (String text) {
        flushPendingBreak ();
        boolean wroteSpace = false;
        for (int i = 0, count = text.length (); i < count; ++i) {
            char c = text.charAt (i);
            // Alternating a plain space and &nbsp; keeps runs of spaces visible: three spaces give
            // space, &nbsp;, space.
            if (c == ' ') {
                if (wroteSpace) { 
                    buffer.append ("&nbsp;"); 
                    wroteSpace = false;
                } else {
                    buffer.append (' '); 
                    wroteSpace = true;
                }
            } else {
                wroteSpace = false;
                switch (c) {
                case '>': 
                    buffer.append ("&gt;"); 
                    break;
                case '<': 
                    buffer.append ("&lt;"); 
                    break;
                case '&':
                    buffer.append ("&amp;"); 
                    break;
                case '"':
                    buffer.append ("&quot;");
                    break;
                case '\n':
                    buffer.append ("<br>");
                    buffer.append (c);
                    break;
                default: 
                    // Characters from 160 up are written as decimal references, e.g. 233 becomes
                    // &#233;. Lower values are appended unchanged.
                    int unicode = 0xffff & c;
                    if   (unicode < 160)
                        buffer.append (c); 
                    else {
                        buffer.append ("&#");
                        buffer.append (Integer.toString (unicode));
                        buffer.append (';'); 
                    }
                }
            }
        }
    }

    @Override
    public final String toString () {
        return buffer.toString ();
    }

    /**
     * Called before each piece of content. It writes a held break, then sets inBlock so that later
     * break requests are recorded.
     */
    private void flushPendingBreak () {        
        if   (pendingBreak) {
            buffer.append ("<br><br>");
            pendingBreak = false;
        }
        inBlock = true;
    }
        
    public final void beginBold () {
        flushPendingBreak ();
        buffer.append ("<b>");
    }
    
    /**
     * End tags do not flush. A break marked inside bold text is therefore written after the
     * closing tag, just before the next content.
     */
    public final void endBold () {
        buffer.append ("</b>");
    }
    
    public final void beginEmphasis () {
        flushPendingBreak ();
        buffer.append ("<em>");
    }
    
    public final void endEmphasis () {
        buffer.append ("</em>");
    }

    public final void beginBlockquote () {
        buffer.append ("<blockquote>");
        // Discards any pending break, so no double br is written directly before the blockquote
        // tag.
        pendingBreak = false;
        inBlock = true;
    }

    public final void endBlockquote () {
        buffer.append ("</blockquote>");
        inBlock = false;
    }

    /**
     * Outside content, for example before anything is written or right after endBlockquote, the
     * request is ignored.
     */
    public final void markPendingBreak () {
        if   (inBlock)
            pendingBreak = true;
    }

    /**
     * The HTML is appended without escaping, after any held break.
     */
    public final void appendRaw (String html) {
        flushPendingBreak ();
        buffer.append (html);
    }
}
