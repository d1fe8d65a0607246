package com.cyvotia.app418621.script;

import com.cyvotia.app418621.services.LoggingService;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class serves as the Java representation of what is done when we have a valid
 * set of parsed statements.  The parsed statements are generic; subclasses will 
 * take the generic statements and execute them against a datastore as per the instructions
 * given in the statement (insert, update, etc.)
 */
public abstract class ScriptExecutor
{
	/**
	 * Main entry point into script execution.  A datastore gets a map of parsed 
	 * statements and invokes this to do its thing. 
	 * 
	 * @param statements a non-null map of statements to execute
	 * @return the number of statements that were successfully executed.
	 */
	public final int executeScripts(Map statements)
	{
		// LinkedHashMap keeps document order, so statements run in the order they were parsed.
		Map nonDependentStatements = new LinkedHashMap();
		
		Iterator iterator = statements.values().iterator();
        while (iterator.hasNext())
        {
            Statement currentStatement = (Statement) iterator.next();
            // Dependent statements are only evaluated as checks for other statements and never run
            // directly.
            if ( ! currentStatement.isDependent())
            {
                nonDependentStatements.put(currentStatement.getId(), currentStatement);
            }
        }
		
		// if we have only dependent statements, then no hits
		int successfulStatements = 0;
        // A script made only of dependent statements runs nothing and returns 0.
        if (nonDependentStatements.size() <= 0)
        {
        	return successfulStatements;
        }
		
		Iterator nonDep = nonDependentStatements.values().iterator();
		while(nonDep.hasNext())
		{
			Statement current = (Statement)nonDep.next();
			boolean success = true;
			
			// if we depend on something, make sure we start there
			if (current.getDependsOn() != null)
			{
				// The id is looked up in the full map, dependent statements included. An unknown
				// id only logs a warning, and the statement still runs.
				Statement depends = (Statement)statements.get(current.getDependsOn());
				if (depends != null)
				{
					success = this.checkDependency(depends);
				}
				else
				{
				    LoggingService.getLogger().warn("Statement ["+current.getSql()+"] with ID ["+current.getId()+"] is said to depend on statement with ID ["+current.getDependsOn()+"] but the latter could not be found.  The dependency will be ignored.");
				}
			}
			
			if (success)
			{
	              LoggingService.getLogger().info("Executing script: ["+current.getSql()+"].");
	              
				  try
				  {
				      // valueOf throws on a null or unknown mode. The catch below logs it, and the
				      // statement is not counted. A select statement executes nothing here but is
				      // still counted.
				      StatementMode mode = StatementMode.valueOf(current.getMode());
	                  if (mode.equals(StatementMode.update))
	                  {
	                      this.executeUpdate(current.getSql());
	                  }
	                  else if (mode.equals(StatementMode.insert))
	                  {
	                      this.executeInsert(current.getSql());
	                  }
	                  LoggingService.getLogger().info("Script: ["+current.getSql()+"] executed OK.");
				  	  // A statement is counted only when no exception was thrown.
				  	  successfulStatements++;
				  }
				  catch(Exception e)
				  {
				      LoggingService.getLogger().error("Script error occurred on: " + current.getSql() + ": " + e.getMessage());
				  }
			}
			else
			{
			    LoggingService.getLogger().info("Script: ["+current.getSql()+"] will not be executed due to a failed dependency.");
			}
		}

		return successfulStatements;
	}

