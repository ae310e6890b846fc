/*
 * Checked exception raised by PListParser, keeping the parser that raised it along with the
 * message.
 */
package com.dravinex.zqWeather.animation.particle.model;

public final class PListException extends Exception
{
    final PListParser parser;

    public PListException(PListParser parser, String message)
    {
        super(message);
        this.parser = parser;
    }
}
