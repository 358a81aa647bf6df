package app.channel;

import I0.O_2;

import O.Z_2;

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
import androidx.media3.common.Metadata;

import app.game.bridge.ResultTask;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.common.collect.H_2;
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

public final class MultiHandler implements E_2, P.t, Q0.h_2, Y2.b_2, MethodChannel.MethodCallHandler, KeyEventChannel.EventResponseHandler, MaskNumberListener, ClickEventListener, n0.c_2, n0.f_2 {
    // Selects which of the callback bodies below this instance runs.
    public final int kind;
    public final Object target;

    public MultiHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void a(Object obj) {
        switch (this.kind) {
            case 20:
                ((k0.C_2) obj).onMediaMetadataChanged((k0.v_2) this.target);
                return;
            case 21:
                ((k0.C_2) obj).onAudioAttributesChanged((k0.c_2) this.target);
                return;
            case 22:
                ((k0.C_2) obj).onCues((m0.c_2) this.target);
                return;
            case 23:
                ((k0.C_2) obj).onMediaMetadataChanged(((r0.y_2) this.target).a.L);
                return;
            case 24:
                ((k0.C_2) obj).onMetadata((Metadata) this.target);
                return;
            case 25:
                ((k0.C_2) obj).onCues((List) this.target);
                return;
            case 27:
                s0.k_2 listener = (s0.k_2) ((s0.b_2) obj);
                r0.g_2 counters = (r0.g_2) this.target;
                listener.x += counters.g;
                listener.y += counters.e;
                return;
            case 28:
                ((s0.k_2) ((s0.b_2) obj)).n = (k0.y_2) this.target;
                return;
            default:
                s0.k_2 eventListener = (s0.k_2) ((s0.b_2) obj);
                eventListener.v = ((E0.g_2) this.target).a;
                return;
        }
    }

