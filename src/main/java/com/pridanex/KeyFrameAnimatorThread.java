package com.pridanex;

import java.util.ArrayList;
import java.util.List;

/**
 * Thread which processes a queue and performs a linear interpolation
 * on multiple keyframes to generate frames of animation data.
 */
public class KeyFrameAnimatorThread extends Thread {

    /**
     * A list of FrameInterpolator objects which are then interpolated.
     */
    private ArrayList<FrameInterpolator> mInterpolators = new ArrayList<>();

    /**
     * The time in ms between interpolated frames.
     */
    private final double mFrameInterval;

    /**
     * A listener object which will be used for callbacks.
     */
    private OnFrameCalculatedListener mListener;

    /**
     * Initialize a keyframe animator thread.
     *
     * @param frameRate The frame rate for the interpolation.
     */
    public KeyFrameAnimatorThread(double frameRate) {
        // Stored as the step in ms: 100 fps gives 10 ms.
        mFrameInterval = 1000.0 / frameRate;
    }

    /**
     * Call before start(); run() iterates this list without synchronization.
     */
    public void addFrame(FrameInterpolator frameInterpolator) {
        mInterpolators.add(frameInterpolator);
    }

    /**
     * Set a listener to get callbacks and notify about completions etc.
     *
     * @param listener The listener to set.
     */
    public void setListener(OnFrameCalculatedListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        // Loop through all interpolators
        for (FrameInterpolator interpolator : mInterpolators) {
            // Time advances by repeated addition, so a step such as 1000/60 may round past the
            // exact endFrame. With 10 ms, 0 to 1000 gives 101 frames.
            List<Frame> frames = new ArrayList<>();

            // Interpolate frames
            for (double time = interpolator.startFrame; time <= interpolator.endFrame; time += mFrameInterval) {
                Frame frame = interpolator.interpolate(time);
                frames.add(frame);
            }

            // Trigger the listener for a frame list
            if (mListener != null)
                mListener.onFrameListCalculated(frames);

            // Trigger the listener for a single frame
            if (mListener != null) {
                // Sends the end values once more, so each interpolator ends on its exact end
                // frame.
                mListener.onSingleFrameCalculated(interpolator.getLastFrame());
            }

        }

        // Trigger the onDone callback
        if (mListener != null)
            mListener.onDone();

    }
}
