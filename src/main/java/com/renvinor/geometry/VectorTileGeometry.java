/*
 * Wraps geometry whose display state was already computed elsewhere into an element that carries
 * that state and one fixed style. The constructor builds a new polygon, line or point state object
 * from the fields of the given one and sets its active style directly. The overrides then keep
 * that state as it is: zoom changes, layer attachment and recalculation do nothing, and click
 * position and envelope are reported as null.
 */
package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.components.Point3D;
import com.renvinor.style.Style;

/**
 * internal class.
 * only internal state is populated
 */
public class VectorTileGeometry extends Geometry {

    public VectorTileGeometry(Geometry.GeometryInternalState internalState, Style style, Object userData) {
        // Label and style set are passed as null, so the style lives only in the internal state.
        super(null, null, userData);
        // create new internal state as a copy of the given one
        if (internalState instanceof Polygon.PolygonInternalState) {
            Polygon.PolygonInternalState iState = (Polygon.PolygonInternalState) internalState;
            this.internalState = new Polygon.PolygonInternalState(iState.origin, iState.vertices, iState.uvs, iState.lines, iState.points);
        } else if (internalState instanceof Line.LineInternalState) {
            Line.LineInternalState iState = (Line.LineInternalState) internalState;
            this.internalState = new Line.LineInternalState(iState.lines, iState.points);
        } else if (internalState instanceof Point.PointInternalState) {
            Point.PointInternalState iState = (Point.PointInternalState) internalState;
            this.internalState = new Point.PointInternalState(iState.points);
        }
        // Set style directly to internal state
        this.internalState.activeStyle = style;        
    }
    
    /**
     * Ignoring the zoom keeps the constructor's style; the base version would instead look the
     * style up in the style set, which is null here.
     */
    @Override
    public void setActiveStyle(int zoom) {
        // NOP       
    }

    @Override
    public void calculateInternalState() {
        // NOP        
    }

    @Override
    public Point3D calculateInternalClickPos(Point3D clickPos){
        // NOP
        return null;
    }

    @Override
    public Envelope getInternalEnvelope(){
        // NOP
        return null;
    }

    public String toString() {
        return "VectorTileGeometry";
    }
}
