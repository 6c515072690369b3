/** Stand-in for AChartEngine: the values of a doughnut chart, one ring per category (names are not drawn, so not kept). */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries {

    private final List<double[]> values = new ArrayList<double[]>();

    public MultipleCategorySeries(String title) {
    }

    /**
     * The category and titles are ignored here; AChartEngine keeps both and returns them from
     * getCategory and getTitles.
     */
    public void add(String category, String[] titles, double[] values) {
        this.values.add(values);
    }

    public int getCategoriesCount() {
        return values.size();
    }

    public double[] getValues(int index) {
        return values.get(index);
    }
}
