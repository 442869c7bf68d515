/*
 * A contract for storing and fetching StoredItem values by integer position.
 */
package com.mivorio.dev518376.app501055;

public interface IndexedStore {
    void put(int position, StoredItem o);

    StoredItem get(int position);
}
