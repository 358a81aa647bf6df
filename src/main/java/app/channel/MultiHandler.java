/*
 * Routes many unrelated callbacks through one class, and each instance works on the single object
 * passed to its constructor. Three methods switch on kind: invoke forwards player and analytics
 * events, execute runs event-store database upkeep, and accept stores decoded cues. The other
 * methods ignore kind and cast target to the one type they need. Those methods cover a
 * bottom-sheet handle click, loading a game from a Flutter method call, quick-login clicks sent to
 * an event sink, IME content commits, a gzip JSON POST of a log batch, codec scoring and FLAC
 * time-to-sample conversion. The fields are the only state, so a target of the wrong type fails
 * with ClassCastException only when the callback that casts it runs.
 */
package app.channel;

import I0.O_2;

import androidx.core.view.ViewCompat;

import android.content.ClipData;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.text.CueEncoder;
import androidx.media3.extractor.text.CuesWithTiming;

import app.game.bridge.ResultTask;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.common.collect.ImmutableList;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.prirara.english.magic_english.game.TrainingActivity;
import com.netease.nis.quicklogin.listener.ClickEventListener;
import com.netease.nis.quicklogin.listener.MaskNumberListener;

import io.flutter.embedding.android.KeyChannelResponder;
import io.flutter.embedding.android.KeyboardManager;
import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Each instance is fixed to one kind and one target when it is built. The four analytics fields
 * are not final and are set by the two analytics constructors.
 */
public final class MultiHandler implements E_2, AccessibilityViewCommand, Q0.h_2, SynchronizationGuard.CriticalSection, MethodChannel.MethodCallHandler, KeyEventChannel.EventResponseHandler, MaskNumberListener, ClickEventListener, Consumer, ListenerSet.Event {
    // Selects which of the callback bodies below this instance runs.
    public final int kind;
    /**
     * This is the object that every callback casts and works on. The type it needs depends on
     * which interface method is called and, in the switched methods, on kind.
     */
    public final Object target;
    // What the analytics kinds (27-29) pass to the listener beside target.
    public AnalyticsListener.EventTime eventTime;
    /**
     * Only invoke's default branch reads this field and the two below it, passing them to
     * onLoadError. They stay null or false unless the five-argument constructor sets them.
     */
    public LoadEventInfo loadInfo;
    public IOException error;
    public boolean canceled;

