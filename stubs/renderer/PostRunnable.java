// Stand-in for a media3 EventDispatcher lambda: delivers one sample on the dispatcher's thread.
package renderer;

import samples.FormatSample;

public final class PostRunnable implements Runnable {
    public final EventDispatcher dispatcher;
    public final FormatSample sample;

    public PostRunnable(EventDispatcher dispatcher, FormatSample sample, int kind) {
        this.dispatcher = dispatcher;
        this.sample = sample;
    }

    @Override
    public void run() {
        dispatcher.delivered.add(sample);
    }
}
