/*
 * Runs one of several unrelated deferred actions, chosen by an integer kind, so that a single
 * Runnable class can be posted to handlers, executors or the UI thread. Each constructor stores
 * the kind and up to three arguments in first, second and third. run casts these back to the types
 * that kind expects. It then calls into web view clients, a login listener, a game bridge, an
 * emoji metadata loader, fragment effects, a transport scheduler, session registration or a media
 * period tracker. SessionLoader posts kind 0 to register a session it has just created.
 */
package app.dispatch;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.B0_2;

import androidx.emoji2.text.EmojiCompat;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

import analytics.EventCollector;
import app.channel.FontLoadTask;
import app.channel.MultiHandler;
import app.game.bridge.GameBridge;
import app.game.bridge.VideoCallback;
import core.DeferredAction;
import emoji.FontMetadataLoader;
import emoji.MetadataLoadCallback;
import fonts.FontProviderLookup;
import player.QueueUpdater;
import scheduling.EventScheduler;
import tracking.PeriodQueueTracker;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.common.collect.ImmutableList;
import com.netease.nis.quicklogin.listener.QuickLoginListener;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import org.json.JSONObject;

final public class DispatchTask implements Runnable {
    /**
     * Selects the branch of run. Kinds 0 to 10 have their own cases, and any other value falls
     * through to the media period queue update in default.
     */
    public final int kind;
    /**
     * Holds the arguments for the chosen kind. run casts them without checking, so an object of
     * the wrong type for the kind throws ClassCastException when the task runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Only the kind-1 constructor sets this. The other constructors leave it null, and only case 1
     * reads it.
     */
    public TransportScheduleCallback callback;

    /**
     * Builds a kind-5 game bridge event. The payload goes into first and the event name into
     * second, which is the reverse of the parameter order.
     */
    public DispatchTask(String eventName, String payload, GameBridge bridge) {
       this.kind = 5;
       this.second = eventName;
       this.first = payload;
       this.third = bridge;
    }
     /**
      * Generic constructor that leaves callback null. Kind 1 therefore needs its own constructor,
      * because case 1 calls onSchedule on that field.
      */
     public DispatchTask( Object a, Object b , Object c, int kind) {
         this.kind=kind;
         this.first = a;
         this.second = b;
         this.third = c;
     }

     /**
      * Kind 1 keeps the scheduler, context and event, and the callback that hears the outcome.
      */
     public DispatchTask(EventScheduler scheduler, TransportContext context, TransportScheduleCallback callback, EventInternal event) {
       this.kind=1;
       this.first = scheduler;
       this.second = context;
       this.third = event;
       this.callback = callback;
    }


