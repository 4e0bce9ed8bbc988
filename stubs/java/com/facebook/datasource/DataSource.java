// Stand-in for Fresco's DataSource: the one result (or failure) of a pipeline fetch, handed to each
// subscriber on the executor it subscribed with, also when it subscribes after the fetch ended.
package com.facebook.datasource;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class DataSource<T> {

	private final ArrayList<DataSubscriber<T>> subscribers = new ArrayList<>();
	private final ArrayList<Executor> executors = new ArrayList<>();
	private boolean finished;
	private T result;
	private Throwable failure;

	public void subscribe(DataSubscriber<T> subscriber, Executor executor) {
		synchronized (this) {
			if (!finished) {
				subscribers.add(subscriber);
				executors.add(executor);
				return;
			}
		}
		deliver(subscriber, executor);
	}

	public synchronized T getResult() {
		return result;
	}

	public void setResult(T result) {
		finish(result, null);
	}

	public void setFailure(Throwable failure) {
		finish(null, failure);
	}

	/**
	 * Fresco's AbstractDataSource ignores a final result once it has finished. This method instead
	 * overwrites result and failure on every call and notifies only the subscribers still waiting.
	 */
	private void finish(T result, Throwable failure) {
		ArrayList<DataSubscriber<T>> waiting;
		ArrayList<Executor> waitingExecutors;
		synchronized (this) {
			this.result = result;
			this.failure = failure;
			finished = true;
			waiting = new ArrayList<>(subscribers);
			waitingExecutors = new ArrayList<>(executors);
			subscribers.clear();
			executors.clear();
		}
		for (int i = 0; i < waiting.size(); i++) {
			deliver(waiting.get(i), waitingExecutors.get(i));
		}
	}

	private void deliver(final DataSubscriber<T> subscriber, Executor executor) {
		final boolean failed;
		synchronized (this) {
			failed = failure != null;
		}
		executor.execute(new Runnable() {

			@Override
			public void run() {
				if (failed) {
					subscriber.onFailure(DataSource.this);
				} else {
					subscriber.onNewResult(DataSource.this);
				}
			}
		});
	}
}
