package com.pridanex;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single keyframe pair, parsed from a line such as:
 * (1000, 2500) -> <cg_gunX>[-9.44734, -9.44734]; <cg_gunY>[8.9385997, 8.9385997]; <cg_gunZ>[8.423, 8.4234543];
 * <p>
 * The timestamps where the interpolation begins and ends are given at the start of the line, e.g. (1000, 2500).
 */
public final class FrameInterpolator {

    /**
     * The starting frame.
     */
    public final long startFrame;

    /**
     * The end frame.
     */
    public final long endFrame;

    /**
     * A map of each cvar to a pair describing the starting cvar value
     * and the ending cvar value.
     */
    private final Map<String, ValuePair> mCvars = new HashMap<>();

    FrameInterpolator(long startFrame, long endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * A line without the "(a, b) ->" header yields frames -1 and -1, and a line without cvar
     * entries yields an interpolator with no cvars.
     */
    public static FrameInterpolator parse(String line) throws InvalidFormatException {
        // Extract start & end frame
        FrameInterpolator frameInterpolator = extractFrames(line);

        // Extract cvars
        extractCVars(frameInterpolator, line);

        return frameInterpolator;

    }

    /**
     * Reads the start and end frame from the line; both stay -1 if none are found.
     *
     * @param line The line to parse.
     * @return An interpolator without cvars.
     * @throws InvalidFormatException
     */
    private static FrameInterpolator extractFrames(String line) throws InvalidFormatException {
        // Needs exactly ", " between the numbers and " ->" after them. \d+ admits no sign, so
        // frames are negative only when missing. The ^ anchor lets find() match at most once.
        Pattern pattern = Pattern.compile("^.*?\\((\\d+), (\\d+)\\) ->");
        Matcher matcher = pattern.matcher(line);

        long startFrame = -1;
        long endFrame = -1;

        while (matcher.find()) {
            startFrame = Long.parseLong(matcher.group(1));
            endFrame = Long.parseLong(matcher.group(2));
        }

        return new FrameInterpolator(startFrame, endFrame);
    }

    /**
     * Reads all cvars with their start and end values from the line.
     *
     * @param frameInterpolator The interpolator to add the cvars to.
     * @param line The line to parse.
     */
    private static void extractCVars(FrameInterpolator frameInterpolator, String line) {
        // Group 1 is the name, and groups 2 and 6 are the whole start and end numbers; the other
        // groups are parts of them. "<cg_gunX>[-2, 5];" gives cg_gunX, -2, 5. Entries without the
        // trailing "];" are skipped.
        Pattern pattern = Pattern.compile("<(.*?)>\\[(?=.)([+-]?([0-9]*)(\\.([0-9]+))?), (?=.)([+-]?([0-9]*)(\\.([0-9]+))?)\\];");
        Matcher matcher = pattern.matcher(line);

        while (matcher.find()) {
            String cvarName = matcher.group(1);
            String startVal = matcher.group(2);
            String endVal = matcher.group(6);
            frameInterpolator.addCvar(cvarName, Double.parseDouble(startVal), Double.parseDouble(endVal));
        }
    }

    /**
     * Insert a new KV cvar pair.
     *
     * @param key
     * @param startVal
     * @param endVal
     */
    public void addCvar(String key, double startVal, double endVal) {
        // A repeated cvar name replaces the earlier pair.
        mCvars.put(key, new ValuePair(startVal, endVal));
    }

    /**
     * Get a single Frame object by mapping all cvars to their start values and returning it.
     */
    public Frame getFirstFrame() {
        HashMap<String, Double> cvars = new HashMap<>();
        for (String key : mCvars.keySet())
            cvars.put(key, mCvars.get(key).startValue);

        return new Frame(cvars);
    }

    /**
     * Get a single Frame object by mapping all cvars to their end values and returning it.
     */
    public Frame getLastFrame() {
        HashMap<String, Double> cvars = new HashMap<>();
        for (String key : mCvars.keySet())
            cvars.put(key, mCvars.get(key).endValue);

        return new Frame(cvars);
    }

    /**
     * Interpolates all cvars for a given timestamp.
     *
     * @param timestamp The timestamp in ms of the interpolation.
     */
    public Frame interpolate(double timestamp) {
        HashMap<String, Double> cvars = new HashMap<>();

        for (String key : mCvars.keySet()) {
            // Linear in time: start 0, end 1000 and values 2 to 6 give 2 + 4 * 0.5 = 4 at 500.
            // Timestamps outside the range extrapolate, and equal start and end frames give the
            // start values.
            double val = interpolate(startFrame, mCvars.get(key).startValue,
                    endFrame, mCvars.get(key).endValue,
                    timestamp);

            cvars.put(key, val);
        }

        // Return interpolated frame
        return new Frame(cvars);
    }

    /**
     * Linearly interpolates a value between two values.
     *
     * @param x0  The timestamp of the start keyframe.
     * @param y0  The start value.
     * @param x1  The timestamp of the end keyframe.
     * @param y1  The end value.
     * @param x   The timestamp of the current frame to be interpolated.
     */
    private static double interpolate(double x0, double y0, double x1, double y1, double x) {
        //interpolate kframes
        return x1 == x0 ? y0 : y0 + (y1 - y0) * ((x - x0) / (x1 - x0));
    }
}
