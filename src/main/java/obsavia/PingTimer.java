/*
 * Takes two System.nanoTime readings and returns their difference, so start must come before end
 * and both before duration.
 */
package obsavia;

/**
 * Times a ping: start and end mark the interval, and duration gives it in nanoseconds.
 */
public class PingTimer {

    private long startTime;
    private long endTime;

    public void start() {
        startTime = System.nanoTime();
    }

    public void end() {
        endTime = System.nanoTime();
    }

    public long duration() {
        return endTime - startTime;
    }
}
