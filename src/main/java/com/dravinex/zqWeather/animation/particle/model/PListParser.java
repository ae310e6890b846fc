/*
 * Reads an XML property list from a stream into nested HashMap, ArrayList and boxed values, doing
 * all the work in the constructor. parse walks the pull-parser events. A dict or array start tag
 * creates a container, attaches it to the current top of containerStack through addValue, then
 * pushes it, and the matching end tag pops it. Scalar tags are converted and attached the same
 * way, under the key from the latest key tag when the parent is a dict. The first container opened
 * becomes root, and parsing stops at the closing plist tag.
 */
package com.dravinex.zqWeather.animation.particle.model;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

public final class PListParser
{
    /**
     * Set once a plist tag is seen; any other element before that stops parsing with a
     * PListException.
     */
    public Boolean validPList = false;
    /**
     * Open dict and array containers, innermost on top; addValue always attaches to the top one.
     */
    Stack containerStack;
    /**
     * Outermost container, taken from the stack top at the first element inside plist; stays null
     * if parsing ends before then.
     */
    public Object root;

    public PListParser(InputStream inputStream)
    {
        parse(inputStream);
    }

    private void parse(InputStream inputStream)
    {
        String name = null;
        // Key of the next value put into a dict
        String key = null;
        boolean done = false;
        XmlPullParser parser = Xml.newPullParser();
        try
        {
            parser.setInput(inputStream, null);
            int type = parser.getEventType();
            containerStack = new Stack();
            // Runs until the end of the document or until the closing plist tag sets done; next()
            // moves to the following event.
            for (; (type != XmlPullParser.END_DOCUMENT) && !done; type = parser.next())
                switch (type)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        // Tag names are compared ignoring case, so PLIST or Dict also match.
                        if (name.equalsIgnoreCase("plist"))
                        {
                            validPList = Boolean.valueOf(true);
                        }
                        else
                        {
                            // Any element before plist aborts parsing; the exception is caught
                            // below, and root stays null.
                            if (!validPList.booleanValue())
                            {
                                throw new PListException(this, "File not valid PList.");
                            }
                            if (name.equalsIgnoreCase("dict"))
                            {
                                // The new map is attached to its parent before being pushed, so it
                                // is never added to itself; at top level the stack is empty,
                                // addValue drops it, and root picks it up instead.
                                HashMap hashMap = new HashMap();
                                addValue(key, hashMap);
                                containerStack.push(hashMap);
                            }
                            else if (name.equalsIgnoreCase("array"))
                            {
                                ArrayList arrayList = new ArrayList();
                                addValue(key, arrayList);
                                containerStack.push(arrayList);
                            }
                            else if (name.equalsIgnoreCase("key"))
                            {
                                // nextText consumes the text and the end tag, so the END_TAG
                                // branch never sees key or scalar tags; key is not cleared after
                                // use and stays in effect until the next key tag.
                                key = parser.nextText();
                            }
                            else if (name.equalsIgnoreCase("integer"))
                            {
                                // The text is parsed as a decimal number; non-numeric text throws
                                // and ends parsing.
                                addValue(key, new Integer(parser.nextText()));
                            }
                            else if (name.equalsIgnoreCase("string"))
                            {
                                addValue(key, parser.nextText());
                            }
                            else if (name.equalsIgnoreCase("false"))
                            {
                                addValue(key, Boolean.valueOf(false));
                            }
                            else if (name.equalsIgnoreCase("true"))
                            {
                                addValue(key, Boolean.valueOf(true));
                            }
                            else if (name.equalsIgnoreCase("data"))
                            {
                                // Stores the bytes of the text as it stands, in the platform
                                // default charset, without decoding it.
                                addValue(key, parser.nextText().getBytes());
                            }
                            else if (name.equalsIgnoreCase("date"))
                            {
                                // Date.parse turns the text into milliseconds since the epoch;
                                // text it cannot read throws IllegalArgumentException, which ends
                                // parsing.
                                addValue(key, new Date(Date.parse(parser.nextText())));
                            }
                            else if (name.equalsIgnoreCase("real"))
                            {
                                // Surrounding whitespace is trimmed before parsing, which the
                                // integer branch does not do.
                                addValue(key, new Float(Float.parseFloat(parser.nextText().trim())));
                            }
                            // Runs for every start tag other than plist, but only the first one
                            // sets root; peek throws on an empty stack, which ends parsing.
                            if (root == null)
                            {
                                root = containerStack.peek();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (name.equalsIgnoreCase("dict") || name.equalsIgnoreCase("array"))
                        {
                            // Keeps an unmatched end tag from popping an empty stack.
                            if (!containerStack.empty())
                            {
                                containerStack.pop();
                            }
                        }
                        else if (name.equalsIgnoreCase("plist"))
                        {
                            // Anything after the closing plist tag is ignored.
                            done = true;
                        }
                        break;
                }
        }
        catch (Exception e)
        {
            // Every exception, from the XML parser or from value conversion, stops parsing here;
            // the fields keep whatever was built before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Chooses the action by the exact class of the top container: it appends to an ArrayList or
     * puts under key in a HashMap. With no open container, the value is dropped.
     */
    private void addValue(String key, Object value)
    {
        if (!containerStack.empty())
        {
            Object container = containerStack.peek();
            if (container != null)
            {
                if (container.getClass() == ArrayList.class)
                {
                    ((ArrayList) container).add(value);
                }
                else if (container.getClass() == HashMap.class)
                {
                    ((HashMap) container).put(key, value);
                }
            }
        }
    }
}
