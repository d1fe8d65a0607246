/*
 * Comparisons a dependency check applies to a query result.
 */
package com.cyvotia.app418621.script;

public enum Condition {
    equal,
    greaterthan,
    greaterthanequal,
    lessthanequal,
    lessthan,
    notequal,
    exists,
    column_exists;
}
