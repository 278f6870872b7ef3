/*
 * Tests how the keyframe text format is parsed into a FrameInterpolator, how a zero-length span is
 * interpolated, how a Frame is formatted under a decimal-comma locale, and a full animation run on
 * a worker thread. The animation test collects results through listener callbacks and joins the
 * thread before asserting, so every callback has already run when the checks start.
 */
package com.pridanex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.junit.Assert;
import org.junit.Test;

public class KeyFrameAnimatorThreadTest {

    @Test
    public void testFormat() {
        // Simple, valid
        try {
            // The "(start, end) ->" header sets the frame range, and each "<name>[from, to];"
            // entry gives a cvar's start and end values; the first and last frames print these
            // with three decimals.
            FrameInterpolator parsed = FrameInterpolator.parse("(0, 1000) -> <cg_gunX>[-2, 5]; <cg_gunY>[1, -5.5]; <cg_gunZ>[6.7, 1];");
            Assert.assertEquals(0, parsed.startFrame);
            Assert.assertEquals(1000, parsed.endFrame);
            String first = parsed.getFirstFrame().toString();
            String last = parsed.getLastFrame().toString();
            Assert.assertTrue(first, first.contains("cg_gunX -2.000;") && first.contains("cg_gunY 1.000;") && first.contains("cg_gunZ 6.700;"));
            Assert.assertTrue(last, last.contains("cg_gunX 5.000;") && last.contains("cg_gunY -5.500;") && last.contains("cg_gunZ 1.000;"));
        } catch (InvalidFormatException e) {
            Assert.fail();
            e.printStackTrace();
        }

    }

    @Test
    public void testParseWithoutHeader() throws InvalidFormatException {
        FrameInterpolator parsed = FrameInterpolator.parse("<cg_gunX>[-2, 5];");
        // Without the "(start, end) ->" header, both bounds come back as -1.
        Assert.assertEquals(-1, parsed.startFrame);
        Assert.assertEquals(-1, parsed.endFrame);
    }

    @Test
    public void testInterpolateHoldAtOneTimestamp() {
        // Start equals end, so the span has zero length, and interpolating at that one timestamp
        // is expected to give the held value followed by "wait;".
        FrameInterpolator hold = new FrameInterpolator(1000, 1000);
        hold.addCvar("cg_gunX", 5, 5);
        Assert.assertEquals("cg_gunX 5.000; wait;", hold.interpolate(1000).toString());
    }

    @Test
    public void testToStringUnderDecimalCommaLocale() {
        Locale previous = Locale.getDefault();
        // The German locale formats numbers with a decimal comma, so the dots in the expected
        // string show that formatting ignores the default locale; the finally block restores the
        // locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            TreeMap<String, Double> cvars = new TreeMap<>();
            cvars.put("cg_gunX", -9.4473);
            cvars.put("cg_gunY", 8.9386);
            // -9.4473 rounds to -9.447 and 8.9386 rounds to 8.939, and the TreeMap emits the keys
            // in sorted order.
            Assert.assertEquals("cg_gunX -9.447; cg_gunY 8.939; wait;", new Frame(cvars).toString());
        } finally {
            Locale.setDefault(previous);
        }
    }

    @Test
    public void testAnimate() {
        // 100 fps steps 10 ms, so 0 to 1000 yields 101 frames.
        List<Frame> frames = new ArrayList<>();
        List<Frame> singles = new ArrayList<>();
        // A one-element array lets the anonymous listener set the flag from inside a captured,
        // effectively final variable.
        boolean[] done = {false};
        KeyFrameAnimatorThread thread = new KeyFrameAnimatorThread(100);
        FrameInterpolator interpolator = new FrameInterpolator(0, 1000);
        interpolator.addCvar("cg_gunX", 2, 6);
        interpolator.addCvar("cg_gunY", 2, 4);
        interpolator.addCvar("cg_gunZ", 3, 1.5);
        thread.addFrame(interpolator);

        thread.setListener(new OnFrameCalculatedListener() {
            @Override
            public void onSingleFrameCalculated(Frame frame) {
                singles.add(frame);
            }

            @Override
            public void onFrameListCalculated(List<Frame> frameSet) {
                frames.addAll(frameSet);
            }
            @Override
            public void onDone() {
                done[0] = true;
            }
        });

        thread.start();
        try {
            // Joins so the test waits for the callbacks.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Assert.assertEquals(101, frames.size());
        // The end frame, sent once more on its own.
        Assert.assertEquals(1, singles.size());
        String end = singles.get(0).toString();
        // The end frame holds each cvar's second addCvar argument: 6, 4 and 1.5.
        Assert.assertTrue(end, end.contains("cg_gunX 6.000;") && end.contains("cg_gunY 4.000;") && end.contains("cg_gunZ 1.500;"));
        // onDone must have fired before join returned.
        Assert.assertTrue(done[0]);
    }


}
