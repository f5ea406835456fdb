package com.jalvofen;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the stand-ins of stubs/ that a test talks to, once per run, unless one already listens. */
public final class StandIns {
	private StandIns() {
	}

	/** The monitoring server stand-in on 127.0.0.1:10000. */
	public static void server() {
		start(10000, "stubs/server/MonitorServer.java");
	}

	/** The data logger stand-in: UDP 48899 and TCP 8899 on this machine. */
	public static void device() {
		start(8899, "stubs/device/DataLogger.java");
	}

	private static synchronized void start(int port, String program) {
		if (listening(port))
			return;
		try {
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			Process process = new ProcessBuilder(java, program).inheritIO().start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			for (int i = 0; i < 300 && !listening(port); i++)
				Thread.sleep(100);
		} catch (Exception e) {
			throw new IllegalStateException("could not start " + program, e);
		}
		if (!listening(port))
			throw new IllegalStateException(program + " does not listen on " + port);
	}

	private static boolean listening(int port) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
