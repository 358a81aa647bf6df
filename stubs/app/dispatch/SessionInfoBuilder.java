// Stand-in for media3-exoplayer-rtsp's MediaDescription.Builder: the scalar fields of one media description.
package app.dispatch;

public final class SessionInfoBuilder {
    public String key;
    public String category;
    public String label;
    public String description;
    public String iconUrl;
    public int level;
    public int slot;
    public int weight;
}
