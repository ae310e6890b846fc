/*
 * Custom view that holds a set of DropElement particles, starts them when attached and stops them
 * when detached, and draws them all after its own content. All drops share one origin:
 * setStartPosition fixes it from a host's bounds, moveDrops shifts it by an offset, resetDrops
 * returns it to the start, and addDrop places new drops there with a horizontal spread offset and
 * the shared DropRedrawListener.
 */
package com.dravinex.zqWeather.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.dravinex.zqWeather.animation.particle.DropElement;
import com.dravinex.zqWeather.animation.particle.DropElementListener;
import com.dravinex.zqWeather.animation.particle.model.Vec2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DropView extends View {
	private float startX;
	private float startY;
	private float spread;

	private float currentX;
	private float currentY;
	/**
	 * A HashSet, so adding the same drop twice keeps one copy, and iteration order is unspecified.
	 */
	protected Set drops;

	private DropElementListener dropListener = new DropRedrawListener(this);

	/**
	 * Drops start only once the view is attached and stop on detach, so they do not run while
	 * off-screen.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		for (Iterator<DropElement> iter = drops.iterator(); iter.hasNext();) {
			DropElement drop = iter.next();
			drop.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		for (Iterator<DropElement> iter = drops.iterator(); iter.hasNext();) {
			DropElement drop = iter.next();
			drop.stop();
		}
	}

	public DropView(Context context) {
		super(context);
		init();
	}

	public DropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		drops = new HashSet();
	}

	public final void resetDrops() {
		currentX = startX;
		currentY = startY;

		for (Iterator<DropElement> iter = drops.iterator(); iter.hasNext();) {
			DropElement drop = iter.next();
			drop.setOrigin(currentX, currentY);
		}
	}

	/**
	 * Each call adds dx and dy to the current origin, so the origin moves by the sum of all
	 * offsets passed since the last reset.
	 */
	protected final void moveDrops(int dx, int dy) {
		currentX += dx;
		currentY += dy;

		for (Iterator<DropElement> iter = drops.iterator(); iter.hasNext();) {
			DropElement drop = iter.next();
			drop.setOrigin(currentX, currentY);
		}
	}

	public final void setStartPosition(int left, int top, int width,
			int height) {
		// The origin sits at the horizontal centre and four fifths down the bounds, and the spread
		// is four fifths of half the width, in integer arithmetic: left 100, top 50, width 200 and
		// height 100 give origin (200, 130) and spread 80.
		startX = currentX = left + (width / 2);
		startY = currentY = top + (height * 4 / 5);
		spread = (width / 2) * 4 / 5;
	}

	/**
	 * A null drop is ignored; prepare and reset run before positioning, and the listener is
	 * attached only if the drop was not already in the set.
	 */
	public final void addDrop(DropElement drop) {
		if (drop != null) {
			drop.prepare();
			drop.reset();

			drop.setOrigin(currentX, currentY);
			Vec2 dropTranslate = new Vec2(spread, 0.0F);
			drop.setOffset(dropTranslate);

			if (drops.add(drop)) {
				DropElement element = drop;
				DropElementListener listener = dropListener;
				element.setListener(listener);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		for (Iterator<DropElement> iter = drops.iterator(); iter.hasNext();) {
			DropElement drop = iter.next();
			drop.draw(canvas);
		}
	}
}
