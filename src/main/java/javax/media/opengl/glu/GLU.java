/*
 * Static entry points for GLU polygon tessellation. Each call casts the GLUtessellator handle to
 * GLUtessellatorImpl and forwards to the method of the same name, so only handles from gluNewTess
 * work; any other implementation throws ClassCastException at the cast. In GLU's usual order, a
 * caller creates a tessellator, registers callbacks, opens a polygon, adds vertices inside
 * begin/end contour pairs, closes the polygon, and then deletes it. The handle carries all
 * tessellation state between these calls; this class keeps none.
 */
package javax.media.opengl.glu;

import com.sun.opengl.impl.glu.tessellator.GLUtessellatorImpl;

/**
 * GLU serves as an entry point for the tessellation functionality
 * of the OpenGL Utility Library (GLU).
 */

public class GLU {
  /**
   * Its body is empty, and each public method calls it before using the tessellator.
   */
  private static final void validateGLUtessellatorImpl() {
  }

  public static final GLUtessellator gluNewTess() {
    validateGLUtessellatorImpl();
    return GLUtessellatorImpl.gluNewTess();
  }

  public static final void gluDeleteTess(GLUtessellator tessellator) {
    validateGLUtessellatorImpl();
    GLUtessellatorImpl tess = (GLUtessellatorImpl) tessellator;
    tess.gluDeleteTess();
  }

  public static final void gluTessCallback(GLUtessellator tessellator, int which, GLUtessellatorCallback aCallback) {
    validateGLUtessellatorImpl();
    GLUtessellatorImpl tess = (GLUtessellatorImpl) tessellator;
    tess.gluTessCallback(which, aCallback);
  }

  /**
   * The coordinate array, its start offset and the data object go to the tessellator unchanged.
   */
  public static final void gluTessVertex(GLUtessellator tessellator, double[] coords, int coords_offset, Object data) {
    validateGLUtessellatorImpl();
    GLUtessellatorImpl tess = (GLUtessellatorImpl) tessellator;
    tess.gluTessVertex(coords, coords_offset, data);
  }

  public static final void gluTessBeginPolygon(GLUtessellator tessellator, Object data) {
    validateGLUtessellatorImpl();
    GLUtessellatorImpl tess = (GLUtessellatorImpl) tessellator;
    tess.gluTessBeginPolygon(data);
  }

  public static final void gluTessBeginContour(GLUtessellator tessellator) {
    validateGLUtessellatorImpl();
    GLUtessellatorImpl tess = (GLUtessellatorImpl) tessellator;
    tess.gluTessBeginContour();
  }

  public static final void gluTessEndContour(GLUtessellator tessellator) {
    validateGLUtessellatorImpl();
    GLUtessellatorImpl tess = (GLUtessellatorImpl) tessellator;
    tess.gluTessEndContour();
  }

  public static final void gluTessEndPolygon(GLUtessellator tessellator) {
    validateGLUtessellatorImpl();
    GLUtessellatorImpl tess = (GLUtessellatorImpl) tessellator;
    tess.gluTessEndPolygon();
  }
}
