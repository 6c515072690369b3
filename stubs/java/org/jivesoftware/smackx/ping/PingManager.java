/** Stand-in for aSmack's XEP-0199 PingManager, built on Smack 3.2.1: pings the server on a timer and reports pings left unanswered. */
package org.jivesoftware.smackx.ping;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

public class PingManager {

    private static final Map<Connection, PingManager> INSTANCES = new WeakHashMap<Connection, PingManager>();

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "Smack Ping");
                    t.setDaemon(true);
                    return t;
                }
            });

    private final Connection connection;
    private final Set<PingFailedListener> listeners = new CopyOnWriteArraySet<PingFailedListener>();
    private ScheduledFuture<?> task;

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new PingManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    private PingManager(Connection connection) {
        this.connection = connection;
        // Only close events are handled, so pings sent by the server are never answered, while
        // aSmack's PingManager replies to each one with a pong and announces the ping feature.
        connection.addConnectionListener(new ConnectionListener() {
            @Override
            public void connectionClosed() {
                stop();
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                stop();
            }

            @Override
            public void reconnectingIn(int seconds) {
            }

            @Override
            public void reconnectionSuccessful() {
            }

            @Override
            public void reconnectionFailed(Exception e) {
            }
        });
    }

    /** Pings the server every {@code seconds} seconds from now on; 0 or less stops pinging. */
    public synchronized void setPingIntervall(int seconds) {
        stop();
        if (seconds > 0) {
            task = TIMER.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    pingServer();
                }
            }, seconds, seconds, TimeUnit.SECONDS);
        }
    }

    public void registerPingFailedListener(PingFailedListener listener) {
        listeners.add(listener);
    }

    private synchronized void stop() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }

    private void pingServer() {
        if (!connection.isConnected()) {
            return;
        }
        Ping ping = new Ping();
        ping.setTo(connection.getServiceName());
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
        Packet reply;
        try {
            connection.sendPacket(ping);
            reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        } catch (IllegalStateException e) {
            reply = null;
        } finally {
            collector.cancel();
        }
        // any answer, an error one included, shows the server is still there
        if (reply == null) {
            for (PingFailedListener listener : listeners) {
                listener.pingFailed();
            }
        }
    }

    /** The XEP-0199 ping request. */
    private static final class Ping extends IQ {

        Ping() {
            setType(IQ.Type.GET);
        }

        @Override
        public String getChildElementXML() {
            return "<ping xmlns=\"urn:xmpp:ping\"/>";
        }
    }
}
