/*
 * Drives a PelteRelServer with id 7 and PelteRelClient objects with id 9 over loopback. Callbacks
 * from both sides are recorded into two Events queues. start picks runOnce or runAllDayLong on a
 * new thread, and connect waits for the server's new-client event before returning. The tests
 * check that lines travel both ways in order, that a closed peer is reported as lost, which server
 * mode accepts a later client, and that send returns false when there is no live peer.
 */
package pelterel.nsojib.github.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/**
 * Server and client and the rules they rest on: a server with id 7, clients with id 9, on loopback.
 */
public class PelteRelTest {
	/** Records each callback as one string, in the order they come. */
	static class Events implements PelteRelServerListener, PelteRelMsgListener {
		BlockingQueue<String> q = new LinkedBlockingQueue<>();

		public void newSimpleMsg(int id, String line) {
			q.add("msg " + id + " " + line);
		}

		public void onSimpleDisconnect(int id) {
			q.add("lost " + id);
		}

		public void newSimpleClient(int id, String ip) {
			q.add("client " + id + " " + ip);
		}

		String next() throws InterruptedException {
			// Returns null after 5 seconds, so a missing event fails the comparison instead of
			// blocking the test.
			return q.poll(5, TimeUnit.SECONDS);
		}
	}

	Events onServer = new Events();
	Events onClient = new Events();
	PelteRelServer server;

	void start(boolean allDay) throws Exception {
		// Port 0 lets the system choose a free port, which connect reads back from server.server.
		server = new PelteRelServer(7, 0, onServer);
		Runnable run = allDay ? server::runAllDayLong : server::runOnce;
		new Thread(run).start();
	}

	PelteRelClient connect() throws Exception {
		PelteRelClient c = new PelteRelClient(9, "localhost", server.server.getLocalPort(), onClient);
		// The server reports its own id 7 together with the client's local socket address.
		assertEquals("client 7 " + c.client.getLocalSocketAddress(), onServer.next());
		return c;
	}

	@Test
	public void runOnceServesOneClient() throws Exception {
		start(false);
		PelteRelClient c = connect();
		assertTrue(c.send("a") && c.send("b"));
		assertEquals("msg 7 a", onServer.next());
		assertEquals("msg 7 b", onServer.next());
		assertTrue(server.send("x") && server.send("y"));
		assertEquals("msg 9 x", onClient.next());
		assertEquals("msg 9 y", onClient.next());
	}

	@Test
	public void runAllDayLongServesTheNextClient() throws Exception {
		start(true);
		connect().client.close();
		assertEquals("lost 7", onServer.next());
		assertEquals("lost 9", onClient.next());
		PelteRelClient c = connect();
		c.send("z");
		assertEquals("msg 7 z", onServer.next());
		assertTrue(server.send("y"));
		assertEquals("msg 9 y", onClient.next());
		server.close();
		assertEquals("lost 7", onServer.next());
		try {
			// The connection may be refused once the server is closed, so an exception here is
			// expected and ignored. The only check is that no event reaches the server within a
			// second.
			new PelteRelClient(9, "localhost", server.server.getLocalPort(), onClient).send("unheard");
		} catch (Exception refused) {
		}
		assertNull(onServer.q.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void clientSeesTheServersLossOnce() throws Exception {
		start(false);
		PelteRelClient c = connect();
		server.client.close();
		assertEquals("lost 9", onClient.next());
		assertFalse(c.send("late"));
		// The loss is reported once: no second event arrives within 500 ms.
		assertNull(onClient.q.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	public void runOnceAcceptsNoMoreAfterADisconnect() throws Exception {
		start(false);
		// Before any client connects, the server has no peer, so send returns false.
		assertFalse(server.send("nobody"));
		connect().client.close();
		assertEquals("lost 7", onServer.next());
		assertFalse(server.send("gone"));
		new PelteRelClient(9, "localhost", server.server.getLocalPort(), onClient).send("unheard");
		assertNull(onServer.q.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void closedOrMissingPeersTakeNoLines() throws Exception {
		start(false);
		PelteRelClient c = connect();
		server.close();
		c.close();
		assertFalse(server.send("x"));
		assertFalse(c.send("x"));
		int free;
		// Binds and then releases a loopback port, so nothing listens on it when the client
		// constructor tries it and throws.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			free = s.getLocalPort();
		}
		assertThrows(Exception.class, () -> new PelteRelClient(9, "localhost", free, onClient));
	}
}
