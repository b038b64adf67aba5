/*
 * Snaps a template by visiting it with a visitor whose visitElement rounds x and y before
 * descending, so nodes, their properties and the properties' own label positions are all reached.
 */
package com.talvitec.model.core2;

/** Rounds every x and y in a template to the nearest multiple of the spacing. */
public final class SnapCommand implements Command {
    private final Template template;
    private final int spacing;

    public SnapCommand(Template template, int spacing) {
        this.template = template;
        this.spacing = spacing;
    }

    public final void execute() {
        template.acceptSafe(new AbstractVisitor() {
            @Override
            public void visitElement(Element element) {
                snap(element, "x");
                snap(element, "y");
                super.visitElement(element);
            }
        });
    }

    private void snap(Element element, String name) {
        Integer value = (Integer) element.getPropertyValue(name);
        if (value != null) {
            // With spacing 10, a value of 14 gives round(1.4) * 10 = 10, and a value of 15 gives
            // round(1.5) * 10 = 20.
            int snapped = (int) Math.round(value.doubleValue() / spacing) * spacing;
            // The value may come from the prototype; only a changed value is written, locally.
            if (snapped != value)
                element.setProperty(name, snapped);
        }
    }
}
