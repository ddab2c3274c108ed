/*
 * Eclipse job that POSTs the content string as UTF-8 JSON to the set URL. Both setters must be
 * called before the job runs.
 */
package com.evravex.ide.telemetry;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * 后台发送遥测内容(JSON)
 */
public class TememetryBackendJob extends Job {
	private String url;
	private String content;

	public TememetryBackendJob(String name) {
		super(name);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Five-second limits stop a slow or absent server from holding the job for long.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(content.getBytes(StandardCharsets.UTF_8));
			}
			// Reading the response code completes the exchange; the code itself is not checked.
			connection.getResponseCode();
			connection.disconnect();
		} catch (Exception e) {
			// 服务器无响应时静默结束
		}
		// Every path, including a null url or content that falls into the catch, ends here, so the
		// job never reports a failed send.
		return Status.OK_STATUS;
	}
}
