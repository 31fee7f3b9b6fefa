/*
 * Draws the text elements of a text layer as textured billboards that fade in and out. synchronize
 * runs on the GL thread: it marks which texts are shown, builds textures for new or changed texts,
 * advances each record's alpha and deletes textures once they have faded out. textMap is the state
 * it shares with draw, drawPicking and dispose, which only read the records it leaves.
 * isSynchronized reports false while textures are still pending or a fade is under way, so
 * synchronize is expected to be called again before drawing is final.
 */
package com.renvinor.renderers.layers;

import com.renvinor.components.CameraState;
import com.renvinor.components.Point3D;
import com.renvinor.components.TextureInfo;
import com.renvinor.geometry.Text;
import com.renvinor.geometry.VectorElement;
import com.renvinor.renderers.components.PickingState;
import com.renvinor.renderers.utils.BillBoardVertexBuilder;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.Style;
import com.renvinor.style.TextStyle;
import com.renvinor.utils.FloatVertexBuffer;
import com.renvinor.utils.GLUtils;
import com.renvinor.utils.Matrix;
import com.renvinor.vectorlayers.TextLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class TextLayerRenderer extends BillBoardLayerRenderer {
	/**
	 * Stands in when the layer is hidden or returns no list, so every existing record is left
	 * unmarked and fades out.
	 */
	private static final List<Text> EMPTY_TEXT_LIST = new ArrayList<Text>();

	/**
	 * One GL texture built from a text's TextInfo, plus its fade state; the TextInfo is kept to
	 * detect when the text's content changes.
	 */
	private static class TextRecord {
		final Text.TextInfo textInfo;
		final int texture;
		final TextureInfo textureInfo;

		/**
		 * Fade level from 0 (invisible) to 1, stepped from lastTimestamp, the time of the last
		 * update.
		 */
		float alpha;
		boolean visible;
		long lastTimestamp;

		TextRecord(final Text.TextInfo textInfo, final int texture, final TextureInfo textureInfo) {
			this.textInfo = textInfo;
			this.texture = texture;
			this.textureInfo = textureInfo;
			
			alpha = 0;
			visible = false;
			lastTimestamp = System.currentTimeMillis();
		}
	}
	
	private final FloatVertexBuffer elementVertexBuf = new FloatVertexBuffer();
	private final FloatVertexBuffer elementTexCoordBuf = new FloatVertexBuffer();

	private final BillBoardVertexBuilder vertexBuilder;
	private final TextLayer layer;
	/**
	 * Keyed by element; a record stays after its element stops being visible until its alpha
	 * reaches 0, so draw can fade it out.
	 */
	private Map<Text, TextRecord> textMap = new HashMap<Text, TextRecord>();

	private boolean layerSynchronized = false;
	
	public TextLayerRenderer(final TextLayer layer, final RenderProjection renderProjection) {
		super(renderProjection);

		this.layer = layer;
		this.vertexBuilder = new BillBoardVertexBuilder(renderProjection);
	}

	@Override
	public void synchronize(final GL10 gl) {
		List<Text> elements = null;

		if (layer.isVisible()) {
			elements = layer.getVisibleElements();
		}

		if (elements == null) {
			elements = EMPTY_TEXT_LIST;
		}

		// Update timestamp - should not change within snyc cycle
		final long timestamp = System.currentTimeMillis();
		// First clear visible flag for all items
		for (Iterator<Map.Entry<Text, TextRecord>> it = textMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Text, TextRecord> entry = it.next();
			TextRecord textRecord = entry.getValue();
			textRecord.visible = false;
		}

		// Assumed true, then cleared by any step that leaves work for a later call.
		layerSynchronized = true;

		// How many textures to create per frame
		int synchronizeLimit = 4;

		// Update new items
		final boolean textFading = layer.isTextFading();
		for (Text element: elements) {
			// Skip if not styled
			final Style activeStyle = element.getInternalState().activeStyle;
			// Unstyled or hidden elements get no record marked visible, so any old record fades
			// out.
			if (activeStyle == null || !element.getInternalState().visible) {
				continue;
			}
			Text.TextInfo textInfo = element.getInternalState().textInfo;
			if (textInfo != null) {
				TextRecord textRecord = textMap.get(element);
				float alpha = 0f;
				// A new record starts at alpha 0 with the current time, so its first alpha step is
				// zero.
				long lastTimestamp = timestamp;
				if (textRecord != null) {
					// Restore old alpha and timestamp for existing record
					alpha = textRecord.alpha;
					lastTimestamp = textRecord.lastTimestamp;
					// Check if text record is not matching current textInfo, try to remove
					if (!textInfo.equals(textRecord.textInfo)) {
						// Replacing a changed text frees the old texture only while the per-call
						// texture budget lasts; the rebuild below spends it.
						if (synchronizeLimit > 0) {
							GLUtils.deleteTexture(gl, textRecord.texture);
							textRecord = null;
						} else {
							// The old texture stays for this cycle, so another synchronize pass is needed.
							layerSynchronized = false;
						}
					}
				}

				// At most four textures are built per call; with ten new texts, calls one and two
				// build four each and call three the last two, layerSynchronized staying false
				// until then.
				if (textRecord == null && synchronizeLimit > 0) {
					--synchronizeLimit;

					TextureInfo textureInfo = textInfo.createTextureInfo();

					int texture = GLUtils.buildMipmaps(gl, textureInfo.bitmap);
					
					// Clamping to the edge stops texels from wrapping onto the opposite side of
					// the billboard.
					gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
					gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

					textRecord = new TextRecord(textInfo, texture, textureInfo);

					textMap.put(element, textRecord);

					// The bitmap is no longer needed once the texture is built; textureInfo is
					// kept for the billboard's size and texture coordinates.
					textureInfo.bitmap.recycle();
				}

				if (textRecord != null) {
					textRecord.visible = true;
					textRecord.alpha = alpha;
					textRecord.lastTimestamp = lastTimestamp;
				} else {
					// No record could be built within the budget, so this text is not drawn yet
					// and another pass is needed.
					layerSynchronized = false;
				}
			}
		}

		// Process old and new items and delete old if alpha zero
		for (Iterator<Map.Entry<Text, TextRecord>> it = textMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Text, TextRecord> entry = it.next();
			TextRecord textRecord = entry.getValue();
			
			// A full fade takes 400 ms; 100 ms since the last update gives a step of 0.25.
			final float alphaStep = (timestamp - textRecord.lastTimestamp) / 400.0f;
			textRecord.lastTimestamp = timestamp;

			// If text is visible
			if (textRecord.visible) {
				// Addjust alpha
				if (textFading) {
					textRecord.alpha += alphaStep;
					// Check if still fading in
					if (textRecord.alpha < 1) {
						layerSynchronized = false;
					} else {
						textRecord.alpha = 1;
					}
				} else {
					textRecord.alpha = 1;
				}
			} else {
				if (textFading) {
					textRecord.alpha -= alphaStep;
					// Check if still fading out
					if (textRecord.alpha > 0) {
						layerSynchronized = false;
					} else {
						textRecord.alpha = 0;
					}
				} else {
					textRecord.alpha = 0;
				}

				// Delete if fully faded out
				if (textRecord.alpha == 0) {
					GLUtils.deleteTexture(gl, textRecord.texture);
					// Removing through the iterator is the only way to drop entries while
					// iterating over textMap.
					it.remove();
				}
			}
		}
	}

	@Override
	public boolean isSynchronized() {
		return layerSynchronized;
	}

	@Override
	public void dispose(final GL10 gl) {
		// Frees every texture, including those of records still fading out.
		for (TextRecord textRecord : textMap.values()) {
			GLUtils.deleteTexture(gl, textRecord.texture);
		}
		textMap.clear();
	}

	@Override
	public void draw(final GL10 gl, final CameraState camera, final Pass pass) {
		// Z-ordered layers are drawn only in the overlay pass, others only in the remaining
		// passes.
		if ((pass == Pass.OVERLAY) != layer.isZOrdered()) {
			return;
		}

		if (textMap.isEmpty()) {
			return;
		}

		vertexBuilder.setCamera(camera);

		gl.glColor4f(1, 1, 1, 1);

		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// Set modelview to identity
		gl.glPushMatrix();
		// The pushed matrix is restored after the loop, so the caller's modelview is unchanged.
		gl.glLoadIdentity();

		// Render each text
		for (Iterator<Map.Entry<Text, TextRecord>> it = textMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Text, TextRecord> entry = it.next();
			Text element = entry.getKey();
			TextRecord textRecord = entry.getValue();

			// Skip if not styled
			final Text.TextInfo textInfo = textRecord.textInfo;
			final TextStyle activeStyle = textInfo.textStyle;
			if (activeStyle == null) {
				continue;
			}
			
			// Position and frame come from the element's current state, so moved text follows
			// without rebuilding its texture.
			Text.TextInternalState textState = element.getInternalState();

			// Clear buffers, add vertices and texture coordinates
			elementVertexBuf.clear();
			elementTexCoordBuf.clear();
			// Skipped when the builder produces no vertices for this camera.
			if(!vertexBuilder.generateElementVertices(element, activeStyle, textState.pos, textState.localFrameMatrix, textState.rotationDeg, elementVertexBuf, textRecord.textureInfo, elementTexCoordBuf)){
				continue;
			}

			// Bind texture
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textRecord.texture);

			// Draw vertex buffer
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, elementVertexBuf.build(0, elementVertexBuf.size()));

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, elementTexCoordBuf.build(0, elementTexCoordBuf.size()));

			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			// Scaling all four channels by alpha fades the texture; at alpha 0.5 each texel's
			// color and alpha are halved.
			gl.glColor4f(textRecord.alpha, textRecord.alpha, textRecord.alpha, textRecord.alpha);
			// Three floats per vertex, so the vertex count is the buffer size divided by 3.
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, elementVertexBuf.size() / 3);
		}

		// Set modelview back
		gl.glPopMatrix();

		// Restores white and the client state so later renderers start from defaults.
		gl.glColor4f(1, 1, 1, 1);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	@Override
	public Point3D calculateElementLabelPos(VectorElement element, CameraState camera, Point3D defaultPos) {
		// Other element types keep the caller's default position.
		if (!(element instanceof Text)) {
			return defaultPos;
		} 
		
		final Text text = (Text) element;
		final TextStyle textStyle = (TextStyle) text.getInternalState().activeStyle;
		Text.TextInfo textInfo = text.getInternalState().textInfo;
		double[] viewMatrix = new double[16];
		vertexBuilder.setCamera(camera);

		// Rotation 0 is passed, so the label point ignores the text's rotation; null is returned
		// when the builder fails.
		if(!vertexBuilder.calculateElementMVMatrix(text, textStyle, text.getInternalState().pos, text.getInternalState().localFrameMatrix, 0, textInfo.textureWidth, textInfo.textureHeight, viewMatrix)){
			return null;
		}

		double[] inverseViewMatrix = new double[16];
		Matrix.invertM(inverseViewMatrix, 0, camera.modelviewMatrix, 0);

		// Slots 0 to 3 hold the input point and 4 to 7 the intermediate result; a label anchor X
		// of 1 gives a local x of -0.5.
		double[] point = new double[] { -textStyle.labelAnchorX * 0.5, -textStyle.labelAnchorY * 0.5, 0, 1, 0, 0, 0, 0 };
		// The element's modelview moves the point into view space, then the inverted camera
		// modelview maps it back to world space.
		Matrix.multiplyMV(point, 4, viewMatrix, 0, point, 0);
		Matrix.multiplyMV(point, 0, inverseViewMatrix, 0, point, 4);

		return new Point3D(point[0], point[1], point[2]);
	}

	@Override
	public void drawPicking(final GL10 gl, final CameraState camera, final PickingState picking, final Pass pass) {
		// Check for matching pass
		if ((pass == LayerRenderer.Pass.OVERLAY) != layer.isZOrdered()) {
			return;
		}

		// Picking draws flat shapes with the color set by picking.bindElement, so texturing is
		// turned off.
		gl.glDisable(GL10.GL_TEXTURE_2D);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// Set modelview to identity
		gl.glPushMatrix();
		gl.glLoadIdentity();

		// Render each billboard
		for (Iterator<Map.Entry<Text, TextRecord>> it = textMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Text, TextRecord> entry = it.next();
			Text element = entry.getKey();
			TextRecord textRecord = entry.getValue();

			// Skip if not styled
			final Text.TextInfo textInfo = textRecord.textInfo;
			final TextStyle activeStyle = textInfo.textStyle;
			// Only styles with picking enabled take part in picking.
			if (activeStyle == null || !activeStyle.pickingMode) {
				continue;
			}

			Text.TextInternalState textState = element.getInternalState();

			// Clear buffers, add vertices and texture coordinates
			elementVertexBuf.clear();
			elementTexCoordBuf.clear();
			if(!vertexBuilder.generateElementVertices(element, activeStyle, textState.pos, textState.localFrameMatrix, textState.rotationDeg, elementVertexBuf, textRecord.textureInfo, elementTexCoordBuf)){
				continue;
			}

			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, elementVertexBuf.build(0, elementVertexBuf.size()));

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			// Binds this element's picking identity before its triangles are drawn, so hits can be
			// traced back to it.
			picking.bindElement(gl, element);

			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, elementVertexBuf.size() / 3);
		}

		// Set modelview back
		gl.glPopMatrix();
	}
}
