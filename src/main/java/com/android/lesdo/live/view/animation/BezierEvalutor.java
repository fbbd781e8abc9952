/*
 * Computes a point on a cubic Bezier curve for an animator. The animated start and end values are
 * the curve's end points, and the two points given to the constructor are fixed control points
 * that bend the path between them.
 */
package com.android.lesdo.live.view.animation;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvalutor implements TypeEvaluator<PointF> {
    PointF p1, p2;
    public BezierEvalutor(PointF p1, PointF p2) {
        this.p1 = p1;
        this.p2 = p2;
    }

    @Override
    public PointF evaluate(float t, PointF p0, PointF p3) {
        PointF result = new PointF();

        // This is the cubic Bernstein form. At t=0 it gives exactly p0 and at t=1 exactly p3,
        // whatever p1 and p2 are. At t=0.5 the weights are 1/8, 3/8, 3/8 and 1/8.
        result.x = p0.x * (1 - t) * (1 - t) * (1 - t)
                + 3 * p1.x * t * (1 - t) * (1 - t)
                + 3 * p2.x * (1 - t) * t * t
                + p3.x * t * t * t;


        result.y = p0.y * (1 - t) * (1 - t) * (1 - t)
                + 3 * p1.y * t * (1 - t) * (1 - t)
                + 3 * p2.y * (1 - t) * t * t
                + p3.y * t * t * t;

        return result;
    }
}
