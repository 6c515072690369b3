/** Stand-in for AChartEngine: the values of a pie chart (category names are not drawn, so not kept). */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {

    private final List<Double> values = new ArrayList<Double>();

    /**
     * The title is ignored here; AChartEngine keeps it and returns it from getTitle.
     */
    public CategorySeries(String title) {
    }

    public void add(String category, double value) {
        values.add(value);
    }

    public int getItemCount() {
        return values.size();
    }

    public double getValue(int index) {
        return values.get(index);
    }
}
