package com.pridanex;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class KeyFrameAnimatorThreadTest {

    @Test
    public void testFormat() {
        // Simple, valid
        try {
            // Passes if parse throws nothing; the parsed values are not checked.
            FrameInterpolator.parse("(0, 1000) -> <cg_gunX>[-2, 5]; <cg_gunY>[1, -5.5]; <cg_gunZ>[6.7, 1];");
        } catch (InvalidFormatException e) {
            Assert.fail();
            e.printStackTrace();
        }

    }

    @Test
    public void testAnimate() {
        // 100 fps steps 10 ms, so 0 to 1000 yields 101 frames, which this listener ignores.
        KeyFrameAnimatorThread thread = new KeyFrameAnimatorThread(100);
        FrameInterpolator frame = new FrameInterpolator(0, 1000);
        frame.addCvar("cg_gunX", 2, 6);
        frame.addCvar("cg_gunY", 2, 4);
        frame.addCvar("cg_gunZ", 3, 1.5);
        thread.addFrame(frame);

        thread.setListener(new OnFrameCalculatedListener() {
            private int i = 0;
            @Override
            public void onSingleFrameCalculated(Frame frame) {
                // Prints once, the end frame: cg_gunX 6.000, cg_gunY 4.000, cg_gunZ 1.500, in map
                // order.
                System.out.println(i + " " + frame.toString());
                i++;
            }

            @Override
            public void onFrameListCalculated(List<Frame> frameSet) {
                //Ignore
            }
            @Override
            public void onDone() {
                //Ignore
            }
        });

        thread.start();
        try {
            // Joins so the test waits for the callbacks.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


}
