/*
 * Builds animated weather backgrounds from XML scene resources and drives their animations. The
 * constructor replaces the container's children with one full-size RelativeLayout, and every scene
 * is built inside it. setWeather maps a weather code to a scene, and loadAnimation clears the old
 * scene, then parses it. "view" tags create views, scaled from a 720x1280 design to the screen,
 * and store them by their id attribute. "enter_ani" tags attach animations to views already
 * stored. After parsing, the main view's mood listener is routed to the current callback, and the
 * AnimListener set beforehand is handed to every AnimView. refreshAll, stop and startAnimViews
 * then act on every stored view.
 */
package com.dravinex.zqWeather.animation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class BackgroundAnimator {


    /**
     * Package-private so BgAnimatorCallback can read it when the main view reports back; it is
     * read at that moment, so it may be set before or after a scene loads.
     */
    WeatherAnimCallback callback;
    public RelativeLayout layout;
    private DisplayMetrics metrics;
    private Context context;
    private FrameLayout container;
    /**
     * Design-to-screen factors; on a 1080x2160 screen scaleX is 1.5 and scaleY is 1.6875.
     */
    private float scaleX, scaleY;
    private MainAniView mainView;
    /**
     * Scene views keyed by the XML "id" attribute; a repeated id replaces the earlier entry in the
     * map, and enter_ani tags then reach the later view.
     */
    private SparseArray views;
    /**
     * Only applied inside loadAnimation, so it must be set before setWeather to reach that scene's
     * AnimViews.
     */
    private AnimListener listener;

    /**
     * Attaching the layout here means every later scene is drawn inside this container.
     */
    public BackgroundAnimator(Context context, FrameLayout container) {
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
        scaleX = (float) metrics.widthPixels / 720f; //use basic design scale: 720x1280
        scaleY = (float) metrics.heightPixels / 1280f;
        this.container = container;
        layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Clears whatever the container held so the scene layout is its only child.
        container.removeAllViews();
        container.addView(layout);
        views = new SparseArray();

    }

    /**
     * Scales the design coordinates to pixels and truncates them to int. Height is multiplied by
     * scaleX like width, so the designed aspect ratio is kept. On a 1080x2160 screen, x=100,
     * y=200, w=100, h=50 become 150, 337, 150 and 75. Missing attributes default to 0.
     */
    private void applyBaseAttributes(BaseAniView anim, XmlResourceParser parser) {
        anim.setImageRes(parser.getAttributeResourceValue(null, "resid", 0));
        anim.initLayout((int) ((float) parser.getAttributeIntValue(null, "x", 0) * scaleX),
                (int) ((float) parser.getAttributeIntValue(null, "y", 0) * scaleY),
                (int) ((float) parser.getAttributeIntValue(null, "w", 0) * scaleX),
                (int) ((float) parser.getAttributeIntValue(null, "h", 0) * scaleX));
    }

    /**
     * Gives the paired DropView the same scaled box as the rain view itself. It is skipped when no
     * DropView has been set.
     */
    private void applyRainAttributes(RainView anim, XmlResourceParser parser) {
        applyBaseAttributes(anim, parser);
        if (anim.getDropView() != null) {
            int x = (int) ((float) parser.getAttributeIntValue(null, "x", 0) * scaleX);
            int y = (int) ((float) parser.getAttributeIntValue(null, "y", 0) * scaleY);
            int w = (int) ((float) parser.getAttributeIntValue(null, "w", 0) * scaleX);
            int h = (int) ((float) parser.getAttributeIntValue(null, "h", 0) * scaleX);
            anim.getDropView().setStartPosition(x, y, w, h);
        }
        // Stores the "droptype" resource id; RainView later uses it to pick its particle
        // configuration, and 0 matches none.
        anim.setDropType(parser.getAttributeResourceValue(null, "droptype", 0));
    }

    /**
     * Rebuilds the scene from one XML resource in a single pass over the parser events. Because
     * "enter_ani" looks views up by id, an animation tag must come after the view it targets;
     * otherwise the lookup returns null and the animation is dropped.
     */
    private void loadAnimation(int id) {
        // Without this the new scene would be stacked on top of the previous one.
        reset();
        Resources resources = context.getResources();
        XmlResourceParser parser = resources.getXml(id);
        try {
            // The parser is advanced only at the bottom of the loop, so each event is examined
            // exactly once.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    LogUtil.verbose("BgAnimation", "Tag: " + name);
                    if (name.equals("view")) {
                        int id_tag = parser.getAttributeIntValue(null, "id", 0);
                        // The type is a resource reference and is compared against R.integer ids,
                        // not literal numbers.
                        int type = parser.getAttributeResourceValue(null, "type", 0);
                        BaseAniView anim;
                        switch (type) {
                            case R.integer.view_base: {
                                anim = new BaseAniView(context);
                                applyBaseAttributes(anim, parser);
                                layout.addView(anim);
                                views.put(id_tag, anim);
                            }
                            break;
                            case R.integer.view_rain: {
                                DropView dropView = new DropView(context);
                                anim = new RainView(context);
                                ((RainView) anim).setDropView(dropView);
                                applyRainAttributes((RainView) anim, parser);
                                // The DropView is added before its owner, so RelativeLayout draws
                                // the particles underneath the rain view.
                                layout.addView(dropView);
                                layout.addView(anim);
                                views.put(id_tag, anim);
                            }
                            break;
                            case R.integer.view_anim: {
                                anim = new AnimView(context);
                                applyBaseAttributes(anim, parser);
                                layout.addView(anim);
                                views.put(id_tag, anim);
                            }
                            break;
                            case R.integer.view_main: {
                                DropView dropView = new DropView(context);
                                // Also kept in the mainView field so the mood listener can be
                                // wired after parsing.
                                anim = mainView = new MainAniView(context);
                                mainView.setDropView(dropView);
                                applyBaseAttributes(anim, parser);
                                mainView.setMood(parser.getAttributeValue(null, "tag"));
                                layout.addView(dropView);
                                layout.addView(anim);
                                views.put(id_tag, anim);
                            }
                            break;
                            // Unknown view types are only logged; nothing is added, and later
                            // enter_ani tags with that id find no view.
                            default: {
                                LogUtil.verbose("BgAnimation", "type: " + type);
                            }
                            break;
                        }
                    } else if (name.equals("enter_ani")) {
                        int id_tag = parser.getAttributeIntValue(null, "id", 0);
                        int type = parser.getAttributeResourceValue(null, "type", 0);
                        // A null result means no view with this id exists yet, and the whole tag
                        // is ignored.
                        BaseAniView anim = (BaseAniView) views.get(id_tag);
                        Animation ani = null;
                        if (anim != null) {
                            switch (type) {
                                case R.integer.anim_alpha: {
                                    ani = new AlphaAnimation(parser.getAttributeFloatValue(null, "from", 0f),
                                            parser.getAttributeFloatValue(null, "to", 1f));
                                }
                                break;
                                case R.integer.anim_translate: {
                                    // RELATIVE_TO_PARENT makes the values fractions of the
                                    // parent's size: x_from -1.0 starts one parent width to the
                                    // left. Attributes that are missing default to 0.
                                    ani = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                                            parser.getAttributeFloatValue(null, "x_from", 0f),
                                            TranslateAnimation.RELATIVE_TO_PARENT,
                                            parser.getAttributeFloatValue(null, "x_to", 0f),
                                            TranslateAnimation.RELATIVE_TO_PARENT,
                                            parser.getAttributeFloatValue(null, "y_from", 0f),
                                            TranslateAnimation.RELATIVE_TO_PARENT,
                                            parser.getAttributeFloatValue(null, "y_to", 0f));
                                }
                                break;
                                case R.integer.anim_rotate: {
                                    // The from and to attributes are ignored here. The animation
                                    // always turns a full circle about the view's centre and
                                    // repeats forever.
                                    ani = new RotateAnimation(0, 360,
                                            Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                    ani.setRepeatCount(Animation.INFINITE);

                                }
                                break;
                            }
                            if (ani != null) {
                                // Without a duration attribute the animation runs for 1 ms; an
                                // unknown animation type leaves ani null and nothing is added.
                                ani.setDuration(parser.getAttributeIntValue(null, "duration", 1));
                                ani.setStartOffset(parser.getAttributeIntValue(null, "offset", 0));
                                int interpolator = parser.getAttributeResourceValue(null, "interpolator", 0);
                                // An unmatched or missing interpolator leaves the Animation's
                                // default in place.
                                switch (interpolator) {
                                    case R.integer.interpolator_accelerate: {
                                        ani.setInterpolator(new AccelerateInterpolator());
                                    }
                                    break;
                                    case R.integer.interpolator_linear: {
                                        ani.setInterpolator(new LinearInterpolator());
                                    }
                                    break;
                                    case R.integer.interpolator_decelerate: {
                                        ani.setInterpolator(new DecelerateInterpolator());
                                    }
                                    break;
                                    case R.integer.interpolator_overshoot: {
                                        ani.setInterpolator(new OvershootInterpolator());
                                    }
                                    break;
                                }
                                // The animation is queued on the view; nothing in this method
                                // starts it.
                                anim.addAnimation(ani);
                            }

                        }
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Left unset when the scene has no view_main entry, because reset nulled mainView.
        if (mainView != null) {
            mainView.setMoodListener(new BgAnimatorCallback(this));
        }
        // RainView extends AnimView, so rain views receive the listener too.
        for (int i = 0; i < views.size(); i++) {
            BaseAniView current = (BaseAniView) views.valueAt(i);
            if (current instanceof AnimView) {
                if (listener != null) {
                    ((AnimView) current).setCallback(listener);
                }
            }
        }
    }

    /**
     * Stops every stored animation before the views are detached, then empties the map and forgets
     * the main view, leaving an empty layout.
     */
    private void reset() {
        for (int i = 0; i < views.size(); i++) {
            BaseAniView current = (BaseAniView) views.valueAt(i);
            current.clearAnimation();
        }
        layout.removeAllViews();
        views.clear();
        mainView = null;
    }

    /**
     * Returns the main and AnimView entries, including RainViews, in ascending id order, as
     * SparseArray iterates.
     */
    public final ArrayList getAnimViews() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < views.size(); i++) {
            BaseAniView current = (BaseAniView) views.valueAt(i);
            if (current instanceof MainAniView || current instanceof AnimView) {
                list.add(current);
            }
        }
        return list;
    }

    /**
     * Codes 0 to 13 each select one scene resource.
     */
    public final void setWeather(int weather) {
        switch (weather) {
            case 0: {
                loadAnimation(R.xml.ani_sunny_day);
            }
            break;
            case 1: {
                loadAnimation(R.xml.ani_sunny_night);
            }
            break;
            case 2: {
                loadAnimation(R.xml.ani_cloudy_day);
            }
            break;
            case 3: {
                loadAnimation(R.xml.ani_cloudy_night);
            }
            break;
            case 4: {
                loadAnimation(R.xml.ani_rainy_small);
            }
            break;
            case 5: {
                loadAnimation(R.xml.ani_rainy_middle);
            }
            break;
            case 6: {
                loadAnimation(R.xml.ani_rainy_heavy);
            }
            break;
            case 7: {
                loadAnimation(R.xml.ani_snowy_rainy);
            }
            break;
            case 8: {
                loadAnimation(R.xml.ani_rainy_thunder);
            }
            break;
            case 9: {
                loadAnimation(R.xml.ani_snowy_small);
            }
            break;
            case 10: {
                loadAnimation(R.xml.ani_snowy_heavy);
            }
            break;
            case 11: {
                loadAnimation(R.xml.ani_fog);
            }
            break;
            case 12: {
                loadAnimation(R.xml.ani_sand_storm);
            }
            break;
            case 13: {
                loadAnimation(R.xml.ani_overcast);
            }
            break;
            // Any other code clears the background and loads nothing.
            default: {
                reset();
            }
            break;
        }
    }

    /**
     * Read later through BgAnimatorCallback.
     */
    public final void setCallback(WeatherAnimCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes effect on the next setWeather call, not on the current scene.
     */
    public final void setListener(AnimListener l) {
        listener = l;
    }

    /**
     * Asks every stored view, of any type, to start its queued animations.
     */
    public final void refreshAll() {
        for (int i = 0; i < views.size(); i++) {
            BaseAniView current = (BaseAniView) views.valueAt(i);
            current.startAnimations();
        }
    }

    // Halts every scene view's running animation, leaving the views in place.
    public final void stop() {
        for (int i = 0; i < views.size(); i++) {
            ((BaseAniView) views.valueAt(i)).clearAnimation();
        }
    }

    /**
     * Only AnimView entries, rain views included, are affected; base and main views are skipped.
     */
    public final void startAnimViews() {
        for (int i = 0; i < views.size(); i++) {
            BaseAniView current = (BaseAniView) views.valueAt(i);
            if (current instanceof AnimView) {
                ((AnimView) current).returnToOrigin();
            }
        }
    }
}
