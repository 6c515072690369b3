/** Stand-in for aSmack's AndroidConnectionConfiguration: a plain Smack 3.2.1 ConnectionConfiguration that keeps the JVM's truststore. */
package org.jivesoftware.smack;

public class AndroidConnectionConfiguration extends ConnectionConfiguration {

    public AndroidConnectionConfiguration(String host, int port, String serviceName) {
        super(host, port, serviceName);
    }

    /**
     * No-op: the Android system CA store ("AndroidCAStore") and BKS files do not exist on a JVM, so the
     * truststore Smack set up from java.home stays in use.
     */
    @Override
    public void setTruststoreType(String truststoreType) {
    }

    /** No-op, see setTruststoreType. */
    @Override
    public void setTruststorePath(String truststorePath) {
    }

    /** No-op, see setTruststoreType. */
    @Override
    public void setTruststorePassword(String truststorePassword) {
    }
}
