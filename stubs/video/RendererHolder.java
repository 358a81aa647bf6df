// Stand-in for media3 ExoPlayerImpl's video renderer callback holder: reaches the player through its ComponentListener.
package video;

public final class RendererHolder {
    public final ComponentListener listener;

    public RendererHolder(ComponentListener listener) {
        this.listener = listener;
    }
}
