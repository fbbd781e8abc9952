/*
 * Draws one-pixel divider lines over a grid's cells after the children are drawn, so the lines sit
 * on top of them. The column count comes from the grid width and the first child's width. Each
 * child then gets a right edge, a bottom edge or both, depending on its column and row, and
 * first-row children also get a top edge. An incomplete last row gets extra vertical lines for its
 * empty slots.
 */
package com.android.lesdo.square;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.android.lesdo.R;

public class LineGridView extends GridView {
    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // nothing to outline while the grid has no cells
        if (getChildCount() == 0) {
            return;
        }
        // Integer division: a 1080-pixel grid with 360-pixel children gives 3 columns, which holds
        // only while every cell shares the first child's width.
        int columnCount = getWidth() / getChildAt(0).getWidth();

        View cellView;
        int x;
        int y;
        int x2;
        int y2;
        Paint portraitPaint = new Paint();
        int count = getChildCount();
        portraitPaint.setStyle(Paint.Style.STROKE);
        portraitPaint.setColor(getContext().getResources().getColor(R.color.square_divider));
        portraitPaint.setStrokeWidth(1);
        for (int i = 0; i < count; i++) {
            cellView = getChildAt(i);
            // The last-column test runs first, so a last-column cell in the last row gets only its
            // bottom line and never a right line at the grid's edge.
            if ((i + 1) % columnCount == 0) {//最后列
                x = cellView.getLeft();
                y = cellView.getBottom();
                x2 = cellView.getRight();
                y2 = cellView.getBottom();
                canvas.drawLine(x, y, x2, y2, portraitPaint);

            } else if ((i + 1) > (count - (count % columnCount))) {//最后一行
                x = cellView.getRight();
                y = cellView.getTop();
                x2 = cellView.getRight();
                y2 = cellView.getBottom();
                canvas.drawLine(x, y, x2, y2, portraitPaint);
            } else {
                x = cellView.getRight();
                y = cellView.getTop();
                x2 = cellView.getRight();
                y2 = cellView.getBottom();
                canvas.drawLine(x, y, x2, y2, portraitPaint);
                x = cellView.getLeft();
                y = cellView.getBottom();
                x2 = cellView.getRight();
                y2 = cellView.getBottom();
                canvas.drawLine(x, y, x2, y2, portraitPaint);
            }

            // Only the children of the first row get a top line.
            if(i<columnCount){
                x = cellView.getLeft();
                y = cellView.getTop();
                x2 = cellView.getRight();
                y2 = cellView.getTop();
                canvas.drawLine(x, y, x2, y2, portraitPaint);
            }

        }

        // vertical lines for the empty cells of an incomplete last row
        if (count % columnCount != 0) {
            // With 7 children and 3 columns this runs twice. It draws at the last child's right
            // edge and again one cell width further, which are the right boundaries of the two
            // empty slots.
            for (int i = 0; i < columnCount - (count % columnCount); i++) {
                cellView = getChildAt(count - 1);
                x = cellView.getRight() + (cellView.getWidth() * i);
                y = cellView.getTop();
                x2 = cellView.getRight() + (cellView.getWidth() * i);
                y2 = cellView.getBottom();
                canvas.drawLine(x, y, x2, y2, portraitPaint);

            }
        }
    }


}
