/*
 * Keeps two restartable threads built from the Runnables passed in: a manager, started or stopped
 * by changeStatus, and an executant that startThreadExecutant rebuilds on each call. Synchronized
 * start and stop methods guard the thread fields; threadable and visible are plain flags for
 * callers.
 */
package com.valrerex.livescore;

public class RefreshManager {
	private boolean isActif;

	private volatile Thread threadManager;
	private volatile Thread threadExecutant;

	private Runnable executant;
	private Runnable manager;

	private boolean threadable;
	private boolean visible;
	private boolean isExecuteCarryingThread;

	public RefreshManager(Runnable manager, Runnable executant) {
		this.manager = manager;
		this.executant = executant;
	}

	public boolean isThreadable() {
		return threadable;
	}

	public void setThreadable(boolean threadable) {
		this.threadable = threadable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public synchronized void stopManager() {
		isActif = false;
		stopExecutant();
		if (threadManager != null) {
			Thread moribund = threadManager;
			threadManager = null;
			// The field is cleared before interrupting, so a later start builds a fresh Thread;
			// interrupt only asks the runnable to stop.
			moribund.interrupt();
		}
	}

	public synchronized void stopExecutant() {
		if (threadExecutant != null) {
			Thread moribund = threadExecutant;
			threadExecutant = null;
			moribund.interrupt();
			setExecuteCarryingThread(false);
		}
	}

	public void changeStatus(boolean today) {
		setThreadable(today);
		if (threadable) {
			startThreadManager();
		} else {
			stopManager();
		}
	}

	public synchronized void startThreadManager() {
		isActif = true;
		if (threadManager == null) {
			threadManager = new Thread(manager);
			threadManager.start();
		}
	}

	public synchronized void startThreadExecutant() {
		// A Thread can be started only once, so the old one is stopped and a fresh one is always
		// built.
		stopExecutant();
		if (threadExecutant == null) {
			threadExecutant = new Thread(executant);
		}
		setExecuteCarryingThread(true);
		threadExecutant.start();
	}

	public boolean isThreadManagerAlive() {
		return threadManager != null && threadManager.isAlive();
	}

	public boolean isActif() {
		return isActif;
	}

	public boolean isExecuteCarryingThread() {
		return isExecuteCarryingThread;
	}

	private void setExecuteCarryingThread(boolean value) {
		isExecuteCarryingThread = value;
	}
}
