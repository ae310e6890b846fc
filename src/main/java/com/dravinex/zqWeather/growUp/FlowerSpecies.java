/*
 * Describes one flower species by its index into parallel static tables of drawables, weights,
 * neighbour lists, stage limits and stage scores. The constructor copies that index's entries into
 * instance fields, along with a name and tip from string array resources. The tables have 19
 * entries, for indexes 0 to 18. Score starts at 0 and unlocked at false for GrowthManager to set,
 * and instances sort highest score first.
 */
package com.dravinex.zqWeather.growUp;

import android.content.Context;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;

public final class FlowerSpecies implements Comparable {
  /**
   * For each species index, the indexes of its neighbours; for example, species 9 lists 1 and 3,
   * and species 16 lists 5, 6 and 0.
   */
  private static final int[][] adjacency;
  public static final int[] flowerImages;
  public static final int[] sampleImages;
  public static final int[] seedlingImages;
  public static final int[] stateZeroImages;
  public static final int[] stateOneImages;
  private static final int[] stageLimits;
  /**
   * Becomes scoreNeeded for the species at the same index; for example, species 3 and 4 get 50,
   * and 13 to 15 get 1000.
   */
  private static final int[] stageScores = new int[] { 0, 0, 0, 50, 50, 200, 200, 200, 200, 500, 500, 500, 500, 1000, 1000, 1000, 5000, 5000, 0 };
  private static final int[] weights;
  public int index;
  public String name;
  public int[] neighbours;
  public int score;
  public int scoreNeeded;
  public int slot;
  public int stageLimit;
  public String tip;
  public boolean unlocked;
  public int weight;

  static {
    seedlingImages = new int[] { R.drawable.above_seedling_0, R.drawable.above_seedling_1, R.drawable.above_seedling_2, R.drawable.above_seedling_3, R.drawable.above_seedling_4, R.drawable.above_seedling_5, R.drawable.above_seedling_6, R.drawable.above_seedling_7, R.drawable.above_seedling_8, R.drawable.above_seedling_9, R.drawable.above_seedling_10, R.drawable.above_seedling_11, R.drawable.above_seedling_12, R.drawable.above_seedling_13, R.drawable.above_seedling_14, R.drawable.above_seedling_15, R.drawable.above_seedling_16, R.drawable.above_seedling_17, R.drawable.flower_x_young };
    flowerImages = new int[] { R.drawable.above_flower_0, R.drawable.above_flower_1, R.drawable.above_flower_2, R.drawable.above_flower_3, R.drawable.above_flower_4, R.drawable.above_flower_5, R.drawable.above_flower_6, R.drawable.above_flower_7, R.drawable.above_flower_8, R.drawable.above_flower_9, R.drawable.above_flower_10, R.drawable.above_flower_11, R.drawable.above_flower_12, R.drawable.above_flower_13, R.drawable.above_flower_14, R.drawable.above_flower_15, R.drawable.above_flower_16, R.drawable.above_flower_17, R.drawable.flower_x_ripe };
    sampleImages = new int[] { R.drawable.above_sample_0, R.drawable.above_sample_1, R.drawable.above_sample_2, R.drawable.above_sample_3, R.drawable.above_sample_4, R.drawable.above_sample_5, R.drawable.above_sample_6, R.drawable.above_sample_7, R.drawable.above_sample_8, R.drawable.above_sample_9, R.drawable.above_sample_10, R.drawable.above_sample_11, R.drawable.above_sample_12, R.drawable.above_sample_13, R.drawable.above_sample_14, R.drawable.above_sample_15, R.drawable.above_sample_16, R.drawable.above_sample_17, R.drawable.above_sample_18 };
    // These name the same arrays as seedlingImages and flowerImages, not copies, so a change
    // through either name shows through both.
    stateZeroImages = seedlingImages;
    stateOneImages = flowerImages;
    weights = new int[] { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
    adjacency = new int[][] { { 1 }, { 2 }, { 3 }, { 4 }, { 5 }, { 6 }, { 0 }, { 1 }, { 2 }, { 1, 3 }, { 2, 4 }, { 3, 5 }, { 6, 0 }, { 1, 2 }, { 2, 3 }, { 3, 4 }, { 5, 6, 0 }, { 5, 6, 0 }, { 7 } };
    // Becomes stageLimit; for example, species 3 gets 6, species 7 to 17 get 99, and species 0 to
    // 2 and 18 get 0.
    stageLimits = new int[] { 0, 0, 0, 6, 10, 15, 20, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 0 };
  }

  /**
   * i must be a valid index into every static table and into both string arrays, otherwise an
   * ArrayIndexOutOfBoundsException is thrown.
   */
  public FlowerSpecies(int i) {
    Context context = App.getContext();
    String[] names = context.getResources().getStringArray(R.array.flower_name);
    String[] tips = context.getResources().getStringArray(R.array.flower_tip);
    this.index = i;
    this.slot = -1;
    this.name = names[i];
    this.tip = tips[i];
    this.score = 0;
    this.weight = weights[i];
    // neighbours is the adjacency row itself, not a copy, so changing it changes the shared table
    // for every instance with that index.
    this.neighbours = adjacency[i];
    this.unlocked = false;
    this.stageLimit = stageLimits[i];
    this.scoreNeeded = stageScores[i];
  }

  // Higher score first, ties ordered by index
  @Override
  public final int compareTo(Object other) {
    // The cast is unchecked, so comparing with another type throws ClassCastException. Example:
    // with scores 5 and 3, the result is negative for the 5, placing it first; equal scores fall
    // back to ascending index.
    FlowerSpecies otherFlower = (FlowerSpecies) other;
    if (otherFlower.score - this.score == 0)
      return this.index - otherFlower.index;
    return otherFlower.score - this.score;
  }
}
