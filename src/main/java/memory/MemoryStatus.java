package memory;

/**
 * The memory state of this process.
 */
public final class MemoryStatus {

    private MemoryStatus() {
    }

    /**
     * @return the bytes the heap can still take: the heap limit less the memory in use.
     */
    public static long getAvailable() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }
}
