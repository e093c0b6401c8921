/*
 * Immutable record of one decoded cast info object: every field is final and set once by the
 * package-private constructor, whose arguments follow the field order.
 */
package com.talberel.autobackgrounderager.free;

import java.util.ArrayList;

/**
 * The values that CastInfoCreator reads, in the order of field ids 2 to 9.
 */
public final class CastInfo {
    final String stringValue;
    /**
     * Stored by reference as passed in, so a caller that changes the list afterwards changes it
     * here too.
     */
    final ArrayList<String> stringList;
    final boolean firstFlag;
    final SessionOptions sessionOptions;
    final boolean secondFlag;
    final ExtraInfo extraInfo;
    final boolean thirdFlag;
    /**
     * Filled last, matching the last field id that the reader handles.
     */
    final double doubleValue;

    CastInfo(String stringValue, ArrayList<String> stringList, boolean firstFlag, SessionOptions sessionOptions,
            boolean secondFlag, ExtraInfo extraInfo, boolean thirdFlag, double doubleValue) {
        this.stringValue = stringValue;
        this.stringList = stringList;
        this.firstFlag = firstFlag;
        this.sessionOptions = sessionOptions;
        this.secondFlag = secondFlag;
        this.extraInfo = extraInfo;
        this.thirdFlag = thirdFlag;
        this.doubleValue = doubleValue;
    }
}
