/*
 * Checks a local HTTP server that serves one directory on localhost port 8080. The first test
 * builds a game folder next to a secret file, starts the server on the folder, checks the
 * responses and headers, and always stops it again. The second test checks the MIME lookup by file
 * extension, including its fallback.
 */
package app.game.bridge;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalGameServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Opens a plain connection to port 8080, so the server must already be started there.
     */
    private static HttpURLConnection get(String path) throws Exception {
        return (HttpURLConnection) new URL("http://localhost:8080" + path).openConnection();
    }

    @Test
    public void servesFilesUnderItsRootOnly() throws Exception {
        File game = folder.newFolder("game");
        Files.writeString(new File(game, "index.html").toPath(), "<html>game</html>");
        new File(game, "img").mkdir();
        // The secret file sits in the temporary root, one level above the served folder, so a
        // request for it has to climb out of the root.
        Files.writeString(folder.newFile("secret.txt").toPath(), "secret");
        LocalGameServer server = new LocalGameServer(game.getPath());
        server.startServer();
        try {
            assertServes();
        } finally {
            // Stopping in finally frees port 8080 even when an assertion fails, so later tests can
            // bind it.
            server.stop();
        }
    }

    private static void assertServes() throws Exception {
        // The query string is ignored when the file is looked up, so this still resolves to
        // index.html.
        HttpURLConnection page = get("/index.html?lv=2");
        assertEquals(200, page.getResponseCode());
        assertEquals("text/html", page.getContentType());
        assertEquals("*", page.getHeaderField("Access-Control-Allow-Origin"));
        assertEquals("no-cache, no-store, must-revalidate", page.getHeaderField("Cache-Control"));
        assertEquals("<html>game</html>", new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(403, get("/../secret.txt").getResponseCode());
        // A directory inside the root is refused with 403, not listed and not treated as missing.
        assertEquals(403, get("/img").getResponseCode());
        assertEquals(404, get("/missing.js").getResponseCode());
    }

    @Test
    public void mimeTypeFollowsTheExtension() {
        // Only the last extension counts and case is ignored, so "a.min.JS" is JavaScript, and a
        // name with no extension gets the generic binary type.
        assertEquals("application/javascript", LocalGameServer.getMimeType("a.min.JS"));
        assertEquals("audio/mpeg", LocalGameServer.getMimeType("s.mp3"));
        assertEquals("application/octet-stream", LocalGameServer.getMimeType("README"));
    }
}
