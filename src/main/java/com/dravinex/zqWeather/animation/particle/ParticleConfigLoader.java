/*
 * Builds a DropElement from a property-list particle config stored under the "particle/" assets
 * folder. loadFromAssets opens the file, and parseStream reads its root dictionary key by key,
 * applying only values that parsed as Float and leaving the element's defaults for the rest.
 * Positions, gravity, speeds and sizes are scaled to the screen width, and the emitter type
 * decides which motion keys are read. A texture named in the config becomes the bitmap the
 * particles draw. Failing to open the file, an invalid plist, a non-dictionary root or a missing
 * maxParticles each give null.
 */
package com.dravinex.zqWeather.animation.particle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dravinex.zqWeather.animation.particle.model.ColorRange;
import com.dravinex.zqWeather.animation.particle.model.PListParser;
import com.dravinex.zqWeather.animation.particle.model.Vec2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class ParticleConfigLoader {
    /**
     * Returns null for a null stream, an invalid plist, a root that is not a Map, or a
     * maxParticles that is absent or not a Float. Otherwise it returns the element with every
     * recognised key applied. Resources must be non-null, since the scale is read from its display
     * metrics before any check.
     */
    private static DropElement parseStream(Resources resources, InputStream inputStream) {
        DropElement system = null;
        if (inputStream != null) {
            // sizes and positions in the config are relative to a 720px wide screen
            float scale = (float)resources.getDisplayMetrics().widthPixels / 720.0F;
            PListParser parser = new PListParser(inputStream);
            if (parser.validPList && parser.root instanceof Map){
                Map config = (Map)parser.root;
                // Numbers in the plist arrive as Float, so each value is checked with instanceof
                // Float before use; any other type, or a missing key, is skipped.
                Object value = config.get("maxParticles");
                if (value instanceof Float) {
                    // maxParticles is truncated to int, so 99.9 gives 99; it is later the divisor
                    // of the emission interval.
                    system = new DropElement(((Float)value).intValue());
                    value = config.get("emitterType");
                    if (value instanceof Float) {
                        // Exactly 0 selects GRAVITY and any other number selects RADIUS. Without
                        // the key, the element keeps its own default type, which the branch below
                        // reads back.
                        EmitterType emitterType = ((Float)value).floatValue() == 0.0F ? EmitterType.GRAVITY : EmitterType.RADIUS;
                        system.setEmitterType(emitterType);
                    }

                    Object valueX = config.get("sourcePositionx");
                    Object valueY = config.get("sourcePositiony");
                    // Both coordinates must be present as Floats or neither is applied; the same
                    // pairing rule holds for gravity and position variance below.
                    if (valueX instanceof Float && valueY instanceof Float) {
                        system.setSourcePosition(((Float)valueX).floatValue() * scale, ((Float)valueY).floatValue() * scale);
                    }

                    // Only the keys of the active emitter type are read, so gravity-mode keys in a
                    // radius config, and the reverse, are ignored.
                    if (system.getEmitterType() == EmitterType.GRAVITY) {
                        // Accelerations are passed through unscaled, unlike gravity and speed.
                        value = config.get("radialAcceleration");
                        if (value instanceof Float) {
                            system.setRadialAcceleration(((Float)value).floatValue());
                        }

                        value = config.get("radialAccelVariance");
                        if (value instanceof Float) {
                            system.setRadialAccelVariance(((Float)value).floatValue());
                        }

                        value = config.get("tangentialAcceleration");
                        if (value instanceof Float) {
                            system.setTangentialAcceleration(((Float)value).floatValue());
                        }

                        value = config.get("tangentialAccelVariance");
                        if (value instanceof Float) {
                            system.setTangentialAccelVariance(((Float)value).floatValue());
                        }

                        valueX = config.get("gravityx");
                        valueY = config.get("gravityy");
                        if (valueX instanceof Float && valueY instanceof Float) {
                            // The x component is negated while y is not: gravityx 10 and gravityy
                            // -20 at scale 1.5 give (-15, -30).
                            Vec2 gravity = new Vec2(-((Float)valueX).floatValue() * scale, ((Float)valueY).floatValue() * scale);
                            system.setGravity(gravity);
                        }

                        // Speed and its variance are scaled like lengths.
                        value = config.get("speed");
                        if (value instanceof Float) {
                            system.setSpeed(((Float)value).floatValue() * scale);
                        }

                        value = config.get("speedVariance");
                        if (value instanceof Float) {
                            system.setSpeedVariance(((Float)value).floatValue() * scale);
                        }
                    } else {
                        // Radius and rotation values are applied without the screen scale.
                        value = config.get("maxRadius");
                        if (value instanceof Float) {
                            system.setMaxRadius(((Float)value).floatValue());
                        }

                        value = config.get("minRadius");
                        if (value instanceof Float) {
                            system.setMinRadius(((Float)value).floatValue());
                        }

                        value = config.get("maxRadiusVariance");
                        if (value instanceof Float) {
                            system.setMaxRadiusVariance(((Float)value).floatValue());
                        }

                        value = config.get("rotatePerSecond");
                        if (value instanceof Float) {
                            system.setRotatePerSecond(((Float)value).floatValue());
                        }

                        value = config.get("rotatePerSecondVariance");
                        if (value instanceof Float) {
                            system.setRotatePerSecondVariance(((Float)value).floatValue());
                        }
                    }

                    // Start and finish sizes and their variances are all multiplied by scale, so
                    // 40 becomes 60 at scale 1.5.
                    value = config.get("startParticleSize");
                    if (value instanceof Float) {
                        system.setStartParticleSize(((Float)value).floatValue() * scale);
                    }

                    value = config.get("startParticleSizeVariance");
                    if (value instanceof Float) {
                        system.setStartParticleSizeVariance(((Float)value).floatValue() * scale);
                    }

                    value = config.get("finishParticleSize");
                    if (value instanceof Float) {
                        system.setFinishParticleSize(((Float)value).floatValue() * scale);
                    }

                    value = config.get("finishParticleSizeVariance");
                    if (value instanceof Float) {
                        system.setFinishParticleSizeVariance(((Float)value).floatValue() * scale);
                    }

                    // Lifespan stays unscaled; it feeds the emission interval at the end.
                    value = config.get("particleLifespan");
                    if (value instanceof Float) {
                        system.setParticleLifespan(((Float)value).floatValue());
                    }

                    value = config.get("particleLifespanVariance");
                    if (value instanceof Float) {
                        system.setParticleLifespanVariance(((Float)value).floatValue());
                    }

                    // Position variance is scaled per axis, like the source position.
                    valueX = config.get("sourcePositionVariancex");
                    valueY = config.get("sourcePositionVariancey");
                    if (valueX instanceof Float && valueY instanceof Float) {
                        Vec2 positionVariance = new Vec2(((Float)valueX).floatValue() * scale, ((Float)valueY).floatValue() * scale);
                        system.setSourcePositionVariance(positionVariance);
                    }

                    // Angles, duration and rotation values are passed through as read, in the
                    // file's own units.
                    value = config.get("angle");
                    if (value instanceof Float) {
                        system.setAngle(((Float)value).floatValue());
                    }

                    value = config.get("angleVariance");
                    if (value instanceof Float) {
                        system.setAngleVariance(((Float)value).floatValue());
                    }

                    value = config.get("duration");
                    if (value instanceof Float) {
                        system.setDuration(((Float)value).floatValue());
                    }

                    value = config.get("rotationStart");
                    if (value instanceof Float) {
                        system.setRotationStart(((Float)value).floatValue());
                    }

                    value = config.get("rotationStartVariance");
                    if (value instanceof Float) {
                        system.setRotationStartVariance(((Float)value).floatValue());
                    }

                    value = config.get("rotationEnd");
                    if (value instanceof Float) {
                        system.setRotationEnd(((Float)value).floatValue());
                    }

                    value = config.get("rotationEndVariance");
                    if (value instanceof Float) {
                        system.setRotationEndVariance(((Float)value).floatValue());
                    }

                    config.get("blendFuncSource");
                    config.get("blendFuncDestination");
                    Object alpha = config.get("startColorAlpha");
                    Object red = config.get("startColorRed");
                    Object green = config.get("startColorGreen");
                    Object blue = config.get("startColorBlue");
                    // Each color is applied only when all four channels are Floats; a partial set
                    // leaves that color at the element's default. ColorRange.fromComponents takes
                    // the channels in alpha, red, green, blue order.
                    if (alpha instanceof Float && red instanceof Float && green instanceof Float && blue instanceof Float) {
                        ColorRange colorRange = ColorRange.fromComponents(((Float)alpha).floatValue(), ((Float)red).floatValue(), ((Float)green).floatValue(), ((Float)blue).floatValue());
                        system.setStartColor(colorRange);
                    }

                    alpha = config.get("startColorVarianceAlpha");
                    red = config.get("startColorVarianceRed");
                    green = config.get("startColorVarianceGreen");
                    blue = config.get("startColorVarianceBlue");
                    if (alpha instanceof Float && red instanceof Float && green instanceof Float && blue instanceof Float) {
                        ColorRange startVariance = ColorRange.fromComponents(((Float)alpha).floatValue(), ((Float)red).floatValue(), ((Float)green).floatValue(), ((Float)blue).floatValue());
                        system.setStartColorVariance(startVariance);
                    }

                    alpha = config.get("finishColorAlpha");
                    red = config.get("finishColorRed");
                    green = config.get("finishColorGreen");
                    blue = config.get("finishColorBlue");
                    if (alpha instanceof Float && red instanceof Float && green instanceof Float && blue instanceof Float) {
                        ColorRange finishColor = ColorRange.fromComponents(((Float)alpha).floatValue(), ((Float)red).floatValue(), ((Float)green).floatValue(), ((Float)blue).floatValue());
                        system.setFinishColor(finishColor);
                    }

                    alpha = config.get("finishColorVarianceAlpha");
                    red = config.get("finishColorVarianceRed");
                    green = config.get("finishColorVarianceGreen");
                    blue = config.get("finishColorVarianceBlue");
                    if (alpha instanceof Float && red instanceof Float && green instanceof Float && blue instanceof Float) {
                        ColorRange finishVariance = ColorRange.fromComponents(((Float)alpha).floatValue(), ((Float)red).floatValue(), ((Float)green).floatValue(), ((Float)blue).floatValue());
                        system.setFinishColorVariance(finishVariance);
                    }

                    // Only a String name is used, and the texture is opened from the same
                    // particle/ asset folder as the config. If opening fails, the exception is
                    // logged and no particle factory is set.
                    Object textureName = config.get("textureFileName");
                    if (textureName instanceof String && resources != null) {
                        String fileName = (String)textureName;

                        try {
                            // BitmapFactory.decodeStream returns null for data it cannot decode,
                            // in which case the factory is built around a null bitmap.
                            Bitmap bitmap = BitmapFactory.decodeStream(resources.getAssets().open("particle/" + fileName));
                            BitmapParticleFactory factory = new BitmapParticleFactory(bitmap);
                            system.setParticleFactory(factory);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Divides lifespan by maxParticles, computed after all keys are applied: a
                    // lifespan of 2.0 with 100 particles gives an interval of 0.02.
                    system.emissionInterval = system.particleLifespan / system.maxParticles;
                }

                // Reached whenever the root is a dictionary; system is still null here if
                // maxParticles was missing.
                return system;
            }
        }
        // Reached for a null stream, an invalid plist or a non-Map root, all of which return null.
        return system;
    }

    /**
     * Opens particle/<params> from the app's assets and parses it; a null Resources, or an
     * IOException on open, gives null, with the exception logged.
     */
    public static DropElement loadFromAssets(Resources resources, String params) {
        DropElement system = null;
        if (resources != null) {
            try {
                system = parseStream(resources, resources.getAssets().open("particle/" + params));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return system;
    }

}
