package com.renvinor.layers;

import com.renvinor.components.Components;
import com.renvinor.projections.Projection;
import com.renvinor.renderers.components.MapTileDrawData;
import com.renvinor.renderers.components.MapTileProxy;
import com.renvinor.renderers.components.MapTileQuadTreeNode;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.utils.Const;

import java.util.List;

public abstract class TileLayer extends Layer {
	// Layer parameters - default values
	protected boolean memoryCaching = true;
	protected boolean persistentCaching = false;
	protected int fetchPriority = 0;

	protected final int minZoom;
	protected final int maxZoom;
	protected final int id;
	protected final long tileIdOffset;

	/**
	 * Each layer id gets its own block of tile ids. For example, id 2 starts at 2 *
	 * Const.TILE_ID_OFFSET, so tiles from different layers do not collide as long as per-layer
	 * tile numbers stay below that offset.
	 */
	protected TileLayer(final Projection proj, final int minZoom, final int maxZoom, final int id) {
		super(proj);

		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
		this.id = id;

		// The multiplication is done in int before widening to long, so a large id times the
		// offset can overflow.
		this.tileIdOffset = this.id * Const.TILE_ID_OFFSET;
	}

	public int getId() {
		return id;
	}

	public long getTileIdOffset() {
		return tileIdOffset;
	}

	public int getMinZoom() {
		return minZoom;
	}

	public int getMaxZoom() {
		return maxZoom;
	}

	public boolean isMemoryCaching() {
		return memoryCaching;
	}

	public void setMemoryCaching(final boolean flag) {
		this.memoryCaching = flag;
	}

	public boolean isPersistentCaching() {
		return persistentCaching;
	}

	public void setPersistentCaching(final boolean flag) {
		this.persistentCaching = flag;
	}

	public int getFetchPriority() {
		return fetchPriority;
	}

	public void setFetchPriority(final int priority) {
		this.fetchPriority = priority;
	}

	/**
	 * Return the timestamp of the currently visible tiles
	 * @return timestamp defining drawn tiles
	 */
	public abstract long getVisibleTilesTimeStamp();

	/**
	 * Return list of currently visible tiles.
	 * @return list of MapTileDrawData objects
	 */
	public abstract List<MapTileDrawData> getVisibleTiles();

	/**
	 * Override baseclass method, cleanup old tiles when projection changes.
	 */
	@Override
	public void setRenderProjection(final RenderProjection renderProjection) {
		// Visible tiles are cleared before the update because tiles computed under the old
		// projection are not valid under the new one. Setting the same projection again does
		// nothing.
		if (renderProjection != this.renderProjection) {
			this.renderProjection = renderProjection;
			setVisibleTiles(null);
			updateVisibleTiles();
		}
	}

	public abstract boolean getTilePreloading();

	/**
	 * This has no effect while the layer has no components, i.e. before it is added to a map.
	 */
	public void updateVisibleTiles() {
		Components components = getComponents();
		if (components != null) {
			components.mapRenderers.getMapRenderer().layerChanged(this);
		}
	}

	public abstract void setVisibleTiles(List<MapTileDrawData> mapTileDrawDataList);

	/**
	 * Resolve tile for MapTileQuadTreeNode
	 * @param node quad tree node to resolve
	 * @param proxies list of proxies used for substituting unfinished tiles
	 */
	public abstract boolean resolveTile(MapTileQuadTreeNode node, List<MapTileProxy> proxies);
}
