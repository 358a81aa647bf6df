// Stand-in for media3-exoplayer-rtsp's RtspMessageChannel.InterleavedBinaryDataListener: receives one channel's interleaved data.
package app.dispatch;

public interface SessionSource {
}
