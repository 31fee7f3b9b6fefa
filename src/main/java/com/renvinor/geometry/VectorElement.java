package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.components.Point3D;
import com.renvinor.projections.Projection;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.Style;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;
import com.renvinor.vectordatasources.VectorDataSource;
import com.renvinor.vectorlayers.VectorLayer;

/**
 * Base class for elements in vector layers. All vector elements are created using certain style, but
 * they can have separate style for different zoom levels. 
 */
public abstract class VectorElement {
	/**
	 * Display state that is precomputed by calculateInternalState and read by renderers.
	 * setInternalState carries zoom and activeStyle over from the previous state.
	 */
	public static class InternalState {
		public Style activeStyle; // style used for display
		public int zoom; // zoom level for which activeStyle currently corresponds to
	}

	/**
	 * Renderers read this field without holding a lock. Replace the whole object with
	 * setInternalState rather than building it up in place.
	 */
	protected volatile InternalState internalState; // internal (precalculated) display state, MUST be thread-safe!
	protected long id = -1;
	protected boolean visible = true;
	protected VectorLayer<?> layer = null; // currently associated layer
	protected VectorDataSource<?> dataSource = null; // currently associated data source
	protected Label label;
	protected StyleSet<?> styleSet; 
	
	/**
	 * custom user data object associated with the element. 
	 */
	public Object userData;

	public VectorElement(final Label label, final StyleSet<?> styleSet, final Object userData) {
		this.label = label;
		this.styleSet = styleSet;
		this.userData = userData;
	}

	/**
	 * @return unique element id. If the element has been created locally (not by VectorDataSource), then id is -1. 
	 */
	public long getId() {
		return id;
	}

	/**
	 * Sets the id for the element. The id should be positive integer. This method is meant to be used
	 * only by VectorDataSource objects when adding elements.
	 * @param id new id for the element. 
	 */
	public void setId(final long id) {
		this.id = id;		
	}
	
	/**
	 * @return Layer this element belongs to or null if not attached
	 */
	public VectorLayer<?> getLayer() {
		return layer;
	}

	/**
	 * @return DataSource this element belongs to or null if not attached
	 */
	public VectorDataSource<?> getDataSource() {
		return dataSource;
	}

	/**
	 * Returns the default label for the element
	 * @return default label or null if none set
	 */
	public Label getLabel() {
		return label;
	}

	/**
	 * Change label for the element
	 * @param label new label
	 */
	public void setLabel(final Label label) {
		if (label == this.label) {
			return;
		}
		this.label = label;
		notifyElementChanged();
	}

	/**
	 * Returns the default StyleSet for the element
	 * @return default StyleSet
	 */
	public StyleSet<?> getStyleSet() {
		return styleSet;
	}

	/**
	 * @return Is element visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @param visible Set element visibility
	 */
	public void setVisible(final boolean visible) {
		if (visible == this.visible) {
			return;
		}
		this.visible = visible;
		notifyElementChanged();
	}

	/**
	 * Attaching the same layer again does nothing, and a different layer throws until
	 * detachFromLayer is called. The internal state is only calculated once the layer has a render
	 * projection.
	 */
	public void attachToLayer(final VectorLayer<?> layer) {
		if (layer == this.layer) {
			return;
		}
		if (this.layer != null) {
			throw new UnsupportedOperationException("Element already attached to layer");
		}
		this.layer = layer;
		if (layer.getRenderProjection() != null) {
			calculateInternalState();
		}
	}

	public void detachFromLayer() {
		layer = null;
	}

	public void attachToDataSource(final VectorDataSource<?> dataSource) {
		if (dataSource == this.dataSource) {
			return;
		}
		if (this.dataSource != null) {
			throw new UnsupportedOperationException("Element already attached to data source");
		}
		this.dataSource = dataSource;
	}

	public void detachFromDataSource() {
		dataSource = null;
	}

	/**
	 * Update the active style for the element
	 * @param zoom zoom level to choose style
	 */
	public synchronized void setActiveStyle(final int zoom) {
		// Before the first calculateInternalState there is no state to update, so the zoom is
		// dropped. A hidden element gets a null activeStyle, which renderers treat as "do not
		// draw".
		if (internalState != null) {
			internalState.zoom = zoom;
			internalState.activeStyle = visible ? styleSet.getZoomStyle(zoom) : null;
		}
	}

	/**
	 * @return Prepared state for element rendering, if available, to be called by renderers
	 */
	public InternalState getInternalState() {
		return internalState;
	}
	
	public abstract void calculateInternalState();

	/**
	 * Zoom and active style are copied from the old state into the new one. Without this,
	 * recalculating geometry would clear the style until the next setActiveStyle call.
	 */
	protected void setInternalState(final InternalState newState) {
		// Swap new and old states, retaining active style
		if (internalState != null) {
			newState.zoom = internalState.zoom;
			newState.activeStyle = internalState.activeStyle;
		}
		internalState = newState;
	}

	/**
	 * Both the layer and the data source are told about the change, and either may be null.
	 * Setters call this only when the value really changes.
	 */
	protected void notifyElementChanged() {
		if (layer != null) {
			layer.onElementChanged(this);
		}
		if (dataSource != null) {
			dataSource.onElementChanged(this);
		}
	}

	/**
	 * The layer's projection takes precedence over the data source's, and the result is null when
	 * the element is attached to neither.
	 */
	protected Projection getProjection() {
		if (layer != null) {
			return layer.getProjection();
		} else if (dataSource != null) {
			return dataSource.getProjection();
		} else {
			return null;
		}
	}
	
	/**
	 * Only a layer supplies a render projection, so a detached element always gets null here.
	 */
	protected RenderProjection getRenderProjection() {
		if (layer != null) {
			return layer.getRenderProjection();
		} else {
			return null;
		}
	}
	
	public abstract Point3D calculateInternalClickPos(Point3D clickPos);
	public abstract Envelope getInternalEnvelope();
}
