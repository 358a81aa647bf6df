/*
 * Holds the WebView and the two training activity references a game bridge works with; only
 * activity is null-checked at construction, while webView and gameActivity are stored unchecked.
 */
package app.game.bridge;

import android.webkit.WebView;

import com.prirara.english.magic_english.game.TrainingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GameSdkBridge {
    public final WebView webView;
    public final TrainingActivity gameActivity;
    public final TrainingActivity activity;

    public GameSdkBridge(WebView webView, TrainingActivity gameActivity, TrainingActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.webView = webView;
        this.gameActivity = gameActivity;
        this.activity = activity;
    }

}
