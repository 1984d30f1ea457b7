/*
 * Runs UpdateChecker against fake HTTPS answers served inside the JVM. It covers three cases: a
 * published version equal to the plugin's own, a missing resource and a newer version. The static
 * results are read after each check in turn.
 */
package com.velvatec.infinitecore.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.PluginServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateCheckerTest {

    /**
     * Filled by the fake connection, so the test can tell when a request for a given resource has
     * been made.
     */
    static final List<String> asked = new ArrayList<>();

    @Test
    void publishedVersionIsComparedWithTheOwn(@TempDir Path folder) {
        // https is answered inside this JVM: resource 404 is missing, resource n publishes 1.n.0.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                // Takes the text after the first '=', which is the resource id at the end of the
                // request URL.
                String id = url.toString().substring(url.toString().indexOf('=') + 1);
                return new HttpsURLConnection(url) {
                    @Override public int getResponseCode() {
                        asked.add(url.toString());
                        return id.equals("404") ? 404 : 200;
                    }
                    @Override public InputStream getInputStream() {
                        // Example: resource 1 gives "1.1.0", which is newer than the plugin's own
                        // version, while resource 0 gives "1.0.0".
                        String body = "{\"response\":{\"resource\":{\"updates\":{\"latest\":{\"version\":\"1." + id + ".0\"}}}}}";
                        return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
                    }
                    @Override public void connect() {}
                    @Override public void disconnect() {}
                    @Override public boolean usingProxy() { return false; }
                    @Override public String getCipherSuite() { return null; }
                    @Override public Certificate[] getLocalCertificates() { return null; }
                    @Override public Certificate[] getServerCertificates() { return null; }
                };
            }
        });
        PluginServer s = PluginServer.start(folder);
        for (int id : new int[] {0, 404, 1}) {
            new UpdateChecker(InfiniteScoreboard.getInstance(), id).checkUpdate();
            // Waits until the request for this id has been seen, and only then reads hasUpdate.
            s.until(() -> asked.contains("https://api.polymart.org/v1/getResourceInfo/resource_id=" + id));
            assertEquals(id == 1, UpdateChecker.hasUpdate());
        }
        assertEquals("1.1.0", UpdateChecker.getNewVersion());
        assertEquals("InfiniteScoreboard", UpdateChecker.getPluginName());
    }
}
