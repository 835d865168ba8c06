/*
 * Draws one bitmap through a Matrix that maps bitmap coordinates to view coordinates; drawing, hit
 * tests and gestures all read that same matrix. onSizeChanged resets it to fit and centre the
 * bitmap, so SetStickerBitmap must be called before layout. A press on the delete handle goes to
 * onDeleteTouched, a press on the bitmap starts a move and goes to onBitmapTouched, and a drag
 * from the bottom-right handle scales and turns. The two hooks are protected so that a subclass
 * can route them to its own listener.
 */
package com.mrytch.stickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap that the user can move, scale, turn and delete. It is drawn through its own matrix,
 * first centred in the view. In edit mode a frame goes round it, with a delete handle at its
 * top-left corner and a scale-and-turn handle at its bottom-right one.
 */
public class MRYTCH_StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(MRYTCH_StickerView stickerView);

        void onTop(MRYTCH_StickerView stickerView);
    }

    /**
     * Set on ACTION_DOWN, read on each ACTION_MOVE and reset to NONE by any other action,
     * including a second finger.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int SCALE_TURN = 2;

    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint turnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 14 dp in pixels, used for both the drawn handles and their touch targets.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * Updated after every handled event, so each move applies only the step since the last event.
     */
    private float lastX;
    private float lastY;

    public MRYTCH_StickerView(Context context) {
        super(context);
        handleRadius = 14 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        turnPaint.setColor(Color.GREEN);
    }

    public void SetStickerBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    /** Tells the listener that the delete handle was touched. */
    protected void onDeleteTouched() {
        operationListener.onDeleteClick();
    }

    /** Tells the listener that the bitmap was touched. */
    protected void onBitmapTouched() {
        operationListener.onEdit(this);
        operationListener.onTop(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Shrunk, if needed, so that the handles stay inside the view.
        float scale = Math.min(1f, Math.min((w - 2 * handleRadius) / bitmap.getWidth(),
                (h - 2 * handleRadius) / bitmap.getHeight()));
        // setScale replaces the whole matrix, so any move, scale or turn the user made is lost
        // when the size changes. E.g. a 1000x800 view, radius 28 and a 2000x1000 bitmap give
        // min(944/2000, 744/1000) = 0.472: a 944x472 image shifted by (28, 164).
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
    }

    /** Maps points of the bitmap to the view. */
    private float[] map(float... points) {
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            // The corners come as x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left; (i + 2) % 8 below wraps the last edge back to the first corner.
            float[] c = map(0, 0, w, 0, w, h, 0, h);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawLine(c[0] - handleRadius / 2, c[1] - handleRadius / 2, c[0] + handleRadius / 2,
                    c[1] + handleRadius / 2, framePaint);
            canvas.drawLine(c[0] + handleRadius / 2, c[1] - handleRadius / 2, c[0] - handleRadius / 2,
                    c[1] + handleRadius / 2, framePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, turnPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] topLeft = map(0, 0);
                float[] bottomRight = map(bitmap.getWidth(), bitmap.getHeight());
                // Delete is tested first, so it wins where its handle overlaps the bitmap;
                // returning here leaves the mode and the last point unchanged.
                if (inEdit && Math.hypot(x - topLeft[0], y - topLeft[1]) <= handleRadius) {
                    onDeleteTouched();
                    return true;
                }
                if (inEdit && Math.hypot(x - bottomRight[0], y - bottomRight[1]) <= handleRadius) {
                    mode = SCALE_TURN;
                } else if (onBitmap(x, y)) {
                    mode = MOVE;
                    onBitmapTouched();
                } else {
                    // Returning false on a miss lets the touch reach the views beneath, and this
                    // view then gets no more events of that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_TURN) {
                    scaleAndTurn(x, y);
                }
                invalidate();
                break;
            default:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Scales and turns the bitmap about its centre as the handle goes from (lastX, lastY) to (x, y). */
    private void scaleAndTurn(float x, float y) {
        // The pivot is the bitmap centre mapped into the view, so it follows the sticker as it
        // moves.
        float[] mid = map(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        double from = Math.hypot(lastX - mid[0], lastY - mid[1]);
        // Guards the division below when the last point was exactly on the centre.
        if (from == 0) {
            return;
        }
        // E.g. with the centre at (500, 400), moving the handle from (600, 400) to (500, 600)
        // changes the distance from 100 to 200, a scale of 2. The angle goes from 0 to 90 degrees,
        // a 90-degree turn, clockwise on screen because y grows downward.
        float scale = (float) (Math.hypot(x - mid[0], y - mid[1]) / from);
        float degrees = (float) Math.toDegrees(Math.atan2(y - mid[1], x - mid[0])
                - Math.atan2(lastY - mid[1], lastX - mid[0]));
        // Both use the same pivot and the scale is uniform, so the order of these two calls does
        // not matter.
        matrix.postScale(scale, scale, mid[0], mid[1]);
        matrix.postRotate(degrees, mid[0], mid[1]);
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap coordinates lets a plain rectangle test work after
        // any turn.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }
}
