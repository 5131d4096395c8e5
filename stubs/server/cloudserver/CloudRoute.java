// The run's setting that routes the cloud server's https hosts (the app's constants) to the
// stand-in CloudServer on this machine: once installed, an https URL of those hosts opens
// http://ADDRESS/PATH, where ADDRESS is the system property cloudapp.server (host:port), read at
// each connection. Other https hosts are refused: there is no network here.
package cloudserver;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;
import java.util.List;

public class CloudRoute {
    private static final List<String> HOSTS = Arrays.asList("h5-cloud.cloudapp.example", "d.cloudapp.example");

    public static void install() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    String server = System.getProperty("cloudapp.server");
                    if (server == null || !HOSTS.contains(url.getHost())) {
                        throw new IOException("No route to " + url.getHost());
                    }
                    return new URL("http://" + server + url.getFile()).openConnection();
                }
            });
        } catch (Error alreadyInstalled) {
            // The factory can be set once a JVM; the one set reads the property at each call.
        }
    }
}
