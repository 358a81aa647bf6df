/*
 * Serves the files under rootDir over HTTP on port 8080, so the WebView can load the game from a
 * local address. serve maps the request path to a file below the root and refuses any path whose
 * canonical form leaves it. It then streams the file with a MIME type chosen from its extension,
 * adding headers that allow cross-origin access and disable caching. Nothing listens until
 * startServer is called; that method logs the bound port and rethrows any start failure.
 */
package app.game.bridge;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

import fi.iki.elonen.NanoHTTPD;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 本地游戏服务器
 * 提供本地 HTTP 服务
 * 用于在 WebView 中加载本地游戏资源文件
 */
public final class LocalGameServer extends NanoHTTPD {

    /**
     * 游戏资源根目录路径
     */
    public final String rootDir;

    /**
     * 构造本地游戏服务器
     * @param rootDir 游戏资源根目录路径
     */
    public LocalGameServer(String rootDir) {
        // The port is fixed, so start fails in startServer if another socket already holds 8080.
        super(8080);
        Intrinsics.checkNotNullParameter(rootDir, "rootDir");
        // The default temp file manager and DefaultAsyncRunner are set explicitly; the async
        // runner handles each client connection on its own thread.
        setTempFileManagerFactory(DefaultTempFileManager::new);
        setAsyncRunner(new DefaultAsyncRunner());
        this.rootDir = rootDir;
    }

    /**
     * 根据文件名获取 MIME 类型
     * @param filename 文件名
     * @return 对应的 MIME 类型字符串
     */
    public static String getMimeType(String filename) {
        // A name without a dot keeps ext as "" and falls through to application/octet-stream.
        String ext = "";
        if (StringsKt.contains(filename, ".", false)) {
            // Only the text after the last dot counts. Example: "Main.Bundle.JS" gives "JS", then
            // "js", so the result is application/javascript. A name ending in "." gives "" and
            // octet-stream.
            String extWithDot = StringsKt.substringAfterLast(filename, ".", filename);
            // 转换为小写进行匹配
            String lowerExt = extWithDot.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerExt, "toLowerCase(...)");
            ext = lowerExt;
        }
        switch (ext) {
            case "html":
            case "htm":
                return "text/html";
            case "css":
                return "text/css";
            case "js":
                return "application/javascript";
            case "json":
                return "application/json";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "svg":
                return "image/svg+xml";
            case "webp":
                return "image/webp";
            case "mp4":
                return "video/mp4";
            case "webm":
                return "video/webm";
            case "mp3":
                return "audio/mpeg";
            case "wav":
                return "audio/wav";
            case "ogg":
                return "audio/ogg";
            case "woff":
                return "font/woff";
            case "woff2":
                return "font/woff2";
            case "ttf":
                return "font/ttf";
            default:
                return "application/octet-stream";
        }
    }

    /**
     * 判断文件是否位于资源根目录之内
     * @param file 请求的文件
     * @return 位于根目录内返回 true
     */
    private boolean isInsideRoot(File file) {
        try {
            // Canonical paths resolve "..", "." and symbolic links before comparing.
            String root = new File(rootDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            // Appending the separator stops a root of /data/game from matching /data/game2/a.js.
            // An IOException below counts as outside, which gives 403.
            return path.equals(root) || path.startsWith(root + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 处理 HTTP 请求，返回对应的游戏资源文件
     * 解析请求路径，从本地目录读取文件并设置 CORS 头
     * @param session HTTP 会话对象
     * @return HTTP 响应对象
     */
    @Override
    public final Response serve(IHTTPSession session) {
        Intrinsics.checkNotNullParameter(session, "session");
        String uri = session.getUri();
        Intrinsics.checkNotNull(uri);
        // Dropping the leading slash lets new File(rootDir, uri) resolve relative to the root.
        // Example: "/img/a.png" becomes "img/a.png".
        if (uri.startsWith("/")) {
            String sub = uri.substring(1);
            Intrinsics.checkNotNullExpressionValue(sub, "substring(...)");
            uri = sub;
        }
        // "/" becomes "" and "//" becomes "/", so both serve index.html.
        if (uri.length() == 0 || uri.equals("/")) {
            uri = "index.html";
        }
        File file = new File(rootDir, uri);

        // 拒绝访问根目录之外的文件
        if (!isInsideRoot(file)) {
            Log.w("LocalGameServer", "Path outside root: " + file.getAbsolutePath());
            return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "Forbidden: " + uri);
        }
        if (!file.exists()) {
            Log.w("LocalGameServer", "File not found: " + file.getAbsolutePath());
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "File not found: " + uri);
        }
        // Directories inside the root get 403, not a listing.
        if (!file.isFile()) {
            Log.w("LocalGameServer", "Not a file: " + file.getAbsolutePath());
            return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "Not a file: " + uri);
        }
        try {
            String name = file.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            String mimeType = getMimeType(name);
            FileInputStream stream = new FileInputStream(file);
            // A chunked response streams the file without needing its length up front.
            Response response = newChunkedResponse(Response.Status.OK, mimeType, stream);
            // 设置跨域相关响应头
            response.addHeader("Access-Control-Allow-Origin", "*");
            response.addHeader("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
            response.addHeader("Access-Control-Allow-Headers", "*");
            response.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            response.addHeader("Pragma", "no-cache");
            response.addHeader("Expires", "0");
            return response;
        } catch (Exception e) {
            Log.e("LocalGameServer", "Error serving file: " + file.getAbsolutePath(), e);
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "Error: " + e.getMessage());
        }
    }

    /**
     * 启动本地游戏服务器
     * 调用父类的 start() 方法启动服务并记录端口
     * @throws Exception 启动失败时抛出异常
     */
    public final void startServer() throws IOException {
        try {
            start();
            // The port is logged as -1 when there is no server socket.
            int port = getListeningPort();
            Log.i("LocalGameServer", "Local game server started on port " + port + ", serving: " + rootDir);
        } catch (Exception e) {
            Log.e("LocalGameServer", "Failed to start local game server", e);
            // The exception is rethrown after logging, so the caller still sees the failure to
            // start.
            throw e;
        }
    }
}
