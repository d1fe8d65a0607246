/*
 * Mutable record of one navigation history entry, holding a key, a title and a position. Equality
 * and hashing use only the key, so two entries with the same key but different titles or positions
 * count as equal.
 */
package com.cyvotia.app418621.history;

public final class HistoryEntry {

    public String key;
    public String title;
    public int position;

    @Override
    public final int hashCode() {
        int result = 1;
        // Title and position are left out so the hash code agrees with equals.
        result = 31 * result + (key == null ? 0 : key.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        HistoryEntry other = (HistoryEntry) obj;
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        return true;
    }

}
