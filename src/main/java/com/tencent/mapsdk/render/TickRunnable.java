/*
 * Runs one tick of a RepeatTask and then either reposts itself or ends the cycle.
 */
package com.tencent.mapsdk.render;

/**
 * 执行一次 tick：运行中则按 step 毫秒再次调度，周期结束时调用 onFinish
 */
final class TickRunnable implements Runnable {
	final RepeatTask task;

	TickRunnable(RepeatTask repeatTask) {
		this.task = repeatTask;
	}

	@Override
	public final void run() {
		task.onTick();
		RepeatTask.advance(task);
		// If the task has stopped or has no handler, onFinish fires only once elapsed exceeds a
		// period other than -1, so a period of -1 never finishes.
		if (task.running && task.handler != null) {
			task.handler.postDelayed(this, task.step);
		} else if (task.period != -1 && task.elapsed > task.period) {
			task.onFinish();
		}
	}
}
