/*
 * Sends startup and heartbeat messages as JSON, each handed to a system background job with a
 * target URL. start sends the startup message and then begins a timer that calls alive(true),
 * first after 500 ms and then every two minutes. stop sends alive(false) and cancels that timer,
 * so it depends on start having run first. The base URL comes from a system property with a
 * fallback, unless DEBUG selects the local testing address.
 */
package com.evravex.ide.telemetry;

import com.alibaba.fastjson.JSON;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Telemetry
 */
public class Telemetry {
	static private boolean DEBUG = false;
	// The system property com.evravex.ide.telemetry.url points it at another server (e.g. a stand-in).
	static private String RELEASE_URL = System.getProperty("com.evravex.ide.telemetry.url", "https://stats.example/hey");
	static private String TESTING_URL = "http://127.0.0.1:8000/hey";
	private static Telemetry instance;
	private Timer timer;

	private Telemetry() {
	}

	public static Telemetry getInstance() {
		if (instance == null) {
			synchronized (Telemetry.class) {
				if (instance == null) {
					instance = new Telemetry();
				}
			}
		}
		return instance;
	}

	private static String url() {
		if (!DEBUG)
			return RELEASE_URL;
		else
			return TESTING_URL;
	}

	/**
	 * Returns without sending when the runtime has no product, because the product name fills the
	 * IDE field.
	 */
	public static void alive(boolean alive) {
		if (Platform.getProduct() == null) {
			return;
		}
		TememetryBackendJob job = new TememetryBackendJob("");
		AliveMessage message = new AliveMessage();
		message.setAlive(alive);
		message.setIDE(Platform.getProduct().getName());
		message.setUniqueId(UniqueIdentifier.get());
		// 系统运行同时不需要去监听进度,使用后端运行
		job.setSystem(true);
		job.setUrl(url() + "/alive");
		job.setContent(JSON.toJSONString(message));
		job.setPriority(Job.BUILD);
		job.schedule();
	}

	public static void start(Plugin plugin) {
		TememetryBackendJob job = new TememetryBackendJob("");
		StartupMessage message = new StartupMessage();
		message.setUniqueId(UniqueIdentifier.get());
		message.setVersion(plugin.getBundle().getVersion().toString());
		job.setSystem(true);
		job.setUrl(url() + "/start");
		job.setContent(JSON.toJSONString(message));
		job.setPriority(Job.BUILD);
		job.schedule();
		getInstance().schedule();
	}

	public static void stop() {
		alive(false);
		// The timer is only created in schedule, so this line needs start to have run.
		getInstance().timer.cancel();
	}

	/**
	 * A single TimerTask instance can be scheduled only once, so schedule must not run twice on
	 * the same instance or the Timer throws IllegalStateException.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			alive(true);
		}
	};

	public void schedule() {
		this.timer = new Timer();
		timer.schedule(task, 500, TimeUnit.MINUTES.toMillis(2));
	}
}
