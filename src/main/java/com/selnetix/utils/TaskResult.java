package com.selnetix.utils;

/**
 * The outcome of a task: either its result or the exception it ended with.
 */
public class TaskResult
{
	private final Object result;
	private final Exception exception;

	public TaskResult(Object result)
	{
		this.result = result;
		this.exception = null;
	}

	public TaskResult(Exception exception)
	{
		this.result = null;
		this.exception = exception;
	}

	/**
	 * Gives the result, or throws the exception the task ended with.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get() throws Exception
	{
		if (exception != null)
			throw exception;
		return (T) result;
	}
}
