/** Stand-in for AChartEngine: a view that draws a pie (one ring of values) or a doughnut (several rings) with canvas arcs. */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.renderer.DefaultRenderer;

import java.util.List;

public class GraphicalView extends View {

    private final Paint paint = new Paint();

    private final RectF oval = new RectF();

    private final List<double[]> rings;

    private final boolean doughnut;

    private final DefaultRenderer renderer;

    GraphicalView(Context context, List<double[]> rings, boolean doughnut, DefaultRenderer renderer) {
        super(context);
        this.rings = rings;
        this.doughnut = doughnut;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getBackgroundColor());
        }
        int colors = renderer.getSeriesRendererCount();
        if (rings.isEmpty() || colors == 0) {
            return;
        }
        int[] margins = renderer.getMargins();
        float left = margins[1];
        float top = margins[0];
        float right = getWidth() - margins[3];
        float bottom = getHeight() - margins[2];
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        float radius = Math.min(Math.abs(right - left), Math.abs(bottom - top)) * 0.35f * renderer.getScale();
        // a doughnut gives each ring an equal band of the outer half of the radius
        float band = radius / 2 / rings.size();
        paint.setAntiAlias(renderer.isAntialiasing());
        paint.setStyle(doughnut ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(band);
        for (int r = 0; r < rings.size(); r++) {
            double[] values = rings.get(r);
            double total = 0;
            for (double value : values) {
                total += value;
            }
            if (total <= 0) {
                continue;
            }
            float ringRadius = doughnut ? radius - band * r - band / 2 : radius;
            oval.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
            float angle = renderer.getStartAngle();
            for (int i = 0; i < values.length; i++) {
                float sweep = (float) (values[i] / total * 360);
                // Colours repeat by i % colors, so a renderer with fewer series renderers than
                // values still draws, where AChartEngine rejects that mismatch when the view is
                // built.
                paint.setColor(renderer.getSeriesRendererAt(i % colors).getColor());
                canvas.drawArc(oval, angle, sweep, !doughnut, paint);
                angle += sweep;
            }
        }
    }
}
