package com.cyvotia.app418621.script;

/**
 * The select/update/insert mode of the statement
 */
public enum StatementMode {
    /**
     * Names are matched case-sensitively against the statement's mode attribute.
     */
    select,
    update,
    insert;
}
