package com.dravinex.zqWeather.animation.particle.model;

/**
 * Values outside the range are pinned to the nearest bound: -7 gives 0, 300 gives 255, 128 is
 * unchanged.
 */
public final class ColorClamp
{
    // Limits a colour channel to the range 0..255
    public static int clamp(int n)
    {
        if (n < 0)
        {
            n = 0;
        }
        else if (n >= 255)
        {
            n = 255;
        }
        return n;
    }
}
