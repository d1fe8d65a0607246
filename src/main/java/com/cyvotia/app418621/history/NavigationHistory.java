/*
 * Bounded back stack of history entries. Push makes a new entry current and moves the previous
 * current entry onto the stack. Pop makes the top stacked entry current and returns it.
 */
package com.cyvotia.app418621.history;

import java.util.Stack;

public final class NavigationHistory {

    private Stack history;
    private HistoryEntry current;
    private int capacity = 10;
    private final HistoryEntry sentinel = new HistoryEntry();

    public NavigationHistory() {
        history = new Stack();
    }

    public final HistoryEntry push(String key, String title, int position) {
        // Capacity counts the stacked entries plus current, and the oldest stacked entries are
        // dropped first. For example, with 9 stacked and a current entry, one is dropped, leaving
        // 9 stacked and a new current after the push.
        while (history.size() + (current == null ? 0 : 1) >= capacity) {
            history.remove(history.firstElement());
        }
        HistoryEntry entry = new HistoryEntry();
        entry.key = key;
        entry.position = position;
        entry.title = title;
        if (current != null) {
            history.add(current);
        }
        current = entry;
        return entry;
    }

    public final HistoryEntry pop() {
        // An empty stack returns null and leaves current unchanged.
        if (history.size() == 0) {
            return null;
        } else {
            current = (HistoryEntry) history.pop();
            return current;
        }
    }
}
