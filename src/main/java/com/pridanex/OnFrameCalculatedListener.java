package com.pridanex;

import java.util.List;

/**
 * Provides a callback for when a list of frames is calculated or when a single frame
 * has been calculated.
 */
public interface OnFrameCalculatedListener {

    /**
     * Called when a single frame is generated.
     * @param frame The frame generated.
     */
    public void onSingleFrameCalculated(Frame frame);

    /**
     * Called when the frames of one interpolator have been generated. The frames are passed
     * in chronological order in a list.
     *
     * @param frameSet A list of interpolated frames, in chronological order.
     */
    public void onFrameListCalculated(List<Frame> frameSet);

    /**
     * Callback method when the thread is done running.
     */
    public void onDone();
}
