/*
 * Checked exception carrying a message, declared by FrameInterpolator.parse and caught in Main.
 */
package com.pridanex;

public class InvalidFormatException extends Exception {

    public InvalidFormatException(String message) {
        super(message);
    }
}