	/**
	 * Validates the dependent statement, and executes it as per the instruction
	 * set in the statement.  Returns false if the dependent statement returns false.
	 * 
	 * @param dependent the dependent statement
	 * @return true if the dependent statement succeeds, false if it fails
	 */
	private boolean checkDependency(Statement dependent)
	{
		// Any path that reaches the end without a matching check returns false.
		boolean success = false;
		
		// make sure this is really dependent!
		if ( ! dependent.isDependent() )
		{
		    // this is not necessarily enough to make us break..
		    LoggingService.getLogger().warn("Dependent script ["+dependent.getSql()+"] with id ["+dependent.getId()+"] should designate dependent=\"true\" in configuration");
		}
		
		// set up our environment to do our dependency check
		String checkValue = dependent.getResult();
		if (dependent.getType() == null || find(ReturnType.values(), dependent.getType()) == null)
		{
		    LoggingService.getLogger().error("Dependent script ["+dependent.getSql()+"] with id ["+dependent.getId()+"] does not designate a valid return type ["+joinNames(ReturnType.values())+"]. Statement will be ignored.");
		    return false;
		}
		
		ReturnType returnType = ReturnType.valueOf(dependent.getType());
        if (dependent.getCondition() == null || find(Condition.values(), dependent.getCondition()) == null)
        {
		    LoggingService.getLogger().error("Dependent script ["+dependent.getSql()+"] with id ["+dependent.getId()+"] does not designate a valid condition ["+joinNames(Condition.values())+"]. Statement will be ignored.");
            return false;
        }
        
        // check the return types
		try
		{
		    // The expected value is parsed before anything runs, so a malformed value fails here.
		    // Boolean.parseBoolean never throws: anything but "true" (any case) means false.
		    // Long.parseLong throws on null or non-numeric text such as "abc".
		    switch (returnType)
		    {
	            case bool:
	                boolean bool = Boolean.parseBoolean(checkValue);
                    // ensure boolean-friendly conditions
                    Condition condition = Condition.valueOf(dependent.getCondition());
                    // The only conditions allowed for bool are exists, equal and column_exists.
                    switch (condition)
                    {
                        case exists:
                        case equal:
                        case column_exists:
                            break;
                        default:
                            LoggingService.getLogger().error("Dependent script ["+dependent.getSql()+"] with id ["+dependent.getId()+"] does not describe a valid condition ["+condition.name()+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
                            return false;
                    }
	                break;
	            case integer:
	                long num = Long.parseLong(checkValue);
                    
	                // ensure number-friendly conditions
	                condition = Condition.valueOf(dependent.getCondition());
                    // Integer allows only the comparison conditions, never exists or
                    // column_exists.
                    switch (condition)
                    {
                        case equal:
                        case lessthan:
                        case lessthanequal:
                        case greaterthan:
                        case greaterthanequal:
                        case notequal:
                            break;
                        default:
                            LoggingService.getLogger().error("Dependent script ["+dependent.getSql()+"] with id ["+dependent.getId()+"] does not describe a valid condition ["+condition.name()+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
                            return false;
                    }
	                break;
	            default:
	                break;
	        }
		}
		catch(Exception e)
		{
		    LoggingService.getLogger().error("Dependent script ["+dependent.getSql()+"] with id ["+dependent.getId()+"] does not describe a valid return value ["+checkValue+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
		    return false;
		}

		// assert our statement mode - default to select
        StatementMode mode;
		// A missing mode falls back to select.
		if (dependent.getMode() == null)
		{
		    LoggingService.getLogger().warn("Dependent script ["+dependent.getSql()+"] with id ["+dependent.getId()+"] does not designate a valid mode ["+joinNames(StatementMode.values())+"].  Default mode ["+StatementMode.select.name()+"] will be used.");
		    mode = StatementMode.select;
		}
		else
		{
		    mode = (StatementMode)find(StatementMode.values(), dependent.getMode());
		    if (mode == null)
		    {
	            LoggingService.getLogger().warn("Invalid statement mode ["+dependent.getMode()+"] for dependent statement ["+dependent.getSql()+"] with id ["+dependent.getId()+"].   Default mode ["+StatementMode.select.name()+"] will be used.");
		        mode = StatementMode.select;
		    }
		}
		
        // updates must use a boolean or integer return type
		if (mode == StatementMode.update)
		{
		    switch (returnType)
		    {
                case integer:
                case bool:
                    break;
                default:
                    LoggingService.getLogger().error("Dependent script ["+dependent.getSql()+"] with id ["+dependent.getId()+"] does not designate a valid return type for mode ["+mode.name()+"]. Statement will be ignored.");
                    return false;
		    }

		}

		// now run our script
        QueryResult result = null;
		try
		{
    		// The finally block closes the query result even when a check throws.
    		switch (mode)
    		{
                case select:
                    LoggingService.getLogger().info("Executing dependency script [" + dependent.getSql() + "]");
                    result = this.query(dependent.getSql());

                    switch (returnType)
                    {
                        case bool:
                            boolean valueForEqualsCheck = Boolean.parseBoolean(checkValue);
                            switch ( Condition.valueOf(dependent.getCondition()))
                            {
                                case column_exists:
                                    // Compares whether the column is present with the expected
                                    // value. For example, result="false" passes when the column is
                                    // absent.
                                    success = (result.hasColumn(dependent.getColumnName()) == valueForEqualsCheck);
                                    break;
                                    
                                case exists:
                                    // For example, result="true" passes when the query returns at
                                    // least one row.
                                    success = (result.hasNext() == valueForEqualsCheck);
                                    break;
                                    
                                case equal:
                                    // With no rows, equal passes only when the expected value is
                                    // false.
                                    success = (result.hasNext()) ? (result.readBoolean() == valueForEqualsCheck) : ! valueForEqualsCheck;
                                    break;
                                    
                                default:
                                    // we assert this above, no invalid conditions, but just in case:
                                    success = false;
                                    break;
                            }
                            break;
                            
                        case integer:
                            long num = Long.parseLong(checkValue);
                            // With no rows, found stays 0. For example, result="0" with condition
                            // equal passes on an empty result.
                            long found = 0;
                            if (result.hasNext())
                            {
                                // Only the first row's second column is compared.
                                found = result.readLong();
                            }

                            switch (Condition.valueOf(dependent.getCondition()))
                            {
                                case equal:
                                    success = (found == num);
                                    break;

                                case greaterthan:
                                    success = (found > num);
                                    break;
                                    
                                case greaterthanequal:
                                    success = (found >= num);
                                    break;
                                    
                                case lessthanequal:
                                    success = (found <= num);
                                    break;
                                    
                                case lessthan:
                                    success = (found < num);
                                    break;
                                    
                                case notequal:
                                    success = (found != num);
                                    break;
                                    
                                default:
                                    // we assert this above, no invalid conditions, but just in case:
                                    success = false;
                                    break;
                            }

                            break;
                            
                        // A string return type is never checked, so such a dependency leaves
                        // success false.
                        default:
                            // not supported
                            break;
                    }
                    break;
                case insert:
                case update:
                    // not supported
                    break;
            }
		}
		finally
		{
		    if (result != null)
		    {
		        result.close();
		    }
		}

		return success;
	}

	/**
	 * For example, ReturnType.values() gives "string,integer,bool".
	 */
	private static String  joinNames(Enum[] array)
	{
      StringBuffer sb = new StringBuffer();
      for (int i=0; i < array.length; i++)
      {
          if (i > 0) sb.append(",");
          sb.append(array[i].name());
      }
      return sb.toString();
	}

	/**
	 * Returns the constant with the given name, or null when there is none.
	 */
	private static Enum find(Enum[] array, String name)
	{
      for (int i=0; i < array.length; i++)
      {
          if (array[i].name().equals(name)) return array[i];
      }
      return null;
	}
	
	/**
	 * Implemented by subclasses to define how to run queries.
	 * 
	 * @param sql the SELECT sql to run
	 */
	public abstract QueryResult query(String sql);
	
	/**
	 * Implemented by subclasses to define how to run updates.
	 * 
	 * @param sql the UPDATE sql to run
	 */
	public abstract void executeUpdate(String sql);
	
	/**
	 * Implemented by subclasses to define how to run inserts.
	 * 
	 * @param sql the INSERT sql to run
	 */
	public abstract void executeInsert(String sql);

}
