package com.garnolix.androidsdk.helpers;

import java.util.Comparator;

/**
 * Orders servers by WebSocket ping, fastest first: the smallest gap, then the average.
 */
class ServerRankComparator implements Comparator<SpeedTester.Server> {

    @Override
    public int compare(SpeedTester.Server a, SpeedTester.Server b) {
        int result = Long.compare(a.minPing(), b.minPing());
        // Equal smallest gaps fall back to the average: min 20 with average 35 ranks ahead of min
        // 20 with average 40.
        return result != 0 ? result : Long.compare(a.averagePing(), b.averagePing());
    }
}
