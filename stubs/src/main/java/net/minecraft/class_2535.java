// Stand-in for Minecraft's ClientConnection: an in-process pipe between two linked ends.
package net.minecraft;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.local.LocalAddress;

import java.net.SocketAddress;
import java.util.function.Consumer;

public class class_2535 extends SimpleChannelInboundHandler<Object> {
	private final class_2598 side;
	private class_2535 peer;
	private boolean open = true;
	/** Receives the payloads of the custom payload packets that arrive on this end. */
	public Consumer<class_8710> listener;

	public class_2535(class_2598 side) {
		this.side = side;
	}

	/** Joins the two ends of an integrated connection. */
	public static void link(class_2535 server, class_2535 client) {
		server.peer = client;
		client.peer = server;
	}

	public void method_10743(class_2596<?> packet) {
		method_52906(packet, null, true);
	}

	public void method_10752(class_2596<?> packet, class_7648 callbacks) {
		method_52906(packet, callbacks, true);
	}

	/**
	 * Delivers on the calling thread, so the receiver runs before this returns and callbacks fire
	 * at once; Minecraft writes to a Netty channel asynchronously. Here closed or unlinked ends
	 * drop packets.
	 */
	public void method_52906(class_2596<?> packet, class_7648 callbacks, boolean flush) {
		if (open && peer != null) {
			try {
				peer.channelRead0(null, packet);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			if (callbacks != null) {
				callbacks.method_45083();
			}
		}
	}

	public void method_52915() {
		// method_52906 delivers at once.
	}

	public SocketAddress method_10755() {
		return new LocalAddress("integrated");
	}

	public String method_52909(boolean useRealAddress) {
		return "local";
	}

	public void method_10747(class_2561 reason) {
		method_60924(new class_9812(reason));
	}

	public void method_60924(class_9812 info) {
		open = false;
	}

	public boolean method_10758() {
		return open;
	}

	public void method_10768() {
		listener = null;
	}

	@Override
	protected void channelRead0(ChannelHandlerContext context, Object packet) throws Exception {
		method_10770(context, (class_2596<?>) packet);
	}

	@SuppressWarnings("unchecked")
	protected void method_10770(ChannelHandlerContext context, class_2596<?> packet) {
		if (listener != null) {
			((class_2596<Consumer<class_8710>>) packet).method_11054(listener);
		}
	}
}
