/*
 * Keeps an average upload speed in KB/s over recent samples. recordSpeed stores each sample with a
 * nanoTime stamp in a queue ordered by that stamp, so poll always removes the oldest. It then
 * keeps at most the ten newest samples and drops those older than five minutes. It sets avgSpeed
 * to their mean, or to -1 when fewer than three samples remain.
 */
package com.renvozo.puff.utils;

import com.renvozo.puff.log.PLog;

import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * kb/s
 */
public class NetSpeedStat {

    /**
     * Five minutes in milliseconds; the age check in recordSpeed converts nanoseconds to
     * milliseconds before comparing against this value.
     */
    private static final long CALC_TIME_INTERVAL = 5 * 60 * 1000;
    private static final int MAX_QUEUE_SIZE = 10;
    private static final int MIN_QUEUE_SIZE = 3;

    public static class Node {
        double speed;
        long recordTime;

        public Node(double speed, long recordTime) {
            this.speed = speed;
            this.recordTime = recordTime;
        }
    }


    private static final PriorityQueue<Node> queue = new PriorityQueue<>(15, new Comparator<Node>() {
        @Override
        public int compare(Node o1, Node o2) {
            return Long.compare(o1.recordTime, o2.recordTime);
        }
    });

    private static volatile int avgSpeed = -1;

    public static synchronized int getAvgSpeed() {
        return avgSpeed;
    }

    public static synchronized void recordSpeed(long uploadSize, long costTime) {
        // A zero or negative duration is ignored, which avoids dividing by zero and leaves
        // avgSpeed unchanged.
        if (costTime <= 0) {
            return;
        }
        // Example: 2,048,000 bytes in 2000 ms gives 2000 KB / 2 s = 1000 KB/s.
        double speed = (uploadSize / 1024.0) / (costTime / 1000.0);
        long now = System.nanoTime();
        queue.add(new Node(speed, now));
        while (queue.size() > MAX_QUEUE_SIZE) {
            queue.poll();
        }

        // The nanosecond difference is divided by 1000 twice to give milliseconds.
        while (!queue.isEmpty() && (now - queue.peek().recordTime) / 1000 / 1000 > CALC_TIME_INTERVAL) {
            queue.poll();
        }

        if (queue.size() < MIN_QUEUE_SIZE) {
            PLog.debug("avgSpeed " + avgSpeed + " " + queue.size());
            avgSpeed = -1;
            return;
        }

        double sum = 0.0;
        for (Node node : queue) {
            sum += node.speed;
        }
        // The cast truncates, so a mean of 512.9 is stored as 512.
        avgSpeed = (int) (sum / queue.size());
        PLog.debug("avgSpeed " + avgSpeed + " " + queue.size());
    }
}
