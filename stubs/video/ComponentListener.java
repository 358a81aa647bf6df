// Stand-in for media3 ExoPlayerImpl.ComponentListener: the player it reports to.
package video;

public final class ComponentListener {
    public final PlayerCore player;

    public ComponentListener(PlayerCore player) {
        this.player = player;
    }
}
