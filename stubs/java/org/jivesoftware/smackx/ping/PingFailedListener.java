/** Stand-in for aSmack's XEP-0199 ping listener type: told when a ping to the server gets no answer. */
package org.jivesoftware.smackx.ping;

public interface PingFailedListener {

    void pingFailed();
}
