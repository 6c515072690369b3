package com.brireno.quizup.ui;

public interface ChartInterface {
  // Chart Name
  public String getName();

  // Chart Description
  public String getDesc();
  
  // constants specify the keys used to obtain chart information
  public static final String NAME = "name";
  public static final String DESC = "desc";
}