    @Override
    public void run() {
        JSONObject param ;
       switch (kind) {
           // Kinds 7 to 10 pass a web view and a client-certificate or resource request to static
           // helpers. Kinds 10 and 9 use the plain client class, and kinds 8 and 7 use the compat
           // class.
           case 10:
               WebViewClientProxyApi.WebViewClientImpl.j((WebViewClientProxyApi.WebViewClientImpl) first, (WebView) second, (ClientCertRequest) third);
               break;
           case 9:
               WebViewClientProxyApi.WebViewClientImpl.s((WebViewClientProxyApi.WebViewClientImpl) first, (WebView) second, (WebResourceRequest) third);
               break;
           case 8:
               WebViewClientProxyApi.WebViewClientCompatImpl.A((WebViewClientProxyApi.WebViewClientCompatImpl) first, (WebView) second,  (WebResourceRequest) third);
               break;
           case 7:
               WebViewClientProxyApi.WebViewClientCompatImpl.p((WebViewClientProxyApi.WebViewClientCompatImpl) first, (WebView) second,  (ClientCertRequest) third);
               break;

           case 6:
               QuickLoginListener listener = (QuickLoginPreMobileListener) first;
               String token = (String) second;
               String maskedNumber = (String) third;
               // A null listener makes this kind do nothing. An empty or null masked number is
               // replaced by a fixed non-empty message before the listener is called.
               if (listener != null) {
                   if (TextUtils.isEmpty(maskedNumber)) {
                       maskedNumber = "联通无法直接获取掩码";
                   }
                   listener.onGetMobileNumberSuccess(token, maskedNumber);
               }
               break;

           case 5:
               String eventName  = (String)second;
               String payload = (String)first;
               GameBridge bridge = (GameBridge) third;

               // The outer try turns any failure into an error reply to the page. This includes a
               // JSONException thrown while building the fallback object in the inner catch.
               try {
                    System.out.println("[GameBridge] 收到 " + eventName + " 事件，参数: " + payload);

                    try {
                        // A null or empty payload gives an empty object, and valid JSON is parsed.
                        // Anything else goes to the catch below.
                        if (payload != null && payload.length() != 0) {
                            param = new JSONObject(payload);
                        } else {
                            param = new JSONObject();
                        }
                    } catch (Exception parseError) {
                        // keep the unparsable payload as a raw value
                        param = (new JSONObject()).put("raw_param", payload);
                    }

                    MethodChannel channel  = bridge.channel;
                    Activity activity = bridge.activity;

                   // Switching on String.hashCode and then checking equals matches the exact event
                   // name and guards against hash collisions. Names with no matching case fall
                   // through to the success reply.
                   switch (eventName.hashCode()) {
                           case -2123179117:
                               if (eventName.equals("reportGameProgress")) {
                                   bridge.reportProgress(param);
                               }
                               break;
                           case -2000709711:
                               if (eventName.equals("gameSuccess")) {
                                   bridge.onGameSuccess(param, payload);
                               }
                               break;
                           case -1909077165:
                               if (eventName.equals("startRecord")) {
                                   bridge.startRecording(param);
                               }
                               break;
                           case -1769236127:
                               if (eventName.equals("gameQuit")) {
                                   System.out.println((Object)"[GameBridge] 游戏退出");
                               }
                               break;
                           case -1650060028:
                               if (eventName.equals("requireLogin")) {
                                   // Finishes the activity first, then asks the Flutter side to
                                   // show its login page, but only when a channel is attached.
                                   activity.finish();
                                   if (channel != null) {
                                       channel.invokeMethod("showLoginPage", (Object)null);
                                   }
                               }
                               break;
                           case -1624188748:
                               if (eventName.equals("gameAllSuccess")) {
                                   // A missing totalScore is logged as 0.
                                   String totalScoreLine = "[GameBridge] 游戏全部成功 - 总分: " + (param.optInt("totalScore", 0));
                                   System.out.println((Object)totalScoreLine);
                               }
                               break;
                           case -1391995149:
                               if (eventName.equals("stopRecord")) {
                                   bridge.stopRecording(param);
                               }
                               break;
                           case 237735631:
                               if (eventName.equals("gameFailed")) {
                                   GameBridge.logFailure(param);
                               }
                               break;
                           case 679270870:
                               if (eventName.equals("gameUnlock")) {
                                   bridge.onItemUnlock(param, payload);
                               }
                               break;
                           case 990064528:
                               if (eventName.equals("gameStart")) {
                                   bridge.onGameStart(param);
                               }
                               break;
                           case 1540336805:
                               if (eventName.equals("playRecord")) {
                                   // raw_param is present only when the payload was not valid JSON
                                   // or contained that key itself. For example, payload apple
                                   // fails to parse, so word is apple and Flutter receives
                                   // playRecord with raw_param apple. A JSON payload without the
                                   // key sends an empty word.
                                   String word = param.optString("raw_param", "");
                                   String logLine = "[GameBridge] 播放录音 - word: " + word;
                                   System.out.println((Object)logLine);
                                   HashMap map = new HashMap<>();
                                   map.put("raw_param", word);
                                   MethodChannel playChannel = bridge.channel;
                                   if (playChannel != null) {
                                       playChannel.invokeMethod("playRecord", map);
                                   }
                               }
                               break;
                           case 1714697814:
                               if (eventName.equals("stopPlay") && channel != null) {
                                   channel.invokeMethod("stopPlay", (Object)null);
                               }
                               break;
                           case 2107635517:
                               if (eventName.equals("gamePlayAnimationVideo")) {
                                   System.out.println((Object)"[GameBridge] 播放动画视频");
                                   VideoCallback animationCallback  = new VideoCallback(bridge,0);

                                   // The task is run through runOnUiThread and carries the
                                   // activity and a VideoCallback built for this bridge.
                                   activity.runOnUiThread(new DispatchTask2(16, activity, animationCallback));
                               }
                               break;
                           case 2120589926:
                               if (eventName.equals("backHome")) {
                                   activity.finish();
                               }
                       }

                       // Reached after any event, matched or not, so the page gets success unless
                       // an exception was thrown.
                       bridge.invokeJsCallback(eventName, "success");
                   } catch (Exception e) {
                       System.out.println((Object)("[GameBridge] 处理 " + eventName + " 事件失败: " + e.getMessage()));
                       bridge.invokeJsCallback(eventName, "error: " + e.getMessage());
                   }

               break;

           case 4:
               FontLoadTask loader = (FontLoadTask) first;
               EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) second;
               ThreadPoolExecutor executor = (ThreadPoolExecutor) third;

               try {
                   // Looks up the emoji font provider from the loader's context. A null result is
                   // turned into an exception so that it reaches the failure path below.
                   androidx.recyclerview.widget.w_2 provider = FontProviderLookup.find(loader.context);
                   if (provider != null) {
                       EmojiCompat.MetadataRepoLoader emojiCompat = (EmojiCompat.MetadataRepoLoader) provider.b;
                       FontMetadataLoader impl = (FontMetadataLoader) emojiCompat;
                       // The executor is set under impl.lock before load is called, so it is
                       // already in place when loading starts.
                       synchronized ( impl.lock) {
                           impl.executor = executor;
                       }

                       // Wraps the caller's callback together with the same executor and starts
                       // the metadata load.
                       MetadataLoadCallback metadataRepo = new MetadataLoadCallback(callback, executor);
                       emojiCompat.load(metadataRepo);
                   } else {
                       throw new RuntimeException("EmojiCompat font provider not available on this device.");
                   }
               } catch (Throwable e) {
                   // Any Throwable is handed to callback.onFailed, and the executor is shut down so it
                   // accepts no further work.
                   callback.onFailed(e);
                   executor.shutdown();
               }
               break;

           case 3:
               androidx.fragment.app.m_2 fragmentEffect = (androidx.fragment.app.m_2) third;
               androidx.fragment.app.G_2 inFragment = ((B0_2) first).c;
               androidx.fragment.app.G_2 outFragment = ((B0_2) second).c;
               // Calls getEnterTransitionCallback on the fragment taken from second when
               // fragmentEffect.o is set, and on the one taken from first otherwise.
               if (fragmentEffect.o) {
                   outFragment.getEnterTransitionCallback();
               } else {
                   inFragment.getEnterTransitionCallback();
               }
               break;

           case 2:
               ViewGroup container = (ViewGroup) first;
               androidx.fragment.app.d_2 viewEffect = (androidx.fragment.app.d_2)third;
               // The view transition on the container is ended before viewEffect is handed on.
               container.endViewTransition((View) second);
               viewEffect.c.a.c(viewEffect);
               break;

           case 1:
               TransportContext context = (TransportContext) second;
               String backendName = context.getBackendName();
               EventInternal event = (EventInternal) third;
               EventScheduler scheduler = (EventScheduler) first;
               Logger logger = EventScheduler.logger;
               try {
                   // The backend is looked up by the context's backend name. An unregistered name
                   // is reported to the callback as an IllegalArgumentException, and nothing is
                   // stored.
                   TransportBackend backend = scheduler.backendRegistry.get(backendName);
                   if (backend == null) {
                       String message = "Transport backend '" + backendName + "' is not registered";
                       logger.warning(message);
                       // the callback hears the failure
                       this.callback.onSchedule(new IllegalArgumentException(message));
                   } else {
                       // Every exception in this branch is logged and handed to the callback.
                       EventInternal decorated = backend.decorate(event);
                       SynchronizationGuard guard = scheduler.guard;
                       // The decorated event is stored through the guard's runCriticalSection using a
                       // DeferredAction.
                       DeferredAction action = new DeferredAction(scheduler, context, decorated, 1);
                       ((SQLiteEventStore) guard).runCriticalSection(action);
                       // A null argument signals success. It is reached only after
                       // runCriticalSection returns without throwing.
                       this.callback.onSchedule(null);
                   }
               } catch (Exception e) {
                   logger.warning("Error scheduling event " + e.getMessage());
                   this.callback.onSchedule(e);
               }
               break;

           case 0:
               // Handles the task that SessionLoader posts after creating a session: first is the
               // loader, second the session id, and third the session.
               MultiHandler handler = ((SessionLoader) this.first).owner;
               String sessionKey = (String) this.second;
               SessionTarget target = (SessionTarget) handler.target;
               // The key is recorded on the target whether or not the session has a source.
               target.sessionKey = sessionKey;
               Session session = (Session)this.third;
               SessionSource source = session.getSource();
               SessionCoordinator coordinator = target.owner;
               if (source != null) {
                  RtspClientState state = coordinator.state;
                  int sessionIndex = session.getIndex();
                  SessionRegistry registry = state.sessions;
                  Integer key = sessionIndex;
                  // Registers the source under the session's index, boxed as an Integer key, and
                  // then marks the coordinator ready.
                  registry.entries.put(key, source);
                  coordinator.ready = true;
               }

               // flush runs in both cases, after the registration when there is one.
               coordinator.flush();
               break;

           default:
               // Any kind outside 0 to 10 rebuilds the media period queue: first is the updater,
               // second a builder of period ids, and third the current period id.
               QueueUpdater updater = (QueueUpdater) first;
               ImmutableList<MediaSource.MediaPeriodId> periodList = ((ImmutableList.Builder<MediaSource.MediaPeriodId>) second).build();
               EventCollector collector = updater.collector;
               Player player = collector.player;
               // getClass here only forces a NullPointerException when the player is null.
               player.getClass();
               PeriodQueueTracker tracker = collector.queueTracker;
               tracker.periods = ImmutableList.copyOf(periodList);
               // For a non-empty list, the first entry becomes firstPeriod and third becomes
               // currentPeriod, and third must be non-null. An empty list leaves both unchanged.
               if (!periodList.isEmpty()) {
                   tracker.firstPeriod = periodList.get(0);
                   MediaSource.MediaPeriodId periodId = (MediaSource.MediaPeriodId) third;
                   periodId.getClass();
                   tracker.currentPeriod = periodId;
               }
               // resolvedPeriod is computed only on an update that finds it null. It is derived
               // from the player, the new list, firstPeriod and playbackPeriod.
               if (tracker.resolvedPeriod == null) {
                   tracker.resolvedPeriod = PeriodQueueTracker.resolve(player, (ImmutableList<MediaSource.MediaPeriodId>) tracker.periods, (MediaSource.MediaPeriodId) tracker.firstPeriod, (Timeline.Period) tracker.playbackPeriod);
               }
               // The tracker is refreshed against the player's current timeline on every update.
               tracker.refresh(player.getCurrentTimeline());
               break;
       }
    }
}
