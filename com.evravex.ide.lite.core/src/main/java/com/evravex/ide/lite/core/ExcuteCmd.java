package com.evravex.ide.lite.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class ExcuteCmd {

	public static class CmdResult {
		/**
		 * 退出代码
		 */
		public int resultCode;
		/**
		 * 命令行输出
		 */
		public String output;

		public CmdResult(int code, String output) {
			this.resultCode = code;
			this.output = output;
		}

	}

	public interface IOutputListener {
		void output(String text);
	}

	public static CmdResult run(String[] cmd, String workdirectory) throws IOException {
		return run(cmd, workdirectory, Charset.defaultCharset());
	}

	public static CmdResult run(String[] cmd, String workdirectory, Charset charset) throws IOException {
		StringBuffer result = new StringBuffer();
		try {
			ProcessBuilder builder = new ProcessBuilder(cmd);
			InputStream in = null;
			if (workdirectory != null) {
				builder.directory(new File(workdirectory));
			}
			// Stderr is merged into stdout so the single read loop below drains both streams.
			// Otherwise the child could block on a full stderr pipe that nothing reads.
			builder.redirectErrorStream(true);
			Process process = builder.start();
			// Closing stdin gives the child end-of-input at once, so it cannot wait for input that
			// never comes.
			process.getOutputStream().close();
			in = process.getInputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			// The whole output is decoded at once, so a character split between two reads stays
			// whole. Carriage returns are turned into NUL characters, not removed: "a\r\n" becomes
			// "a\0\n".
			result = result.append(new String(bytes.toByteArray(), charset).replace('\r', '\0'));
			if (in != null) {
				in.close();
			}
			// The child may close its output a moment before it exits, so its exit is awaited.
			return new CmdResult(process.waitFor(), result.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			return new CmdResult(-1, "");
		}
	}

	public static int run(String[] cmd, String workDirectory, IOutputListener listener) {
		throw new RuntimeException("未实现");
	}
}
