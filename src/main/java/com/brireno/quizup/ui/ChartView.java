/*
 * Builds ring and pie chart views with AChartEngine, using the renderer and dataset builders
 * inherited from ChartAbstractClass. createBigRing and createView inflate profile layouts, place a
 * chart from the first getView overload inside them, and bring the text views in front of it. The
 * getView overloads differ only in renderer settings and data. execute and the (current, interval)
 * overload build the same fixed sample doughnut, one as a launch Intent and one as an embeddable
 * view.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartView extends ChartAbstractClass {
  
	private final Logger LOG = Logger.getLogger(ChartView.class);
  
  /**
   * values must be non-null, because getView loops over it before the total is summed.
   */
  public View createBigRing(Context context,double[] values,int[] colors) {
	  View mView = LayoutInflater.from(context).inflate(R.layout.profile_ringchart, null);
	  RelativeLayout chartLayout = (RelativeLayout)mView.findViewById(R.id.profile_layout_chartrank);
	  TextView totalTV = (TextView)mView.findViewById(R.id.profile_tv_ranknumber);
	  GraphicalView chart = getView(context, values, colors);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      // Sets the chart's layout margins to -20 px on every side.
      params.setMargins(-20, -20, -20, -20);
      chartLayout.addView(chart,params);
      double total = 0;
      if(values!=null && values.length>0){
      	for(double d:values){
      		total+=d;
      	}
      }
	  // Shows the sum truncated to an int, so {3.6, 2.5} sums to 6.1 and displays "6".
	  totalTV.setText(""+(int)total);
      // The chart is added after the total text, so without this step it would draw on top of the
      // total.
      chartLayout.bringChildToFront(totalTV);
	  return mView;
  }
  
  public View createView(Context context,double[] values,int[] colors,String tv1,String tv2) {
	  View mView = LayoutInflater.from(context).inflate(R.layout.profile_ringchart_small, null);
	  // If either array is null, the method only logs and returns the inflated layout with no
	  // chart.
	  if(values == null || colors == null){
		  LOG.i("values == null || colors == null");
	  }else{
		  // A length mismatch is only logged, and the chart is still built from both arrays.
		  if(values.length!=colors.length){
			  LOG.i("数值长度和颜色长度不相等");
		  }
		  RelativeLayout chartLayout = (RelativeLayout)mView.findViewById(R.id.profile_ringchart_layout);
		  LinearLayout tvsLayout = (LinearLayout)mView.findViewById(R.id.profile_ringchart_layout_tvs);
		  TextView tvBig = (TextView)mView.findViewById(R.id.profile_ringchart_tv1);
		  TextView tvSmall = (TextView)mView.findViewById(R.id.profile_ringchart_tv2);
		  boolean isBadData = false;
		  // A null or empty label leaves the layout's own text.
		  if(!TextUtils.isEmpty(tv1)){
			  tvBig.setText(tv1);
		  }
		  if(!TextUtils.isEmpty(tv2)){
			  tvSmall.setText(tv2);
		  }
		  if(!isBadData){
			  GraphicalView chart = getView(context, values, colors);
		      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		      RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		      params.setMargins(-20, -20, -20, -20);
		      chartLayout.addView(chart,params);
		  }
		  // Keeps both labels in front of the chart added just before.
		  chartLayout.bringChildToFront(tvsLayout);
		  
	  }
	  return mView;
  }
  
  /**
   * Returns the chart name.
   * 
   * @return the chart name
   */
  public String getName() {
    return "Rank chart";
  }

  /**
   * Returns the chart description.
   * 
   * @return the chart description
   */
  public String getDesc() {
    return "The Rank per project";
  }

  /**
   * Builds a ring chart view of the given values and colors.
   * 
   * @param context the context
   * @return the chart view
   */
  public GraphicalView getView(Context context,double values[],int[] colors) {
	DefaultRenderer renderer = buildCategoryRenderer(colors);
    // Zoom and pan are turned off and the chart is marked as sitting in a scrolling container, so
    // it shows as a static picture.
    renderer.setZoomButtonsVisible(false);
    renderer.setZoomEnabled(false);
    renderer.setFitLegend(false);
    renderer.setPanEnabled(false);
	renderer.setInScroll(true);
	renderer.setStartAngle(-90);
	renderer.setMargins(new int[] {0,0,0,0});
	renderer.setAntialiasing(true);
	renderer.setApplyBackgroundColor(false);
	renderer.setBackgroundColor(Color.BLACK);
	renderer.setAxesColor(Color.WHITE);
	renderer.setChartTitle("title");
	renderer.setChartTitleTextSize(20);
	renderer.setShowLabels(false);
	renderer.setDisplayValues(false);
	renderer.setLabelsTextSize(22);
	renderer.setLabelsColor(Color.WHITE);
	renderer.setScale(1.0f);
	renderer.setShowAxes(false);
	renderer.setShowLegend(false);
	CategorySeries series= new CategorySeries("Rank");
	int k = 0;
	// Each value becomes one slice, sized by its share of the sum. The pre-increment labels the
	// slices "Rank 1", "Rank 2" and so on.
	for (double value : values) {
		series.add("Rank " + ++k, value);
	}
	GraphicalView mChartView = ChartFactory.getPieChartView(context, series, renderer);
    return mChartView;
  }
  
  /**
   * Builds a single-value pie chart view with the given scale.
   * 
   * @return the chart view
   */
  public GraphicalView getView(Context context,float scale) {
	// A single slice of value 1, filled semi-transparent black. Only the scale argument changes
	// its size.
	double[] values = { 1 };
	int[] colors = {Color.parseColor("#88000000")};
    DefaultRenderer renderer = buildCategoryRenderer(colors);
    renderer.setZoomButtonsVisible(false);
    renderer.setZoomEnabled(false);
    renderer.setFitLegend(false);
    renderer.setPanEnabled(false);
	renderer.setInScroll(true);
	renderer.setStartAngle(-90);
	renderer.setMargins(new int[] {0,0,0,0});
	renderer.setAntialiasing(true);
	renderer.setApplyBackgroundColor(false);
	renderer.setBackgroundColor(Color.BLACK);
	renderer.setAxesColor(Color.WHITE);
	renderer.setChartTitle("rank");
	renderer.setChartTitleTextSize(30);
	renderer.setShowLabels(false);
	renderer.setDisplayValues(true);
	renderer.setLabelsTextSize(22);
	renderer.setLabelsColor(Color.WHITE);
	renderer.setScale(scale);
	renderer.setShowAxes(false);
	renderer.setShowLegend(false);
	GraphicalView mChartView = ChartFactory.getPieChartView(context,
			buildCategoryDataset("R", values), renderer);
    return mChartView;
  }
  
  /**
   * Executes the chart demo.
   * 
   * @param context the context
   * @return the built intent
   */
  public Intent execute(Context context) {
    // Uses fixed sample data, two rings of five values each, and returns an Intent for
    // AChartEngine's own chart activity, not a view.
    List<double[]> values = new ArrayList<double[]>();
    values.add(new double[] { 12, 14, 11, 10, 19 });
    values.add(new double[] { 10, 9, 14, 20, 11 });

    List<String[]> titles = new ArrayList<String[]>();
    titles.add(new String[] { "P1", "P2", "P3", "P4", "P5" });
    titles.add(new String[] { "Project1", "Project2", "Project3", "Project4", "Project5" });

    DefaultRenderer renderer = buildCategoryRenderer(new int[] { Color.BLUE, Color.GREEN, Color.MAGENTA, Color.YELLOW,
        Color.CYAN });
    renderer.setApplyBackgroundColor(true);
    renderer.setBackgroundColor(Color.rgb(222, 222, 200));
    renderer.setLabelsColor(Color.GRAY);
    return ChartFactory.getDoughnutChartIntent(context, buildMultipleCategoryDataset("Project budget", titles, values),
        renderer, "Doughnut chart demo");
  }
  
  /**
   * Builds the doughnut chart demo view.
   * 
   * @param context the context
   * @return the chart view
   */
  public GraphicalView getView(Context context, int current, int interval) {
    // current and interval are not used. This builds the same sample doughnut as execute, but as
    // an embeddable view with values shown.
    List<double[]> values = new ArrayList<double[]>();
    values.add(new double[] { 12, 14, 11, 10, 19 });
    values.add(new double[] { 10, 9, 14, 20, 11 });

    List<String[]> titles = new ArrayList<String[]>();
    titles.add(new String[] { "P1", "P2", "P3", "P4", "P5" });
    titles.add(new String[] { "Project1", "Project2", "Project3", "Project4", "Project5" });

    DefaultRenderer renderer = buildCategoryRenderer(new int[] { Color.BLUE, Color.GREEN, Color.MAGENTA, Color.YELLOW,
        Color.CYAN });
    renderer.setApplyBackgroundColor(true);
    renderer.setBackgroundColor(Color.rgb(222, 222, 200));
    renderer.setLabelsColor(Color.GRAY);
    
    renderer.setShowLabels(false);
	renderer.setDisplayValues(true);
	renderer.setLabelsTextSize(22);
	// Overrides the gray label colour set a few lines above, so labels are drawn white.
	renderer.setLabelsColor(Color.WHITE);
    GraphicalView mChartView = ChartFactory.getDoughnutChartView(context,
    		buildMultipleCategoryDataset("Project budget", titles, values),renderer);

    return mChartView;
  }
}
