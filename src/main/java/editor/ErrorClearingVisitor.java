package editor;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Element;

/** Removes the parse errors ("errors" property) from every element and property it visits. */
public final class ErrorClearingVisitor extends AbstractVisitor {
    public final void visitElement (Element element) {
        if (element.getPropertyValue ("errors") != null) {
            element.setProperty ("errors", null);
        }
        super.visitElement (element);
    }
}
