/*
 * Builds a JTree of a document's parts and keeps it in step with two ElementHolders. A new
 * document in the first holder moves the model listener to it and rebuilds. A new value in the
 * selection holder selects the matching node, and a click in the tree writes the clicked element
 * back to that holder. The updating flag stops each direction from echoing into the other. The
 * nodes map, refilled on each rebuild, lets select and the rename handler find a node without
 * searching.
 */
package editor;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/** The tree of a document's declarations and templates, kept in step with the selection holder. */
public final class TemplateTreeView extends JTree implements Observer, TreeSelectionListener {
    private ElementHolder documentHolder;
    private ElementHolder selection;
    private Document document;
    /**
     * Maps each element shown, the document included, to its tree node; it is cleared and refilled
     * by every rebuild.
     */
    private Map nodes = new HashMap();
    /** Set while the tree itself changes, so that no selection goes back to the holder */
    private boolean updating;

    /**
     * A template rename repaints only that template's node, while inserting or removing a direct
     * child of the document rebuilds the whole tree, because the list of templates changes.
     */
    private EventListener documentListener = new AbstractEventListener() {
            public void propertyChanged(Property property, String name, Object orig, Object next) {
                if (name.equals("name") && property.getParent() instanceof Template)
                    ((DefaultTreeModel) getModel()).nodeChanged((DefaultMutableTreeNode) nodes.get(property.getParent()));
            }
            public void afterInsertion(Node parent, Node child) {
                if (parent instanceof Document)
                    rebuild();
            }
            public void afterRemoval(Node parent, Node child) {
                if (parent instanceof Document)
                    rebuild();
            }
        };

    public TemplateTreeView(ElementHolder document, ElementHolder selection) {
        documentHolder = document;
        this.selection = selection;
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        addTreeSelectionListener(this);
        document.addObserver(this);
        selection.addObserver(this);
        // Builds the first tree from whatever the document holder holds now, which may be null.
        setDocument((Document) document.value);
    }

    /**
     * Only the two holders are observed: the document holder's value is a Document, and any other
     * update is treated as a new selection.
     */
    public void update(Observable holder, Object value) {
        if (holder == documentHolder)
            setDocument((Document) value);
        else
            select((Element) value);
    }

    public void valueChanged(TreeSelectionEvent event) {
        // Ignores events raised while code changes the tree, and ignores cleared selections, so
        // clearing the tree never empties the holder.
        if (!updating && event.getNewLeadSelectionPath() != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getNewLeadSelectionPath().getLastPathComponent();
            updating = true;
            try {
                // The flag stays set during setValue, so if the holder calls back into select,
                // select returns at once instead of reselecting.
                selection.setValue(node.getUserObject());
            } finally {
                updating = false;
            }
        }
    }

    /**
     * A template shows its name, or nothing when the name is unset. A property shows "System
     * declarations" for system and "Declarations" otherwise. The root shows "Project", or nothing
     * when there is no document.
     */
    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focus) {
        Object element = ((DefaultMutableTreeNode) value).getUserObject();
        if (element instanceof Template) {
            Object name = ((Template) element).getPropertyValue("name");
            return name == null ? "" : name.toString();
        }
        if (element instanceof Property)
            return ((Property) element).getName().equals("system") ? "System declarations" : "Declarations";
        return element == null ? "" : "Project";
    }

    private void setDocument(Document document) {
        // Detaches from the old document before attaching to the new one, so events from a
        // replaced document no longer reach the tree.
        if (this.document != null)
            this.document.removeListener(documentListener);
        this.document = document;
        if (document != null)
            document.addListener(documentListener);
        rebuild();
    }

    /**
     * Row order is fixed: the global declaration, then each template followed by its own
     * declaration, then the system. With a null document only the root is built.
     */
    private void rebuild() {
        nodes.clear();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(document);
        if (document != null) {
            add(root, document.getLocalProperty("declaration"));
            for (Node child = document.getFirst(); child != null; child = child.getNext()) {
                if (child instanceof Template)
                    add(add(root, child), child.getLocalProperty("declaration"));
            }
            add(root, document.getLocalProperty("system"));
        }
        // The root is mapped even for a null document; for example, with no document, a null
        // selection finds the lone root and selects it.
        nodes.put(document, root);
        // Replacing the model and expanding rows can fire selection events, and the flag keeps
        // them from reaching the holder.
        updating = true;
        try {
            setModel(new DefaultTreeModel(root));
            // getRowCount grows as each row expands, so this single pass opens every nested level.
            for (int row = 0; row < getRowCount(); row++)
                expandRow(row);
        } finally {
            updating = false;
        }
        // Reapplies the holder's current selection to the new nodes, since the old nodes are gone.
        select((Element) selection.value);
    }

    /**
     * Wraps the element in a new node under the parent and records it in the map. The node is
     * returned so a template's node can receive its declaration child.
     */
    private DefaultMutableTreeNode add(DefaultMutableTreeNode parent, Element element) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(element);
        parent.add(node);
        nodes.put(element, node);
        return node;
    }

    /** Selects the node of element, or nothing when it is not in the tree. */
    private void select(Element element) {
        // Returns when the change started from a click in the tree, so the holder's echo leaves
        // the selection alone.
        if (updating)
            return;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.get(element);
        updating = true;
        try {
            // An element with no node, such as anything inside a template, clears the tree's
            // selection.
            if (node == null)
                clearSelection();
            else
                setSelectionPath(new TreePath(node.getPath()));
        } finally {
            updating = false;
        }
    }
}
