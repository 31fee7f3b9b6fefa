/*
 * An ImageView whose image matrix follows touch gestures once setMultiTouch has fitted the
 * drawable to a given box and installed the listener. One finger drags the image, two fingers
 * scale it about their midpoint, and three fingers also rotate it. Each gesture starts from a
 * snapshot in savedMatrix, and every move applies the total change since the start to that
 * snapshot, so steps do not compound. While a finger is down, the listener sets stopMove on the
 * nearest SelectableScrollView ancestor so the scroll view stops intercepting touches, and it
 * clears the flag when a finger lifts.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import javax.microedition.lcdui.Image;

/**
 * make scale and move image by multi touch gestures<br/>
 * scale by Pinch & Zoom (Spread/Pinch fingers) <br/>
 * move image by dragging one finger<br/>
 */
public class MultiTouchImageView extends ImageView {
    private Matrix matrix = new Matrix();
    /**
     * The matrix as it was at the last ACTION_DOWN or zoom start.
     */
    private Matrix savedMatrix = new Matrix();

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * The gesture state: NONE, DRAG or ZOOM; MOVE events act only in DRAG or ZOOM.
     */
    private int mode = NONE;

    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    /**
     * The finger angle at the second finger's down event; the rotation applied is the current
     * angle minus this.
     */
    private float d = 0;
    private float newRot = 0;
    /**
     * Only checked for null, to tell whether a second finger went down in the current gesture.
     */
    private float[] lastEvent = null;

    public MultiTouchImageView(Context context) {
        super(context);
    }

    public MultiTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * set width, set scale image and set move
     *
     * @param mutiTouch to set multi touch to true(use multi touch)/false(disable)
     * @param width     width of image on screen
     */
    public void setMultiTouch(boolean mutiTouch, int width) {
        // A height of 0 means the bitmap's own height is used as the box height.
        setMultiTouch(mutiTouch, width, 0);
    }

    /**
     * set width,height, set scale image and set move
     *
     * @param mutiTouch to set multi touch to true(use multi touch)/false(disable)
     * @param width    width of image on screen
     * @param height    height of image on screen
     */
    public void setMultiTouch(boolean mutiTouch, int width,int height) {
        if (mutiTouch) {
            matrix.reset();
            setScaleType(ScaleType.MATRIX);
            this.setOnTouchListener(getOnTouch());
            // A drawable must already be set, because its class is read without a null check.
            Drawable dr = getDrawable();
            float sx = 0f, sy = 0f;
            int w = 0, h = 0;
            // Only an exact BitmapDrawable supplies a size; for anything else w and h stay 0.
            if (dr.getClass() == BitmapDrawable.class) {
                BitmapDrawable br = (BitmapDrawable) dr;
                Bitmap bitmap = br.getBitmap();
                if (bitmap != null) {
                    w = bitmap.getWidth();
                    h = bitmap.getHeight();
                }
            }
            if(height<=0)            
              height = h;              
            // For a box taller than it is wide, the image is scaled to the box width and centred
            // vertically. For example, a 400×600 box and a 200×100 bitmap give a scale of 2, a
            // drawn height of 200 and a downward shift of (600 − 200) / 2 = 200.
            if (height  > width) {
                // fit to width and center vertically
                if (w != 0)
                    sx = sy = (float) width / w;
                else
                    sx = sy = width;
                matrix.postScale(sx, sy, 0f, 0f);
                if (height > 0) {
                    float ha = height - (h * sx);
                    float x = ha / 2;
                    float y = 0;
                    // The first argument is the horizontal shift, so y (0) moves along x and the
                    // centring offset x moves along y.
                    matrix.postTranslate(y, x);
                }
            } else {
                
                if(height<=0)                 
                    height = h;
                    
                // Otherwise the image is scaled to the box height and centred horizontally. For
                // example, a 600×300 box and a 100×100 bitmap give a scale of 3, a drawn width of
                // 300 and a shift of (600 − 300) / 2 = 150 to the right.
                if (h != 0)
                    sx = sy = (float) height / h;
                else
                    sx = sy = height;
                matrix.postScale(sx, sy, 0f, 0f);
                if (width > 0) {
                    float wa = width - (w * sx);
                    float x = 0;
                    float y = wa / 2;
                    matrix.postTranslate(y, x);
                }
            }
          
            
            this.setImageMatrix(matrix);
        } else
            setOnTouchListener(null);
    }

