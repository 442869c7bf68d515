/*
 * Hands out reusable elements by integer key; elements are made by createElement and reset by
 * recycleElement. The cache works in two modes. In direct mode the array covers every key and
 * positions is null. In wrapped mode a key maps to key modulo the array length, and positions
 * records which key each slot holds (-1 when none). ensureCapacity picks the mode on first
 * allocation and grows the arrays; get allocates on demand using the last requested size.
 */
package com.mivorio.dev518376.app501055;

import java.util.Arrays;

public abstract class ElementCache<E> {
    private int chunkSize;
    private E[] elements;
    private int[] positions;
    private int minSize;
    private int requestedSize;

    protected ElementCache(int chunkSize, int minSize) {
        this.chunkSize = chunkSize;
        this.minSize = minSize;
    }

    protected abstract E createElement();

    public final void ensureCapacity(int capacity, int size) {
        if (elements != null && capacity > elements.length) {
            // Rounds up to the next multiple of chunkSize strictly above the request: with a chunk
            // of 16, a capacity of 40 gives 48, and 48 gives 64.
            capacity = chunkSize * ((capacity / chunkSize) + 1);
            if (positions != null) {
                if (elements == null || elements.length < positions.length)
                    throw new java.lang.IllegalStateException("positions.length > elements.length");
                E[] oldElements = elements;
                int[] oldPositions = positions;
                elements = newArray(capacity);
                positions = new int[capacity];
                Arrays.fill(positions, -1);
                // In wrapped mode each tracked element is re-slotted by its key modulo the new
                // capacity, and untracked elements are recycled.
                for (int i = 0; i < oldPositions.length; i++) {
                    int oldPosition = oldPositions[i];
                    if (oldPosition != -1) {
                        int index = oldPosition % capacity;
                        elements[index] = oldElements[i];
                        positions[index] = oldPosition;
                    } else {
                        E oldElement = oldElements[i];
                        if (oldElement != null)
                            recycleElement(oldElement);
                    }
                }
            } else {
                if (elements != null) {
                    E[] newElements = newArray(capacity);
                    System.arraycopy(elements, 0, newElements, 0, elements.length);
                    elements = newElements;
                }
            }
        }
        if (elements == null) {
            // Direct mode is used when the size fits within capacity or minSize; for example size
            // 20, capacity 16 and minSize 32 give a 20-slot direct array. Otherwise wrapped mode
            // is used, with at least chunkSize slots.
            if (size <= Math.max(capacity, minSize)) {
                elements = newArray(Math.max(size, capacity));
                positions = null;
            } else {
                capacity = Math.max(capacity, chunkSize);
                elements = newArray(capacity);
                positions = new int[capacity];
                Arrays.fill(positions, -1);
            }
        }
        requestedSize = size;
    }

    protected abstract void recycleElement(E element);

    protected abstract E[] newArray(int capacity);

    public final E get(int key) {
        // Passing the current length causes no growth; the first call allocates using chunkSize.
        ensureCapacity(elements != null ? elements.length : chunkSize, requestedSize);
        if (elements != null) {
            if (elements.length >= requestedSize) {
                if (elements[key] == null)
                    elements[key] = createElement();
                return elements[key];
            } else {
                // The key wraps around the array, so key 23 on 10 slots uses slot 3. An element
                // held there for another key is recycled and then handed out again.
                int index = key % elements.length;
                if (elements[index] != null) {
                    if (positions == null || positions[index] != key) {
                        recycleElement(elements[index]);
                    }
                } else {
                    elements[index] = createElement();
                }
                if (positions != null)
                    positions[index] = key;
                return elements[index];
            }
        }
        return null;
    }
}
