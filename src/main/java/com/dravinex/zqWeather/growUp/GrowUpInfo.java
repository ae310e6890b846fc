/*
 * Plain holder of public fields with default values and no behaviour of its own.
 */
package com.dravinex.zqWeather.growUp;

public final class GrowUpInfo {
  public int count;
  public String description;
  public int iconRes;
  public int rank;
  public String subtitle;
  public String title;
  public int total;
}
