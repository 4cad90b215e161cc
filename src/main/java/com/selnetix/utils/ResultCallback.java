package com.selnetix.utils;

/**
 * Receives the result of a dialog or task.
 */
public interface ResultCallback
{
	void onResult(TaskResult result);
}