    /**
     * This constructor leaves eventTime and the load-error fields unset. It suits kinds whose
     * branches never read them, such as 20 to 25 in invoke or the kinds used by execute and
     * accept.
     */
    public MultiHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Kinds 20 to 25 treat the listener as a Player.Listener. Kinds 27, 28 and every other value
     * treat it as an AnalyticsListener, so a kind such as 26 lands in the load-error branch.
     */
    @Override
    public final void invoke(Object listener) {
        switch (this.kind) {
            case 20:
                ((Player.Listener) listener).onMediaMetadataChanged((MediaMetadata) this.target);
                return;
            case 21:
                ((Player.Listener) listener).onAudioAttributesChanged((AudioAttributes) this.target);
                return;
            case 22:
                ((Player.Listener) listener).onCues((CueGroup) this.target);
                return;
            // The metadata is read from the player each time a listener is invoked, not captured
            // when this object was built.
            case 23:
                ((Player.Listener) listener).onMediaMetadataChanged(((Player) this.target).getMediaMetadata());
                return;
            case 24:
                ((Player.Listener) listener).onMetadata((Metadata) this.target);
                return;
            case 25:
                ((Player.Listener) listener).onCues((List) this.target);
                return;
            case 27:
                ((AnalyticsListener) listener).onVideoDisabled(this.eventTime, (DecoderCounters) this.target);
                return;
            case 28:
                ((AnalyticsListener) listener).onPlayerError(this.eventTime, (PlaybackException) this.target);
                return;
            // Kind 29 and any kind not listed above end here. This call needs eventTime, loadInfo,
            // error and canceled, which only the five-argument constructor sets together.
            default:
                ((AnalyticsListener) listener).onLoadError(this.eventTime, this.loadInfo, (MediaLoadData) this.target, this.error, this.canceled);
                return;
        }
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        // The view and arguments parameters are not read. All state comes from the drag handle
        // held in target and from its behavior.
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
        // Returning false leaves the click unconsumed when the handle is not interactable.
        if (!(Boolean) privateField(bottomSheetDragHandleView, "interactable")) {
            return false;
        }
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) privateField(bottomSheetDragHandleView, "bottomSheetBehavior");
        boolean skipsHalfExpanded = bottomSheetBehavior.isFitToContents();
        int state = bottomSheetBehavior.getState();
        // Six is kept for the two cases where the sheet does not fit its contents. For example,
        // state 4 with fitting off goes to 6, and state 3 with fitting on goes to 4.
        int nextState = 6;
        // BottomSheetBehavior states: 3 is expanded, 4 collapsed, 6 half-expanded. From collapsed
        // the sheet goes to half-expanded, or straight to expanded when it fits its contents. From
        // expanded it goes to half-expanded, or to collapsed when it fits. From any other state, clickToExpand picks
        // expanded or collapsed.
        if (state == 4) {
            if (skipsHalfExpanded) {
                nextState = 3;
            }
        } else if (state == 3) {
            if (skipsHalfExpanded) {
                nextState = 4;
            }
        } else {
            // For example, a half-expanded sheet (state 6) with clickToExpand true moves to 3.
            nextState = (Boolean) privateField(bottomSheetDragHandleView, "clickToExpand") ? 3 : 4;
        }
        bottomSheetBehavior.setState(nextState);
        // Returning true reports the accessibility action as handled once the new state has been
        // requested.
        return true;
    }

    /**
     * Each database case opens a transaction and ends it in finally. An exception thrown before
     * setTransactionSuccessful therefore rolls the work back instead of leaving the transaction
     * open.
     */
    @Override
    public final Object execute() {
        Object target = this.target;
        switch (this.kind) {
            case 7: {
                X2.i eventStore = (X2.i) target;
                // The builder starts with a null window, null global metrics, an empty source list
                // and an empty namespace. The row callback then fills it.
                ClientMetrics.Builder metricsBuilder = ClientMetrics.newBuilder();
                metricsBuilder.setWindow(null);
                metricsBuilder.setLogSourceMetricsList(new ArrayList<>());
                metricsBuilder.setGlobalMetrics(null);
                metricsBuilder.setAppNamespace("");
                // This map starts empty and is handed to the O_2 callback together with the store
                // and the builder.
                HashMap map = new HashMap<>();
                SQLiteDatabase database = eventStore.a();
                database.beginTransaction();
                ClientMetrics metrics;
                try {
                    // The dropped-event rows and an O_2 of kind 4 go to X2.i.h, and whatever that
                    // returns is cast to ClientMetrics as the result.
                    metrics = (ClientMetrics) X2.i.h(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new O_2(eventStore, map, metricsBuilder, 4));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return metrics;
            }
            case 8: {
                X2.i eventStore = (X2.i) target;
                // Rows older than now minus d are dropped. With b.getTime() at 1,000,000 and d at
                // 600,000, rows with timestamp_ms below 400,000 are counted and deleted.
                long cutoff = eventStore.b.getTime() - eventStore.d.d;
                SQLiteDatabase database = eventStore.a();
                database.beginTransaction();
                int deleted;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args);
                    try {
                        // Each transport_name group is recorded as dropped with reason
                        // MESSAGE_TOO_OLD before any row is deleted. The recorded counts and the
                        // delete therefore cover the same rows inside one transaction.
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            eventStore.e(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }
                    // The same args array as the count query is reused, so the rows deleted match
                    // the rows just counted.
                    deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // This returns the number of deleted rows, boxed as an Integer.
                return deleted;
            }
            case 9: {
                X2.i eventStore = ((W2.j_2) target).i;
                SQLiteDatabase database = eventStore.a();
                database.beginTransaction();
                try {
                    // Clearing the dropped counts and stamping the upload time happen in one
                    // transaction, so either both take effect or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The clock's current millisecond value is joined into the SQL text as a
                    // number, not bound as a parameter.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.b.getTime())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            // Any kind other than 7, 8 or 9 reaches this branch. It calls schedule with 1 and
            // false for every transport context that rescheduler.b.c returns for the given G0.c_2.
            default: {
                W2.k_2 rescheduler = (W2.k_2) target;
                for (TransportContext transportContext : (Iterable<TransportContext>) rescheduler.b.c(new G0.c_2(18))) {
                    rescheduler.c.schedule(transportContext, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        TrainingActivity trainingActivity = (TrainingActivity) this.target;
        // Only the method loadNewGame is handled. Every other method name is answered with
        // notImplemented.
        if ("loadNewGame".equals(methodCall.method)) {
            try {
                // paused is set before the arguments are parsed. Only the null-argument path and
                // the exception path clear it again, and the success path leaves it true.
                trainingActivity.paused = true;
                trainingActivity.awaitingDeferredGame = false;
                Object arguments = methodCall.arguments;
                Map map = arguments instanceof Map ? (Map) arguments : null;
                // Arguments that are missing or are not a Map fail with INVALID_ARGS and change
                // nothing but the two flags.
                if (map == null) {
                    trainingActivity.paused = false;
                    result.error("INVALID_ARGS", "Arguments cannot be null", null);
                } else {
                    Object gameUrlArg = map.get("gameUrl");
                    // Each string argument becomes null when it is missing or has another type.
                    trainingActivity.gameUrl = gameUrlArg instanceof String ? (String) gameUrlArg : null;
                    Object gameCacheDirArg = map.get("gameCacheDir");
                    trainingActivity.gameCacheDir = gameCacheDirArg instanceof String ? (String) gameCacheDirArg : null;
                    Object gameTypeArg = map.get("gameType");
                    trainingActivity.gameType = gameTypeArg instanceof String ? (String) gameTypeArg : null;
                    Object gameIdArg = map.get("gameId");
                    Integer gameId = gameIdArg instanceof Integer ? (Integer) gameIdArg : null;
                    // A missing gameId, or one that is not an Integer (for example a Long), gives
                    // 0.
                    trainingActivity.gameId = gameId != null ? gameId.intValue() : 0;
                    boolean hasLevelMode = map.get("gameLevelMode") instanceof Integer;
                    boolean hasLevelModeStep = map.get("gameLevelModeStep") instanceof Integer;
                    Object enableRecordArg = map.get("enableRecord");
                    Boolean enableRecord = enableRecordArg instanceof Boolean ? (Boolean) enableRecordArg : null;
                    // Recording defaults to on. Only an explicit Boolean false turns it off.
                    trainingActivity.recordEnabled = enableRecord != null ? enableRecord.booleanValue() : true;
                    String gameUrl = trainingActivity.gameUrl;
                    String resolvedUrl;
                    // The game id is added to the URL only when a URL was given. A null gameUrl
                    // stays null, and appendExerciseParam is skipped.
                    if (gameUrl != null) {
                        resolvedUrl = TrainingActivity.appendExerciseParam(trainingActivity.gameId, gameUrl);
                    } else {
                        resolvedUrl = null;
                    }
                    trainingActivity.gameUrl = resolvedUrl;
                    Log.e("dev", "gameUrl 1 : " + resolvedUrl);
                    // Any pending touch timer is removed from the handler before the reference is
                    // cleared, so it cannot run after the new game starts loading.
                    Runnable touchTimerTask = trainingActivity.touchTimerTask;
                    if (touchTimerTask != null) {
                        trainingActivity.handler.removeCallbacks(touchTimerTask);
                    }
                    trainingActivity.touchTimerTask = null;
                    // On this path result is not answered here. It is passed to the ResultTask
                    // posted through runOnUiThread.
                    trainingActivity.runOnUiThread(new ResultTask(trainingActivity, result, 0));
                }
            } catch (Exception e) {
                // Any exception thrown while the arguments are read clears paused and is reported
                // as LOAD_ERROR with its message.
                trainingActivity.paused = false;
                result.error("LOAD_ERROR", e.getMessage(), null);
            }
        } else {
            result.notImplemented();
        }
    }

    /**
     * Each event becomes a map with type set to uiCallback, sent to the event sink held in target.
     * A null sink drops the event without error.
     */
    @Override
    public final void onClick(int eventType, int state) {
        HashMap hashMap = new HashMap();
        hashMap.put("type", "uiCallback");
        EventChannel.EventSink eventSink = (EventChannel.EventSink) this.target;
        // Event types 2 and 4 send a message only for states 0 and 1, and they carry the checkbox
        // state as checked. Type 3 always sends backAction. Any other type sends nothing.
        if (eventType != 1) {
            if (eventType != 2) {
                if (eventType != 3) {
                    if (eventType == 4) {
                        if (state == 0) {
                            Log.d("QuickLogin", "点击了登录按钮,且复选框未勾选");
                            hashMap.put("action", "loginAction");
                            hashMap.put("checked", Boolean.FALSE);
                            if (eventSink != null) {
                                eventSink.success(hashMap);
                            }
                        } else if (state == 1) {
                            Log.d("QuickLogin", "点击了登录按钮,且复选框已勾选");
                            hashMap.put("action", "loginAction");
                            hashMap.put("checked", Boolean.TRUE);
                            if (eventSink != null) {
                                eventSink.success(hashMap);
                            }
                        }
                    }
                } else {
                    Log.d("QuickLogin", "点击了左上角返回");
                    hashMap.put("action", "backAction");
                    if (eventSink != null) {
                        eventSink.success(hashMap);
                    }
                }
            } else if (state == 0) {
                Log.d("QuickLogin", "点击了复选框,且复选框未勾选");
                hashMap.put("action", "checkedAction");
                hashMap.put("checked", Boolean.FALSE);
                if (eventSink != null) {
                    eventSink.success(hashMap);
                }
            } else if (state == 1) {
                Log.d("QuickLogin", "点击了复选框,且复选框已勾选");
                hashMap.put("action", "checkedAction");
                hashMap.put("checked", Boolean.TRUE);
                if (eventSink != null) {
                    eventSink.success(hashMap);
                }
            }
        } else {
            Log.d("QuickLogin", "点击了隐私协议" + state);
            // Privacy clicks map state 0 or 1 to appDPrivacy, 2 to appFPrivacy and 3 to
            // appSPrivacy. Any other state, for example 5, still sends a map that holds only the
            // type.
            if (state != 0) {
                if (state == 1) {
                    hashMap.put("action", "appDPrivacy");
                } else if (state == 2) {
                    hashMap.put("action", "appFPrivacy");
                } else if (state == 3) {
                    hashMap.put("action", "appSPrivacy");
                }
            } else {
                hashMap.put("action", "appDPrivacy");
            }
            if (eventSink != null) {
                eventSink.success(hashMap);
            }
        }
    }

    @Override
    public final void onFrameworkResponse(boolean handled) {
        // The framework's handled flag is passed on, together with the callback held in target, to
        // KeyChannelResponder.a.
        KeyChannelResponder.a((KeyboardManager.Responder.OnKeyEventHandledCallback) this.target, handled);
    }

    @Override
    public final void onGetMaskNumber(TextView textView, String maskNumber) {
        // The background is replaced only when k5.i.G is non-empty. Width and height are replaced
        // only when nonzero, after being passed through k5.i.b with the context. Zero keeps the
        // view's current size.
        boolean empty = TextUtils.isEmpty(k5.i.G);
        Context context = (Context) this.target;
        if (!empty) {
            textView.setBackground(k5.i.c(context, k5.i.G));
        }
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        int width = k5.i.E_3;
        if (width != 0) {
            layoutParams.width = k5.i.b(context, width);
        }
        int height = k5.i.F;
        if (height != 0) {
            layoutParams.height = k5.i.b(context, height);
        }
        // The layout params are set back on the view so that the changed width or height is
        // applied.
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public final int d(Object obj) {
        MediaCodecInfo candidate = (MediaCodecInfo) obj;
        Format format = (Format) this.target;
        // sampleMimeType may be null. String.equals(null) then returns false, so only the
        // alternative MIME type can still match.
        String mimeType = format.sampleMimeType;
        String candidateType = candidate.mimeType;
        // Scores 1 only when the candidate's type equals the format's MIME type or the alternative
        // MIME type, and the codec supports the format. Otherwise it scores 0.
        return (candidateType.equals(mimeType) || candidateType.equals(MediaCodecUtil.getAlternativeCodecMimeType(format))) && candidate.isFormatFunctionallySupported(format) ? 1 : 0;
    }

    /**
     * Kind 17 encodes each item's cues and keeps every entry in receiver.c. Any other kind appends
     * the raw item to the ImmutableList.Builder held in target.
     */
    @Override
    public final void accept(Object obj) {
        CuesWithTiming item = (CuesWithTiming) obj;
        switch (this.kind) {
            case 17:
                n1.h_2 receiver = (n1.h_2) this.target;
                n1.g_2 entry = new n1.g_2(item.startTimeUs, new CueEncoder().encode(item.cues, item.durationUs));
                receiver.c.add(entry);
                long threshold = receiver.j;
                // Entries before the threshold are stored but not passed to receiver.b. For
                // example, with j at 2,000,000 an item starting at 1,500,000 is only added to c.
                // When j is C.TIME_UNSET, every entry is passed on.
                if (threshold == C.TIME_UNSET || item.startTimeUs >= threshold) {
                    receiver.b(entry);
                }
                break;
            default:
                ((ImmutableList.Builder) this.target).add(item);
                break;
        }
    }

    /**
     * Always uses kind 29, so invoke() takes its default branch and hands the load error to the
     * listener's onLoadError.
     */
    public MultiHandler(AnalyticsListener.EventTime eventTime, LoadEventInfo loadInfo, MediaLoadData mediaData, IOException error, boolean canceled) {
        this.kind = 29;
        this.target = mediaData;
        this.eventTime = eventTime;
        this.loadInfo = loadInfo;
        this.error = error;
        this.canceled = canceled;
    }

    /**
     * This constructor suits analytics kinds 27 and 28, which read eventTime. The load-error
     * fields stay unset.
     */
    public MultiHandler(AnalyticsListener.EventTime eventTime, Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
        this.eventTime = eventTime;
    }

    public final boolean commitContent(InputContentInfoCompat inputContent, int flags, Bundle bundle) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Bit 1 of flags asks for a read-URI grant. On API 25 and above the grant is requested
        // first, and a failed request abandons the commit by returning false.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                inputContent.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // The unwrapped platform object is stored in the extras under the androidx key so that
            // receivers can read the original input content info.
            Parcelable parcelable = (Parcelable) inputContent.unwrap();
            if (bundle == null) {
                // The caller's bundle is copied before it is changed, so that bundle is never
                // modified. With no bundle, a new one is made.
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ClipData clipData = new ClipData(inputContent.getDescription(), new ClipData.Item(inputContent.getContentUri()));
        ContentInfoCompat.Builder builder;
        if (sdkInt >= 31) {
            builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        } else {
            builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
            builder.setClip(clipData);
            builder.setSource(ContentInfoCompat.SOURCE_INPUT_METHOD);
        }
        builder.setLinkUri(inputContent.getLinkUri());
        builder.setExtras(bundle);
        // performReceiveContent returns the part of the content left unconsumed. null means
        // everything was taken, which is reported as true.
        return ViewCompat.performReceiveContent((AppCompatEditText) this.target, builder.build()) == null;
    }

    /**
     * The result holds the status code, an optional redirect URL and a wait time in milliseconds.
     * Connection failures give 500 and encoding failures give 400, while other results come from
     * the server's reply.
     */
    public final D0.C_2 postRequest(Object obj) throws IOException {
        O2.b_2 request = (O2.b_2) obj;
        O2.c_2 backend = (O2.c_2) this.target;
        URL url = request.a;
        Logging.i("CctTransportBackend", "Making request to: %s", url);
        // openConnection does not connect yet. The connection is made when getOutputStream is
        // first called inside the try block below.
        HttpURLConnection httpURLConnection = (HttpURLConnection) request.a.openConnection();
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.g);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed automatically. Codes 301, 302 and 307 are returned to the
        // caller with their Location.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.c;
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Only opening and writing the request body map to the 500/400 results; later I/O errors propagate.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            DataEncoder encoder = backend.a;
            BatchedLogRequest batch = request.b;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
            encoder.encode(batch, writer);
        } catch (ConnectException | UnknownHostException e) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new D0.C_2(500, null, 0L);
        } catch (EncodingException | IOException e) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new D0.C_2(400, null, 0L);
        }
        // Reading the response comes after the try block has closed the gzip stream, which writes
        // the gzip trailer. Only then is the request body complete.
        int responseCode = httpURLConnection.getResponseCode();
        Logging.i("CctTransportBackend", "Status Code: %d", responseCode);
        Logging.d("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        Logging.d("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new D0.C_2(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        }
        // Any status other than 200 or the three redirect codes is returned with no URL and a wait
        // of 0.
        if (responseCode != 200) {
            return new D0.C_2(responseCode, null, 0L);
        }
        // The body is decompressed only when the response says it is gzip. Otherwise the raw
        // stream is parsed as JSON.
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream)
                     : inputStream) {
            // The server's requested wait before the next request is parsed from the JSON body.
            long nextRequestWait = LogResponse.fromJson(new BufferedReader(new InputStreamReader(responseStream))).getNextRequestWaitMillis();
            return new D0.C_2(responseCode, null, nextRequestWait);
        }
    }

    /**
     * The result is clamped to the range from 0 to totalSamples minus 1. A negative time gives
     * sample 0, and a time past the end gives the last sample index.
     */
    @Override
    public final long f(long timeUs) {
        FlacStreamMetadata streamMetadata = (FlacStreamMetadata) this.target;
        // Multiplying before dividing keeps sub-second precision: timeUs 1,500,000 with a sample
        // rate of 48,000 gives 72,000, where dividing first would give 48,000.
        return Util.constrainValue(timeUs * streamMetadata.sampleRate / C.MICROS_PER_SECOND, 0L, streamMetadata.totalSamples - 1L);
    }

    // Reads a field the material library keeps private and offers no getter for.
    private static Object privateField(Object owner, String name) {
        try {
            // The field is looked up on BottomSheetDragHandleView itself, not on the owner's
            // runtime class, so only fields declared there are found.
            Field field = BottomSheetDragHandleView.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field becomes an unchecked IllegalStateException, so
            // callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
