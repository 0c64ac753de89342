// Stand-in for the pattern lock view library (not served by the registries here): nine touchable
// nodes in a 3x3 grid. A finger drawn across the nodes lights and links them; on lifting, the
// callback gets the node numbers 1..9 in the order touched, and the nodes reset.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends ViewGroup {

    /** Gets the drawn pattern, such as "1235". */
    public interface CallBack {
        void onFinish(String password);
    }

    /** One node: its bitmap, drawn to fill it, and a ring while it is lit. */
    public static class NodeView extends View {
        public Bitmap bitmap;
        private boolean highLighted;
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public NodeView(Context context) {
            super(context);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(6f);
            ringPaint.setColor(Color.WHITE);
        }

        /** Lights the node (or not); isMid, a node passed over on the way, changes nothing here. */
        public void setHighLighted(boolean highLighted, boolean isMid) {
            this.highLighted = highLighted;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
            }
            if (highLighted) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - 3, ringPaint);
            }
        }
    }

    private final List<View> drawnNodes = new ArrayList<>();
    private final StringBuilder pattern = new StringBuilder();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBack callBack;
    private float fingerX, fingerY;

    public Lock9View(Context context) {
        this(context, null);
    }

    /**
     * attrs go only to ViewGroup. The node images, line colour and line width that the library
     * reads from XML attributes are ignored here, so nodes start without a bitmap and lines and
     * rings are always white.
     */
    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(8f);
        for (int i = 0; i < 9; i++) {
            addView(new NodeView(context));
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
        }
        int node = MeasureSpec.makeMeasureSpec(side / 5, MeasureSpec.EXACTLY);
        measureChildren(node, node);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        int cell = (r - l) / 3;
        for (int i = 0; i < 9; i++) {
            View node = getChildAt(i);
            int left = (i % 3) * cell + (cell - node.getMeasuredWidth()) / 2;
            int top = (i / 3) * cell + (cell - node.getMeasuredHeight()) / 2;
            node.layout(left, top, left + node.getMeasuredWidth(), top + node.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (callBack != null && pattern.length() > 0) {
                callBack.onFinish(pattern.toString());
            }
            for (View node : drawnNodes) {
                ((NodeView) node).setHighLighted(false, false);
            }
            drawnNodes.clear();
            pattern.setLength(0);
        } else {
            for (int i = 0; i < 9; i++) {
                View node = getChildAt(i);
                if (!drawnNodes.contains(node) && fingerX >= node.getLeft() && fingerX < node.getRight()
                        && fingerY >= node.getTop() && fingerY < node.getBottom()) {
                    drawnNodes.add(node);
                    pattern.append(i + 1);
                    ((NodeView) node).setHighLighted(true, false);
                }
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < drawnNodes.size(); i++) {
            View from = drawnNodes.get(i);
            boolean last = i == drawnNodes.size() - 1;
            View to = last ? null : drawnNodes.get(i + 1);
            canvas.drawLine((from.getLeft() + from.getRight()) / 2f, (from.getTop() + from.getBottom()) / 2f,
                    last ? fingerX : (to.getLeft() + to.getRight()) / 2f,
                    last ? fingerY : (to.getTop() + to.getBottom()) / 2f, linePaint);
        }
    }
}
