/*
 * Mutable 2D float vector. The static scaled and difference return new vectors and leave their
 * arguments unchanged. scaleBy and add change this instance and return it, so calls can be
 * chained; set and assign overwrite both components.
 */
package com.dravinex.zqWeather.animation.particle.model;

public final class Vec2
{
    public float x;
    public float y;

    public Vec2()
    {
        this(0.0F, 0.0F);
    }

    public Vec2(float _x, float _y)
    {
        x = _x;
        y = _y;
    }

    /**
     * Copies the components, so later changes to either vector do not affect the other.
     */
    public Vec2(Vec2 vec2)
    {
        x = vec2.x;
        y = vec2.y;
    }

    public static Vec2 scaled(Vec2 vec2, float n)
    {
        return new Vec2(vec2.x * n, vec2.y * n);
    }

    public static Vec2 difference(Vec2 vec2_a, Vec2 vec2_b)
    {
        return new Vec2(vec2_a.x - vec2_b.x, vec2_a.y - vec2_b.y);
    }

    public final Vec2 scaleBy(float n)
    {
        x *= n;
        y *= n;
        return this;
    }

    public final Vec2 add(Vec2 vec2)
    {
        x += vec2.x;
        y += vec2.y;
        return this;
    }

    public final void set(float _x, float _y)
    {
        x = _x;
        y = _y;
    }

    public final void assign(Vec2 vec2)
    {
        x = vec2.x;
        y = vec2.y;
    }
}
