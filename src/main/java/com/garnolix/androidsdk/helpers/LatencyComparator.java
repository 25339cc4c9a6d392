package com.garnolix.androidsdk.helpers;

import java.util.Comparator;

/**
 * Orders servers by HTTP ping, fastest first.
 */
class LatencyComparator implements Comparator<SpeedTester.Server> {

    @Override
    public int compare(SpeedTester.Server a, SpeedTester.Server b) {
        // Long.compare rather than subtraction, so large ping values cannot overflow the sign.
        return Long.compare(a.getPing(), b.getPing());
    }
}
