package editor;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;

import java.awt.geom.Point2D;

/** The handle at the target end of an edge. */
public class TargetEndpointInspector extends SourceEndpointInspector {

    public TargetEndpointInspector(int size) {
	super(size);
    }

    Element endOf(Edge edge) {
	return edge.getTarget();
    }

    Point2D pointOf(Point2D[] path) {
	return path[path.length - 1];
    }
}
