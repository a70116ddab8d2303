/*
 * Base of the component tests: once per test class it starts SftpStandIn on a temp folder with the
 * username and password from the loaded config, then writes the server's port into that same
 * config, so every service created later connects to it. Helpers write local and remote files,
 * read first lines, look for open handles and unwrap coded exceptions.
 */
package com.dalvonor.batchsettlementftptool.component;

import static org.junit.Assert.fail;

import com.dalvonor.batchsettlementftptool.exception.Jsch4FtpExcepion;
import com.dalvonor.batchsettlementftptool.util.BatchSettlementJschConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.apache.sshd.server.SshServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

import sftpstandin.SftpStandIn;

/**
 * Starts the SFTP stand-in for the user of the test override file and points the config at its port.
 */
public abstract class StandInTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * This is the very object the factory reads, so settings changed here reach services created
	 * afterwards.
	 */
	protected static Properties config = BatchSettlementJschConfig.properties;

	protected static Path root;

	protected static Path authorizedKeys;

	protected static SshServer server;

	@BeforeClass
	public static void startStandIn() throws IOException {
		root = tmp.newFolder("root").toPath();
		authorizedKeys = tmp.getRoot().toPath().resolve("authorized_keys");
		// Port 0 lets the system choose a free port, which getPort reports once the server has
		// started.
		server = SftpStandIn.start(root, 0, config.getProperty("username"),
				config.getProperty("password"), authorizedKeys);
		config.setProperty("port", String.valueOf(server.getPort()));
	}

	@AfterClass
	public static void stopStandIn() throws IOException {
		server.stop(true);
	}

	/** a local file with the given text */
	protected static String localFile(String name, String text) throws IOException {
		Path file = tmp.getRoot().toPath().resolve(name);
		Files.write(file, text.getBytes("UTF-8"));
		return file.toString();
	}

	/** a file in the served folder with the given text */
	protected static void remoteFile(String path, String text) throws IOException {
		// Only root and the three folders the server makes exist, so path must sit in one of them
		// or Files.write fails.
		Files.write(root.resolve(path), text.getBytes("UTF-8"));
	}

	protected static String firstLine(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			// Closing the reader also closes the given stream, so callers can pass a component's
			// result straight in.
			return reader.readLine();
		} finally {
			reader.close();
		}
	}

	/** whether this process holds the file open, read from Linux's /proc/self/fd */
	protected static boolean isOpen(String file) throws IOException {
		// toRealPath gives the absolute, link-free form that the /proc fd links point to, and it
		// throws if the file is gone.
		Path path = Paths.get(file).toRealPath();
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				try {
					if (Files.readSymbolicLink(fd).equals(path)) {
						return true;
					}
				} catch (IOException e) {
					// closed while listed
				}
			}
		}
		return false;
	}

	/** the coded cause of the Jsch4FtpExcepion that the call throws */
	protected static Jsch4FtpExcepion causeOf(Callable<?> call) throws Exception {
		try {
			call.call();
		} catch (Jsch4FtpExcepion e) {
			// The code sits on the cause; any other exception passes through untouched.
			return (Jsch4FtpExcepion) e.getCause();
		}
		fail("no Jsch4FtpExcepion thrown");
		// fail always throws, so this line only satisfies the compiler.
		return null;
	}
}
