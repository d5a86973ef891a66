package ly.img.android.pesdk.utils;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A clock built on {@link System#nanoTime()} that can be set, set running and limited to a loop region.
 */
public final class PausableClock {

    /** System.nanoTime at the last segment start. */
    private long segmentStart;

    /** Time offset at the segment start, measured from the loop start. */
    private long segmentOffset;

    /** Start of the loop region. */
    private long loopStart;

    /** Length of the loop region; no looping while it is not positive. */
    private long loopLength;

    /** True while the clock advances with System.nanoTime. */
    private volatile boolean running;

    /** Time the clock stands at while it does not advance. */
    private long baseTime;

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);

    /**
     * Sets the time to the given value, or to the current time if bit 0 of the mask is set.
     */
    public static void setBaseTime$default(PausableClock clock, long time, int mask, Object unused) {
        // Taking getTime() for bit 0 freezes the clock where it currently stands, so the time does
        // not jump.
        clock.setBaseTime((mask & 1) != 0 ? clock.getTime() : time);
    }

    /** Starts a new running segment at the given offset. */
    private final void startSegment(long offset) {
        // Read before waiting for the write lock, so lock contention does not shift the segment
        // start.
        long nanoTime = System.nanoTime();
        ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        // A read lock cannot be upgraded. A thread holding read locks would deadlock on
        // writeLock.lock(), so its read holds are released and then retaken before the write lock
        // is released. With the write lock already held, nothing is released.
        int readHoldCount = lock.getWriteHoldCount() == 0 ? lock.getReadHoldCount() : 0;
        for (int i = 0; i < readHoldCount; i++) {
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            segmentStart = nanoTime;
            segmentOffset = offset;
        } finally {
            for (int i = 0; i < readHoldCount; i++) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }

    /**
     * The current clock time, wrapped into the loop region while the clock advances.
     */
    public final long getTime() {
        ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        readLock.lock();
        long time;
        try {
            if (running) {
                // The offset counts from loopStart, so loopStart is added back. For example,
                // offset 0, loopStart 1000, loopLength 500 and 1200 ns elapsed give 1200 % 500 +
                // 1000 = 1200.
                time = (loopLength > 0L
                        ? (System.nanoTime() - segmentStart + segmentOffset) % loopLength
                        : System.nanoTime() - segmentStart + segmentOffset) + loopStart;
            } else if (loopLength > 0L) {
                time = RangeUtils.fitInRange(baseTime, loopStart, loopStart + loopLength);
            } else {
                time = Math.max(baseTime, loopStart);
            }
        } finally {
            readLock.unlock();
        }
        return time;
    }

    /** Sets the clock time and stops the clock from advancing. */
    public final void setBaseTime(long time) {
        ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        int readHoldCount = lock.getWriteHoldCount() == 0 ? lock.getReadHoldCount() : 0;
        for (int i = 0; i < readHoldCount; i++) {
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            baseTime = time;
            running = false;
        } finally {
            for (int i = 0; i < readHoldCount; i++) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }

    /** Restricts time to the loop region from start to end. */
    public final void setLoop(long start, long end) {
        ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        int readHoldCount = lock.getWriteHoldCount() == 0 ? lock.getReadHoldCount() : 0;
        for (int i = 0; i < readHoldCount; i++) {
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            loopStart = start;
            // With end at or before start, the length is not positive and getTime stops wrapping.
            loopLength = end - start;
        } finally {
            for (int i = 0; i < readHoldCount; i++) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }

    /** Lets the clock advance from the stored time, unless it already advances. */
    public final void start() {
        if (!running) {
            ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
            readLock.lock();
            long time;
            long start;
            try {
                time = baseTime;
                start = loopStart;
            } finally {
                readLock.unlock();
            }
            // Converts the stored time to an offset from the loop start, e.g. baseTime 1500 and
            // loopStart 1000 give 500.
            startAt(time - start);
        }
    }

    /** Lets the clock advance from the given time, measured from the loop start. */
    public final void startAt(long offset) {
        // The segment is recorded before running is set.
        startSegment(offset);
        running = true;
    }
}