    @Override
    public final boolean b(View view) {
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
        // Returning false leaves the click unconsumed when f is unset.
        if (!bottomSheetDragHandleView.f) {
            return false;
        }
        BottomSheetBehavior bottomSheetBehavior = bottomSheetDragHandleView.d;
        boolean skipsHalfExpanded = bottomSheetBehavior.b;
        int state = bottomSheetBehavior.L;
        int nextState = 6;
        // BottomSheetBehavior states: 3 is expanded, 4 collapsed, 6 half-expanded. From collapsed
        // the sheet goes to half-expanded, or straight to expanded when b is set. From expanded it
        // goes to half-expanded, or to collapsed when b is set. From any other state, g picks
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
            nextState = bottomSheetDragHandleView.g ? 3 : 4;
        }
        bottomSheetBehavior.E(nextState);
        return true;
    }

    @Override
    public final Object c() {
        Object target = this.target;
        switch (this.kind) {
            case 7: {
                X2.i eventStore = (X2.i) (X2.c_2) target;
                C.g_2 metricsBuilder = new C.g_2();
                metricsBuilder.a = null;
                metricsBuilder.c = new ArrayList<>();
                metricsBuilder.b = null;
                metricsBuilder.d = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase database = eventStore.a();
                // The read and the callback that builds the metrics run inside a transaction. It
                // is ended in finally even if the query throws.
                database.beginTransaction();
                T2.a_2 metrics;
                try {
                    metrics = (T2.a_2) X2.i.h(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new O_2(eventStore, map, metricsBuilder, 4));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return metrics;
            }
            case 8: {
                X2.i eventStore = (X2.i) (X2.d_2) target;
                // Rows older than now minus d are dropped. With b.c() at 1,000,000 and d at
                // 600,000, rows with timestamp_ms below 400,000 are counted and deleted.
                long cutoff = eventStore.b.c() - eventStore.d.d;
                SQLiteDatabase database = eventStore.a();
                database.beginTransaction();
                int deleted;
                try {
                    // The same args array feeds the count and the delete, so the dropped-event
                    // counts match exactly the rows removed. One transaction keeps both steps
                    // together.
                    String[] args = {String.valueOf(cutoff)};
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            eventStore.e(count, T2.c_2.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }
                    deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return deleted;
            }
            case 9: {
                X2.i eventStore = (X2.i) ((W2.j_2) target).i;
                SQLiteDatabase database = eventStore.a();
                database.beginTransaction();
                try {
                    // Clearing the drop counts and stamping the upload time share one transaction,
                    // so either both happen or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.b.c())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                W2.k_2 rescheduler = (W2.k_2) target;
                for (Q2.i transportContext : (Iterable<Q2.i>) ((X2.i) rescheduler.b).c(new G0.c_2(18))) {
                    rescheduler.c.a(transportContext, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        TrainingActivity trainingActivity = (TrainingActivity) this.target;
        if ("loadNewGame".equals(methodCall.method)) {
            try {
                // paused is set before parsing and reset to false on every error path. On success
                // it stays true until ResultTask runs on the UI thread.
                trainingActivity.paused = true;
                trainingActivity.deferLoadCopy = false;
                Object arguments = methodCall.arguments;
                Map map = arguments instanceof Map ? (Map) arguments : null;
                if (map == null) {
                    trainingActivity.paused = false;
                    result.error("INVALID_ARGS", "Arguments cannot be null", null);
                } else {
                    Object gameUrlArg = map.get("gameUrl");
                    // Values of the wrong type become null rather than throwing. A missing or
                    // non-Integer gameId becomes 0, and a missing or non-Boolean enableRecord
                    // becomes true.
                    trainingActivity.gameUrl = gameUrlArg instanceof String ? (String) gameUrlArg : null;
                    Object gameCacheDirArg = map.get("gameCacheDir");
                    trainingActivity.gameCacheDir = gameCacheDirArg instanceof String ? (String) gameCacheDirArg : null;
                    Object gameTypeArg = map.get("gameType");
                    trainingActivity.gameType = gameTypeArg instanceof String ? (String) gameTypeArg : null;
                    Object gameIdArg = map.get("gameId");
                    Integer gameId = gameIdArg instanceof Integer ? (Integer) gameIdArg : null;
                    trainingActivity.gameId = gameId != null ? gameId.intValue() : 0;
                    boolean hasLevelMode = map.get("gameLevelMode") instanceof Integer;
                    boolean hasLevelModeStep = map.get("gameLevelModeStep") instanceof Integer;
                    Object enableRecordArg = map.get("enableRecord");
                    Boolean enableRecord = enableRecordArg instanceof Boolean ? (Boolean) enableRecordArg : null;
                    trainingActivity.recordEnabled = enableRecord != null ? enableRecord.booleanValue() : true;
                    String gameUrl = trainingActivity.gameUrl;
                    String resolvedUrl;
                    // gameUrl is replaced by the built URL. A null URL stays null.
                    if (gameUrl != null) {
                        resolvedUrl = TrainingActivity.buildGameUrl(trainingActivity.gameId, gameUrl);
                    } else {
                        resolvedUrl = null;
                    }
                    trainingActivity.gameUrl = resolvedUrl;
                    Log.e("dev", "gameUrl 1 : " + resolvedUrl);
                    // A pending touch timer is cancelled before the new game's task is posted, so
                    // it cannot fire against the new game.
                    Runnable touchTimerTask = trainingActivity.touchTimerTask;
                    if (touchTimerTask != null) {
                        trainingActivity.handler.removeCallbacks(touchTimerTask);
                    }
                    trainingActivity.touchTimerTask = null;
                    trainingActivity.runOnUiThread(new ResultTask(trainingActivity, result, 0));
                }
            } catch (Exception e) {
                trainingActivity.paused = false;
                result.error("LOAD_ERROR", e.getMessage(), null);
            }
        } else {
            // Only "loadNewGame" is handled.
            result.notImplemented();
        }
    }

    @Override
    public final void onClick(int eventType, int state) {
        HashMap hashMap = new HashMap();
        hashMap.put("type", "uiCallback");
        EventChannel.EventSink eventSink = (EventChannel.EventSink) this.target;
        // eventType 1 is the privacy link, 2 the checkbox, 3 back and 4 login. Any other
        // eventType, or a checkbox or login state other than 0 or 1, sends nothing. Every event is
        // silently dropped when the sink is null.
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
            // States 0 and 1 both map to appDPrivacy. For a state above 3 the map is still sent,
            // carrying only "type".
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
        KeyChannelResponder.a((KeyboardManager.Responder.OnKeyEventHandledCallback) this.target, handled);
    }

    @Override
    public final void onGetMaskNumber(TextView textView, String maskNumber) {
        boolean empty = TextUtils.isEmpty(k5.i.G);
        Context context = (Context) this.target;
        // Background, width and height are each applied only when configured. An empty G or a size
        // of 0 leaves the view's own value.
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
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public final int d(Object obj) {
        s_2 candidate = (s_2) obj;
        androidx.media3.common.b_2 format = (androidx.media3.common.b_2) this.target;
        String mimeType = format.n;
        String candidateType = candidate.b;
        // Scores 1 only when the candidate's type equals the format's MIME type or the alternative
        // from F_2.b, and c(format, false) also holds. Otherwise it scores 0.
        return (candidateType.equals(mimeType) || candidateType.equals(F_2.b(format))) && candidate.c(format, false) ? 1 : 0;
    }

    @Override
    public final void accept(Object obj) {
        n1.a_2 item = (n1.a_2) obj;
        switch (this.kind) {
            case 17:
                n1.h_2 receiver = (n1.h_2) this.target;
                n1.g_2 entry = new n1.g_2(item.b, w2.a_2.i(item.a, item.c));
                receiver.c.add(entry);
                long threshold = receiver.j;
                // This value is media3's C.TIME_UNSET, so with no threshold every entry is passed
                // on. Entries are always added to c, whether or not they pass the threshold.
                if (threshold == -9223372036854775807L || item.b >= threshold) {
                    receiver.b(entry);
                }
                break;
            default:
                ((H_2) this.target).a(item);
                break;
        }
    }

    /**
     * Always uses kind 29, so a() takes its default branch and copies mediaData.a into the
     * listener's v. The other arguments are not stored.
     */
    public MultiHandler(s0.a_2 eventTime, I0.B_2 loadInfo, E0.g_2 mediaData, IOException error, boolean canceled) {
        this.kind = 29;
        this.target = mediaData;
    }

    public MultiHandler(s0.a_2 eventTime, Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    public final boolean commitContent(w_2 inputContent, int flags, Bundle bundle) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Flag 1 asks for a read-URI grant, which exists only from API 25. If the permission
        // request fails, nothing is inserted and false is returned.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((T.g_2) inputContent.b).c();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((T.g_2) inputContent.b).a();
            // The caller's bundle is copied rather than modified.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ClipData clipData = new ClipData(((T.g_2) inputContent.b).getDescription(), new ClipData.Item(((T.g_2) inputContent.b).b()));
        T.g_2 inputContentInfo = (T.g_2) inputContent.b;
        O.d_2 builder;
        if (sdkInt >= 31) {
            // Source 2 marks the content as coming from the input method on both the platform and
            // compat builders.
            builder = new w_2(clipData, 2);
        } else {
            O.e_2 compatBuilder = new O.e_2();
            builder = compatBuilder;
            compatBuilder.b = clipData;
            compatBuilder.c = 2;
        }
        builder.m(inputContentInfo.d());
        builder.d(bundle);
        // Returns true only when no remaining content comes back.
        return Z_2.i((AppCompatEditText) this.target, builder.c()) == null;
    }

    public final D0.C_2 postRequest(Object obj) throws IOException {
        O2.b_2 request = (O2.b_2) obj;
        O2.c_2 backend = (O2.c_2) this.target;
        URL url = request.a;
        String tag = t2.b_2.B("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) request.a.openConnection();
        // Connect timeout is fixed at 30 s. The read timeout comes from the backend.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.g);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here. 301, 302 and 307 are returned with their Location so
        // the caller can decide whether to retry.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.c;
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Only opening and writing the request body map to the 500/400 results; later I/O errors propagate.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            k1.e_2 encoder = backend.a;
            P2.i batch = request.b;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
            x4.d_2 encoderConfig = (x4.d_2) encoder.b;
            x4.e_2 jsonContext = new x4.e_2(writer, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d);
            jsonContext.e(batch);
            jsonContext.g();
            jsonContext.b.flush();
        } catch (ConnectException | UnknownHostException e) {
            t2.b_2.u(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new D0.C_2(500, null, 0L);
        } catch (v4.b_2 | IOException e) {
            t2.b_2.u(e, "CctTransportBackend", "Couldn't encode request, returning with 400");
            return new D0.C_2(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        String statusTag = t2.b_2.B("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        t2.b_2.s("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        t2.b_2.s("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new D0.C_2(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        }
        // Any other non-200 code returns without reading a body. Only a 200 response yields a wait
        // value other than 0.
        if (responseCode != 200) {
            return new D0.C_2(responseCode, null, 0L);
        }
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream)
                     : inputStream) {
            long nextRequestWait = P2.m_2.a(new BufferedReader(new InputStreamReader(responseStream))).a;
            return new D0.C_2(responseCode, null, nextRequestWait);
        }
    }

    @Override
    public final long f(long timeUs) {
        Q0.v_2 seekTable = (Q0.v_2) this.target;
        // Multiplying before dividing keeps sub-second precision: timeUs 1,500,000 with e of
        // 48,000 gives 72,000, where dividing first would give 48,000.
        return n0.t.j(timeUs * seekTable.e / 1000000L, 0L, seekTable.j - 1L);
    }
}
