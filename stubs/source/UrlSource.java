// Stand-in for the audioplayers plugin's UrlSource (the plugin is not served): a file path or URL.
package source;

public class UrlSource implements Source {
    public final String url;
    public final boolean isLocal;

    public UrlSource(String url, boolean isLocal) {
        this.url = url;
        this.isLocal = isLocal;
    }
}
