/*
 * Helpers that turn plain arrays into AChartEngine's models for pie-style charts. A subclass pairs
 * a dataset from one builder with a renderer from buildCategoryRenderer, so renderer i colours
 * slice i and the colours array should match the number of values.
 */
package com.brireno.quizup.ui;

import java.util.List;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Base of the charts: builds the data sets and renderers the pie and doughnut charts are drawn
 * from.
 */
public abstract class ChartAbstractClass implements ChartInterface {

	/**
	 * One slice per value, named "title 1", "title 2" and so on.
	 */
	protected CategorySeries buildCategoryDataset(String title, double[] values) {
		CategorySeries series = new CategorySeries(title);
		int k = 0;
		for (double value : values) {
			// The pre-increment numbers slices from 1. For example, values {3.0, 5.0} with the
			// title "Score" give "Score 1" = 3.0 and "Score 2" = 5.0.
			series.add(title + " " + ++k, value);
		}
		return series;
	}

	/**
	 * One ring per entry of values, each with the slice titles at the same index of titles.
	 */
	protected MultipleCategorySeries buildMultipleCategoryDataset(String title,
			List<String[]> titles, List<double[]> values) {
		MultipleCategorySeries series = new MultipleCategorySeries(title);
		int k = 0;
		for (double[] value : values) {
			// titles.get(k) must exist for every entry in values, or it throws
			// IndexOutOfBoundsException; extra titles are ignored.
			series.add(title + " " + (k + 1), titles.get(k), value);
			k++;
		}
		return series;
	}

	/**
	 * One series renderer per colour, in the order of the slices.
	 */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		// An empty colors array gives a renderer with no series renderers.
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}
}
