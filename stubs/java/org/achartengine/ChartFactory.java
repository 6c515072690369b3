/** Stand-in for AChartEngine: builds the chart views. */
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;

import java.util.ArrayList;
import java.util.List;

public final class ChartFactory {

    private ChartFactory() {
    }

    public static GraphicalView getPieChartView(Context context, CategorySeries dataset,
            DefaultRenderer renderer) {
        // Nothing checks that the renderer holds one series renderer per value, unlike
        // AChartEngine, which throws IllegalArgumentException on a null argument or on such a
        // mismatch.
        double[] values = new double[dataset.getItemCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = dataset.getValue(i);
        }
        List<double[]> rings = new ArrayList<double[]>();
        rings.add(values);
        return new GraphicalView(context, rings, false, renderer);
    }

    public static GraphicalView getDoughnutChartView(Context context,
            MultipleCategorySeries dataset, DefaultRenderer renderer) {
        List<double[]> rings = new ArrayList<double[]>();
        for (int i = 0; i < dataset.getCategoriesCount(); i++) {
            rings.add(dataset.getValues(i));
        }
        return new GraphicalView(context, rings, true, renderer);
    }

    /**
     * This stand-in has no chart activity; the intent carries only the title, so a caller would
     * have to show getDoughnutChartView itself.
     */
    public static Intent getDoughnutChartIntent(Context context, MultipleCategorySeries dataset,
            DefaultRenderer renderer, String activityTitle) {
        return new Intent().putExtra("title", activityTitle);
    }
}
