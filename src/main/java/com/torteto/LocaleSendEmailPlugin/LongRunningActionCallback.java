package com.torteto.LocaleSendEmailPlugin;

/**
 * Classes can implement this interface to be notified when long running tasks
 * are complete.
 */
public interface LongRunningActionCallback<ResultType>
{
	/**
	 * Method is called when task finishes executing.
	 * 
	 * @param result result of the task, or null if an error occurred.
	 * @param exception null on success. Returns exception if there was an
	 *            error.
	 */
	public void onLongRunningActionFinished(final ResultType result, final Exception exception);
}
