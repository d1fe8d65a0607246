package com.cyvotia.app418621.script;

/**
 * Container class for a singular statement parsed from the script XML.
 * This is data-agnostic - but statements associated with a
 * data store will know what to use them for.
 */
public final class Statement {
    /**
     * The id is the map key and the sole basis of equals and hashCode.
     */
    private String id;
    private String sql;
    /**
     * Holds another statement's id, looked up among all parsed statements.
     */
    private String dependsOn;
    /**
     * Text parsed according to type: boolean text for bool, a long for integer.
     */
    private String result;
    private String type;
    /**
     * Text that must match a Condition name exactly.
     */
    private String condition;
    /**
     * Text matched against StatementMode names. When null, dependency checks use select.
     */
    private String mode;
    private String runAt;
    /**
     * Set only when the column_name attribute is non-empty. It is used by column_exists.
     */
    private String columnName;
    /**
     * Defaults to false unless the dependent attribute is given.
     */
    private boolean dependent = false;

    /**
     * Get the ID of the dependent statement
     * 
     * @return the ID of the dependent statement (may be null)
     */
    public final String getDependsOn() {
        return dependsOn;
    }

    /**
     * Set the ID of the dependent statement
     * 
     * @param dependsOn
     *            the ID of the dependent statement
     */
    public final void setDependsOn(String dependsOn) {
        this.dependsOn = dependsOn;
    }

    /**
     * Get the condition needed for the dependent statement to return true
     * 
     * @return the condition
     */
    public final String getCondition() {
        return condition;
    }

    /**
     * Set the logical condition that will cause our dependent statement to
     * return true on our result for pass
     * 
     * @param condition
     *            the condition that modifies how we are to use the result from
     *            the dependent statement
     */
    public final void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Get the result value that will be used in the dependency check
     * 
     * @return the result value that will be used in the dependency check
     */
    public final String getResult() {
        return result;
    }

    /**
     * Set the result value used in the dependency check
     * 
     * @param result
     *            is the result value that will be used in the dependency check
     */
    public final void setResult(String result) {
        this.result = result;
    }

    /**
     * The return type of the statement
     * 
     * @return the return type of the statement
     */
    public final String getType() {
        return type;
    }

    /**
     * Set the statement return type
     * 
     * @param type
     *            the return type of the statement
     */
    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Get the unique ID of this statement
     * 
     * @return the unique id of this statement
     */
    public final String getId() {
        return id;
    }

    /**
     * Set the unique ID of this statement
     * 
     * @param id
     *            the unique ID of this statement
     */
    public final void setId(String id) {
        this.id = id;
    }

    /**
     * Get the mode that we are running in
     * 
     * @return the statement mode
     */
    public final String getMode() {
        return mode;
    }

    /**
     * Set the mode that we are running in
     * 
     * @param mode
     *            the statement mode
     * @see {@link StatementMode}
     */
    public final void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Get the SQL for this statement
     * 
     * @return the SQL for this statement
     */
    public final String getSql() {
        return sql;
    }

    /**
     * Set the SQL to be executed
     * 
     * @param sql
     *            the SQL to be executed
     */
    public final void setSql(String sql) {
        this.sql = sql;
    }

    /**
     * Do we depend on a prior statement?
     * 
     * @return true if we depend on a prior statement, false otherwise
     */
    public final boolean isDependent() {
        return dependent;
    }

    /**
     * Set whether or not we depend on a prior statement
     * 
     * @param dependent
     *            true if we depend on a prior statement, false otherwise
     */
    public final void setDependent(boolean dependent) {
        this.dependent = dependent;
    }

    /**
     * Set the "runat" value of the statement
     * 
     * @param runat
     *            when the statement should run
     */
    public final void setRunAt(String runat) {
        this.runAt = runat;
    }

    /**
     * Consistent with equals, since only id contributes. For example, id "a" gives 31 + 97 = 128,
     * and a null id gives 31.
     */
    public final int hashCode() {
        return 31 + ((id == null) ? 0 : id.hashCode());
    }

    /**
     * Two statements are equal when their ids are equal or both null. SQL and other fields are
     * ignored.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            Statement other = (Statement) obj;

            if (id == null) {
                if (other.id != null) {
                    return false;
                }
            } else if (!id.equals(other.id)) {
                return false;
            }
        }

        return true;
    }

    /**
     * If we use our type to pull the right column value from a result set, we place the column
     * name (if any) here
     * 
     * @return the column name to refer to if determining the result value
     */
    public final String getColumnName()
    {
        return columnName;
    }

    /**
     * Set the column name to refer to if determining the result value
     * 
     * @param columnName the column name that we use to determine value
     */
    public final void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

}
