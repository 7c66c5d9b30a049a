package daily.horoscope.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

/**
 * Button with a band of the gradient swept diagonally across it, redrawn on a timer by a
 * background thread.
 */
@SuppressLint("DrawAllocation")
public class SlideShineButton extends Button {

    private LinearGradient gradient;
    private int offset = 0;
    private int step = 0;
    private float width;
    private boolean attached;
    private ShineThread updateThread;
    private int frameDelay = 20;
    private Matrix matrix;
    private Paint paint;

    public SlideShineButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();

    }

    public SlideShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }

    public SlideShineButton(Context context) {
        super(context);
        initPaint();

    }

    private void initPaint() {
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient is rotated 40 degrees and shifted by offset. It must exist here, so
        // updateShader has to run before the first draw.
        matrix.setTranslate(offset, 0);
        matrix.preRotate(40);
        gradient.setLocalMatrix(matrix);
        canvas.drawPaint(paint);

        // Each draw moves the band by step, which is width / 20. With a width of 200, step is 10
        // and offset passes 240 after 25 frames of 20 ms, then resets and waits 400 ms. A width
        // under 20 gives a step of 0, so the band never moves.
        this.offset += this.step;
        if (offset > (width  * 6 / 5)) {
            offset = 0;
            frameDelay = 400;
        } else {
            frameDelay = 20;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // A view attached again at its old size gets no size change, so its thread starts here.
        if (updateThread == null && getWidth() > 0) {
            updateShader();
            updateThread = new ShineThread();
            updateThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Wakes the thread from its sleep so that it ends before a new one can start.
        if (updateThread != null) {
            updateThread.interrupt();
        }
        updateThread = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size change, or the first one after a detach that a reattach did not
        // restart, sets width, step and gradient and starts the thread. Later size changes keep
        // the old values.
        if (updateThread == null) {
            updateShader();
            updateThread = new ShineThread();
            updateThread.start();
        }
    }

    private class ShineThread extends Thread {
        @Override
        public void run() {
            Log.d("SlideShineButton", "UpdateThread Start");
            try {
                // The loop ends at the first check after a detach, once attached is false.
                while (attached) {
                    sleep(frameDelay);
                    SlideShineButton.this.postInvalidate();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d("SlideShineButton", "UpdateThread Destroy");
        }
    }

    private void updateShader() {

        width = this.getWidth();
        step = this.getWidth() / 20;
        gradient = new LinearGradient(-width / 4, 0.f, 0.f, 0.f, new int[] {0xfafafa, 0x80FAFAFA ,0xfafafa},
                new float[] { 0, 0.5f ,1.f }, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }
}
