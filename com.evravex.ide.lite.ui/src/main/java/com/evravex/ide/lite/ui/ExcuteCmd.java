/*
 * Runs an external command as a child process and returns its exit code and its combined output as
 * a CmdResult. The two-argument run passes the platform default charset to the three-argument one.
 * That method starts the process, reads its output to end of stream, decodes it, and then waits
 * for the exit code. Any exception, including a program that cannot be started or an interrupted
 * wait, is caught and returned as code -1 with empty output.
 */
package com.evravex.ide.lite.ui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class ExcuteCmd {

	public static class CmdResult {
		/**
		 * 0 表示执行成功
		 * 非0 失败
		 */
		public int resultCode;

		/**
		 * 执行结果
		 */
		public String output;
		public CmdResult(int code, String out) {
			this.resultCode = code;
			this.output = out;
		}
	}

	public static CmdResult run(String[] cmd, String workdirectory) throws IOException {
		return run(cmd, workdirectory, Charset.defaultCharset());
	}

	/**
	 * 
	 * @param cmd  命令行数组
	 * @param workdirectory 工作目录
	 * @return  A result object of run.
	 * @throws IOException
	 */
	public static CmdResult run(String[] cmd, String workdirectory, Charset charset) throws IOException {
		StringBuffer result = new StringBuffer();
		try {
			// cmd[0] is the program and the other elements are its arguments. They are passed as
			// separate strings with no shell, so a space inside an element is not split.
			ProcessBuilder builder = new ProcessBuilder(cmd);
			InputStream in = null;
			// With a null directory, the child runs in this process's current working directory.
			if (workdirectory != null) {
				builder.directory(new File(workdirectory));
			}

			// 将标准输入流和错误输入流合二为一
			builder.redirectErrorStream(true);
			Process process = builder.start();
			// 不需要输入
			process.getOutputStream().close();

			in = process.getInputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// read blocks until data arrives, so this loop ends only when the child closes its
			// output.
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			// Each \r becomes \0, not removed, so the output keeps its length.
			// 读完后一次按指定字符集解码，并将\r字符替换掉
			result = result.append(new String(bytes.toByteArray(), charset).replace('\r', '\0'));

			if (in != null)
				in.close();

			// 输出流关闭时进程可能还未退出，等待其结束再取退出码
			return new CmdResult
					(process.waitFor(), result.toString());
			
		} catch (Exception ex) {
			ex.printStackTrace();
			return new CmdResult(-1, "");
		}

	}
	
	public static int run(String[] cmd, String workDirectory, IOutputListener listener) {
		throw new RuntimeException("未实现");
	}
	
	public static interface IOutputListener {
		void output(String output);
	}
}
