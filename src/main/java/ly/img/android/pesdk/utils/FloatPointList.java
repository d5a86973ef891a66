/*
 * Stores 2D points as interleaved x,y floats in one growable array, where size counts floats and
 * pointCount halves it. Adding goes through ensureCapacity, which grows the array much like an
 * ArrayList does. getData exposes the backing array, which may be longer than size; toArray,
 * equals and hashCode use only the first size floats. transform maps the points in place through
 * an android Matrix.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Matrix;

import java.util.Arrays;

public class FloatPointList {
    private static final float[] EMPTY = new float[0];
    private int size;
    transient float[] data;
    protected transient int modCount = 0;


    public FloatPointList() {
        this.data = EMPTY;
    }

    /**
     * With an odd-length array the trailing float is counted in size but ignored by pointCount and
     * getPoint.
     */
    public FloatPointList(float[] data) {
        this.data = Arrays.copyOf(data, data.length);
        this.size = data.length;
    }

    /**
     * Increases the capacity to ensure that it can hold at least the
     * number of elements specified by the minimum capacity argument.
     *
     * @param minCapacity the desired minimum capacity
     */
    private void ensureCapacity(int minCapacity) {
        // The first growth from the shared empty array reserves at least 1000 floats, i.e. 500
        // points.
        ensureExplicitCapacity(data == EMPTY ? Math.max(1000, minCapacity) : minCapacity);
    }

    private void ensureExplicitCapacity(int minCapacity) {
        modCount++;

        // overflow-conscious code
        if (minCapacity - data.length > 0)
            grow(minCapacity);
    }

    /**
     * Increases the capacity to ensure that it can hold at least the
     * number of elements specified by the minimum capacity argument.
     *
     * @param minCapacity the desired minimum capacity
     */
    private void grow(int minCapacity) {
        // overflow-conscious code
        int oldCapacity = data.length;
        // Grows by half, so 1000 becomes 1500; if that is still below minCapacity, minCapacity is
        // used, and beyond MAX_ARRAY_SIZE hugeCapacity decides.
        int newCapacity = oldCapacity + (oldCapacity >> 1);
        if (newCapacity - minCapacity < 0)
            newCapacity = minCapacity;
        if (newCapacity - MAX_ARRAY_SIZE > 0)
            newCapacity = hugeCapacity(minCapacity);
        data = Arrays.copyOf(data, newCapacity);
    }

    private static int hugeCapacity(int minCapacity) {
        // A negative value means size + 2 overflowed int.
        if (minCapacity < 0) // overflow
            throw new OutOfMemoryError();
        return (minCapacity > MAX_ARRAY_SIZE) ?
                Integer.MAX_VALUE :
                MAX_ARRAY_SIZE;
    }

    private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;

    private String outOfBoundsMessage(int index) {
        return "Index: " + index + ", Size: " + size;
    }

    public float[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }

    public boolean addPoint(float x, float y) {
        // Room for both coordinates is reserved before either is written.
        ensureCapacity(size + 2);
        data[size++] = x;
        data[size++] = y;
        return true;
    }

    /**
     * Reads only point[0] and point[1]; further entries are ignored.
     */
    public boolean addPointArray(float[] point) {
        ensureCapacity(size + 2);
        data[size++] = point[0];
        data[size++] = point[1];
        return true;
    }


    /**
     * Keeps the backing array, so later adds reuse its capacity and getData still shows old values
     * past size.
     */
    public void reset() {
        modCount++;
        this.size = 0;
    }

    public float[] toArray() {
        return Arrays.copyOf(this.data, this.size);
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FloatPointList)) {
            return false;
        }
        return Arrays.equals(toArray(), ((FloatPointList) obj).toArray());
    }

    public float[] getPoint(int id) {
        return getPoint(id, new float[2]);
    }

    /**
     * Point id maps to floats 2*id and 2*id+1; with size 6, ids 0 to 2 are valid and 3 throws.
     * Writing into the caller's array avoids allocating one.
     */
    public float[] getPoint(int id, float[] point) {
        if (id >= size / 2)
            throw new IndexOutOfBoundsException(outOfBoundsMessage(id));
        id = id << 1;
        point[0] = data[id];
        point[1] = data[id + 1];
        return point;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(toArray());
    }

    public FloatPointList transform(Matrix mapper) {
        // Passing pointCount as the pair count maps only the filled part, overwriting the stored
        // coordinates.
        mapper.mapPoints(this.data, 0, this.data, 0, this.size >> 1);
        return this;
    }

    public int pointCount() {
        return this.size >> 1;
    }
}
