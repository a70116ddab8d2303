package sftpstandin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.config.keys.AuthorizedKeysAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * Stand-in for the payment provider's SFTP server, which cannot be had here: Apache MINA SSHD
 * serving a local folder as the remote root, with the provider's /from99bill, /to99bill and /temp,
 * on 127.0.0.1. Its host key is kept in ROOT.hostkey, beside the served folder.
 *
 * Arguments: ROOT PORT USER PASSWORD [AUTHORIZED_KEYS]; PORT 0 takes any free port.
 */
public class SftpStandIn {

	public static void main(String[] args) throws Exception {
		SshServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]), args[2], args[3],
				args.length > 4 ? Paths.get(args[4]) : null);
		System.out.println("SFTP stand-in serving " + args[0] + " on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}

	/**
	 * Starts the server in-process; authorizedKeys may be null (password login only).
	 */
	public static SshServer start(Path root, int port, final String user, final String password,
			Path authorizedKeys) throws IOException {
		Path base = root.toAbsolutePath();
		for (String dir : new String[] {"from99bill", "to99bill", "temp"}) {
			Files.createDirectories(base.resolve(dir));
		}
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(port);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Paths.get(base + ".hostkey")));
		server.setPasswordAuthenticator((u, p, s) -> user.equals(u) && password.equals(p));
		if (authorizedKeys != null) {
			final AuthorizedKeysAuthenticator keys = new AuthorizedKeysAuthenticator(authorizedKeys);
			server.setPublickeyAuthenticator((u, k, s) -> user.equals(u) && keys.authenticate(u, k, s));
		}
		server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		server.setFileSystemFactory(new VirtualFileSystemFactory(base));
		server.start();
		return server;
	}
}
