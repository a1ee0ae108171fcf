package pelterel.nsojib.github.io;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Holds one socket to a server. Incoming lines are decoded as UTF-8 and handed to the listener.
 */
public class PelteRelClient {
	Socket client;
	PrintWriter writer;
	BufferedReader reader;
	boolean isConnected = false;
	PelteRelMsgListener listener;
	String tag = "PelteRelClient: ";
	int id = 0;

	/**
	 * accepts serverip, port, connects to server,
	 * listens to the server automatically
	 * 
	 * @param serverIP
	 * @param port
	 * @throws Exception
	 */
	public PelteRelClient(int id, String serverIP, int port, PelteRelMsgListener listener) throws Exception {
		// Blocks until connected or throws. isConnected must be set before the reader starts, or
		// its loop would exit at once.
		this.id = id;
		this.listener = listener;
		System.out.println(tag + "Connecting with Server...");
		client = new Socket(serverIP, port);// connecting to the server
		reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));// for
																							// reading
																							// data
																							// from
																							// server
		writer = new PrintWriter(client.getOutputStream());// for sending data to
															// server
		isConnected = true;
		NetReader nr = new NetReader();
		nr.start();
		System.out.println(tag + "Connected");
	}

	/**
	 * sends,writes a line of data to the server,
	 * 
	 * @param msg
	 * @return
	 */
	public boolean send(String msg) {
		// Returns false after a disconnect or after close().
		if (!isConnected)
			return false;
		// println ends the line, so each send is read as one line by the server's readLine.
		writer.println(msg);// sending
		writer.flush();// writted rightaway in network
		return true;
	}

	/**
	 * This thread keeps looping at socket.readline(),
	 * waits for any data to come from server, once new
	 * data came at client end, then we fire the newSimpleMsg
	 * observer function...
	 * 
	 */
	class NetReader extends Thread {
		@Override
		public void run() {
			System.out.println(tag + "listening started");
			// A read error or end of stream clears isConnected, so onSimpleDisconnect fires once
			// per client.
			while (isConnected) {
				try {
					String line = reader.readLine();// reading at client
					if (line == null)
						throw new Exception("disconnected");// null means the
															// server closed
															// the connection
					listener.newSimpleMsg(id, line);
				} catch (Exception ex) {
					System.out.println(tag + "Client Lost");
					isConnected = false;
					listener.onSimpleDisconnect(id);
				}
			}
		}
	}

	public void close() {
		// Clears the flag and closes the socket, which ends the reader's pending readLine.
		isConnected = false;
		try {
			client.close();
		} catch (Exception ex) {
		}
	}

	public static void main(String args[]) {
	}

}
