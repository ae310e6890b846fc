/*
 * Rain and snow view that, once its own animations finish, loads particle configurations from
 * asset plists chosen by dropType. It adds them to its paired DropView, which draws the particles.
 * setDropView must be called before the animations finish whenever dropType matches a case.
 */
package com.dravinex.zqWeather.animation;

import android.content.Context;
import android.util.AttributeSet;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.animation.particle.DropElement;
import com.dravinex.zqWeather.animation.particle.ParticleConfigLoader;

public class RainView extends AnimView {

    private DropView dropView;
    private int dropType;


    /**
     * Chains to the three-argument constructor with null attributes and style 0.
     */
    public RainView(Context context) {
        this(context, null);
    }

    public RainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public final void setDropView(DropView dropView) {
        this.dropView = dropView;

    }

    /**
     * Each call loads fresh particle elements and adds them to the DropView. A dropType of 0 or
     * any unmatched value adds nothing.
     */
    @Override
    protected final void onAnimationsFinished() {
        super.onAnimationsFinished();
        switch (dropType) {
            case R.integer.drop_rain_small: {
                DropElement drop01 =
                        ParticleConfigLoader.loadFromAssets(getResources(), "particle_rain_small.plist");
                dropView.addDrop(drop01);
            }
            break;
            case R.integer.drop_rain_middle: {
                DropElement drop01 =
                        ParticleConfigLoader.loadFromAssets(getResources(), "particle_rain_middle.plist");
                dropView.addDrop(drop01);
            }
            break;
            case R.integer.drop_rain_hard: {
                DropElement drop01 =
                        ParticleConfigLoader.loadFromAssets(getResources(), "particle_rain_hard.plist");
                dropView.addDrop(drop01);
            }
            break;
            // Snow adds three separate particle layers to the same DropView.
            case R.integer.drop_snow_small: {
                DropElement drop01 =
                        ParticleConfigLoader.loadFromAssets(getResources(), "particle_snow_small_01.plist");
                DropElement drop02 =
                        ParticleConfigLoader.loadFromAssets(getResources(), "particle_snow_small_02.plist");
                DropElement drop03 =
                        ParticleConfigLoader.loadFromAssets(getResources(), "particle_snow_small_03.plist");
                dropView.addDrop(drop01);
                dropView.addDrop(drop02);
                dropView.addDrop(drop03);
            }
            break;
            // The third layer reuses the small-snow configuration.
            case R.integer.drop_snow_hard: {
                DropElement drop01 =
                        ParticleConfigLoader.loadFromAssets(getResources(), "particle_snow_hard_01.plist");
                DropElement drop02 =
                        ParticleConfigLoader.loadFromAssets(getResources(), "particle_snow_hard_02.plist");
                DropElement drop03 =
                        ParticleConfigLoader.loadFromAssets(getResources(), "particle_snow_small_03.plist");
                dropView.addDrop(drop01);
                dropView.addDrop(drop02);
                dropView.addDrop(drop03);
            }
            break;
            // Mixed weather adds one snow layer and one snow-rain layer.
            case R.integer.drop_snow_rain: {
                DropElement drop01 =
                        ParticleConfigLoader.loadFromAssets(getResources(), "particle_snow_hard_01.plist");
                DropElement drop02 =
                        ParticleConfigLoader.loadFromAssets(getResources(), "particle_snow_rain.plist");
                dropView.addDrop(drop01);
                dropView.addDrop(drop02);
            }
            break;
            // Thunder uses the same particle configuration as middle rain.
            case R.integer.drop_rain_thunder: {
                DropElement drop01 =
                        ParticleConfigLoader.loadFromAssets(getResources(), "particle_rain_middle.plist");
                dropView.addDrop(drop01);
            }
            break;
        }
    }

    public final void setDropType(int dropType) {
        this.dropType = dropType;
    }

    public final DropView getDropView() {
        return dropView;
    }

}
