package com.pridanex;

/**
 * Holds the start value and end value of a cvar between two keyframes.
 */
public final class ValuePair {

    /**
     * The cvar value at the start keyframe.
     */
    public final double startValue;

    /**
     * The cvar value at the end keyframe.
     */
    public final double endValue;

    /**
     * Stored as given; startValue may be larger than endValue, giving a falling interpolation.
     */
    public ValuePair(double startValue, double endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }
}
