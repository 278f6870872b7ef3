package com.pridanex;

import java.util.Map;

public class Frame {

    private final Map<String, Double> mCvars;

    public Frame(Map<String, Double> cvars) {
        mCvars = cvars;
    }

    @Override
    /**
     * Overrides toString() and outputs frame as:
     "cg_gunX -9.447; cg_gunY 8.939; cg_gunZ -3.320; wait;"
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();

        for (String cvar : mCvars.keySet()) {
            // %.3f follows the default locale and may print a decimal comma; the replace at the
            // end turns every comma into a dot.
            sb.append(String.format("%s %.3f; ", cvar, mCvars.get(cvar)));
        }

        // Add a wait command
        sb.append("wait;");

        // Output string
        return sb.toString().replace(',', '.');
    }
}