    private View.OnTouchListener getOnTouch() {
        return new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Masking drops the pointer index so that secondary-finger down and up events
                // match their cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    SelectableScrollView sv =getParentScrollView(v);
                    if(sv!=null)sv.stopMove = true;
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    lastEvent = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    sv =getParentScrollView(v);
                    if(sv!=null)sv.stopMove = true;
                    oldDist = spacing(event);
                    // Zoom starts only when the fingers are more than 10 px apart, which keeps the
                    // divisor oldDist from being tiny.
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                        mode = ZOOM;
                    }
                    lastEvent = new float[4];
                    lastEvent[0] = event.getX(0);
                    lastEvent[1] = event.getX(1);
                    lastEvent[2] = event.getY(0);
                    lastEvent[3] = event.getY(1);
                    d = rotation(event);
                    break;
                case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture; the remaining finger does nothing until a
                // new ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                    sv =getParentScrollView(v);
                    if(sv!=null)sv.stopMove = false;
                    mode = NONE;
                    lastEvent = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        matrix.set(savedMatrix);
                        // The offset is measured from the first touch and applied to the snapshot,
                        // so the image tracks the finger exactly.
                        float x = event.getX() - start.x;
                        float y = event.getY() - start.y;
                        matrix.postTranslate(x, y);
                    } else if (mode == ZOOM) {
                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            // For example, fingers that started 100 px apart and are now 150 px
                            // apart scale the snapshot by 1.5 about their first midpoint.
                            float scale = (newDist / oldDist);
                            matrix.postScale(scale, scale, mid.x, mid.y);
                        }
                        // Rotation needs a third finger while zooming; the angle is still taken
                        // from the first two fingers.
                        if (lastEvent != null && event.getPointerCount() == 3) {
                            newRot = rotation(event);
                            float r = newRot - d;
                            float[] values = new float[9];
                            matrix.getValues(values);
                            float tx = values[2];
                            float ty = values[5];
                            float sx = values[0];
                            // The pivot is the image origin plus half the view size, scaled by the
                            // x scale factor on both axes.
                            float xc = (getWidth() / 2) * sx;
                            float yc = (getHeight() / 2) * sx;
                            matrix.postRotate(r, tx + xc, ty + yc);
                        }
                    }
                    break;
                }
                setImageMatrix(matrix);
                // Every event is consumed, and the matrix is pushed to the view even when it did
                // not change.
                return true;
            }

            // Walks up the parents until one whose class is exactly SelectableScrollView;
            // subclasses do not match. A parent that is not a View ends the walk through the
            // caught cast exception.
            private SelectableScrollView getParentScrollView(View v) {
                while (v != null) {
                    Class<?> clsScro = v.getClass();
                    if (SelectableScrollView.class == clsScro) {
                        break;
                    }
                    try {
                        v = (View) v.getParent();
                    } catch (Exception e) {
                        break;
                    }
                }
                Class<?> clsScro = v.getClass();
                SelectableScrollView s = null;
                if (SelectableScrollView.class == clsScro) {
                    s = (SelectableScrollView) v;
                    v = s;
                } else
                    v = s = null;
                return s;
            }
        };
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // For example, finger offsets of 30 and 40 give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Calculate the degree to be rotated by.
     *
     * @param event
     * @return Degrees
     */
    private float rotation(MotionEvent event) {
        // The result is the angle, in degrees within (−180, 180], of the vector from the second
        // finger to the first; an offset of (0, 10) gives 90.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * set a image into imagelview
     * @param bm 
     */
    public void setImage(Image bm){
        // A null Image is ignored, while a null bitmap is logged and still passed to the view.
        if(bm!=null){
            Bitmap bitmap = bm.getBitmap();
            if(bitmap==null)
                System.out.println(">>>>> Bitmap is null for set image" );
            super.setImageBitmap(bitmap);
        }
    }

}
