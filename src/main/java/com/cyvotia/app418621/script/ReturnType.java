/*
 * How a dependency check parses and compares its expected result string.
 */
package com.cyvotia.app418621.script;

public enum ReturnType {
    string,
    integer,
    bool;
}
