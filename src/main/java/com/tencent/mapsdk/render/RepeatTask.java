/*
 * Base for a repeating timed task: a subclass supplies onTick and onFinish, and TickRunnable
 * drives it through the running flag and the elapsed counter. Each advance adds step, 10 by
 * default, to elapsed. It clears running once elapsed exceeds period, unless period is -1.
 */
package com.tencent.mapsdk.render;

import android.os.Handler;

/**
 * 重复任务 子类实现onTick()和onFinish()方法
 */
public abstract class RepeatTask {
	Handler handler;
	boolean running;
	protected int step;
	int period;
	int elapsed;
	Runnable tickRunnable;

	protected RepeatTask(int period) {
		this.handler = null;
		this.running = false;
		this.elapsed = 0;
		this.tickRunnable = new TickRunnable(this);
		this.period = period;
		this.step = 10;
	}

	// 累加已用时间，超过周期(-1 表示不限)时停止
	static void advance(RepeatTask task) {
		task.elapsed += task.step;
		// With period 100 and step 10, running turns false on the eleventh advance, when elapsed
		// reaches 110.
		if (task.period != -1 && task.elapsed > task.period) {
			task.running = false;
		}
	}

	protected abstract void onTick();

	protected abstract void onFinish();

	/**
	 * 立即执行一次 tick
	 */
	protected final void runOnce() {
		// All ThreadManager work is cancelled and running is cleared before the tick runnable is
		// invoked directly on the calling thread.
		ThreadManager.getInstance().cancelAll();
		this.running = false;
		this.tickRunnable.run();
	}
}
