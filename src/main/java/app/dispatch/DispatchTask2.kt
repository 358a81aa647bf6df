/*
 * Runs one of many small actions as a single Runnable. The integer kind picks the action in run(),
 * and the untyped target and payload are cast there to whatever that action expects. The actions
 * include RTSP message handling and byte writes, media player state and analytics updates,
 * connection pool bookkeeping, an audio recording loop, result and event sink deliveries,
 * back-press wiring, and downloading and playing a training video. Kinds 17 and 24 to 28 delegate
 * to private helpers, and the rest run inline. Each kind must be paired with a target and payload
 * of the matching types, or run() fails at the cast.
 */
package app.dispatch

import android.app.job.JobParameters
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.Toast
import android.widget.VideoView

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.K_2
import androidx.core.provider.FontsContractCompat.FontRequestCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.ParserException
import androidx.media3.common.Timeline
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.PlayerMessage
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId
import androidx.recyclerview.widget.q

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.R.string
import com.google.android.material.datepicker.G_2
import com.google.android.material.datepicker.h_2
import com.google.common.base.Joiner
import com.google.common.collect.ImmutableList
import com.prirara.english.magic_english.game.TrainingActivity

import io.flutter.plugins.webviewflutter.JavaScriptChannel

import analytics.AnalyticsEventFactory
import app.game.bridge.GameBridge
import app.game.bridge.VideoCallback
import app.game.bridge.VideoCompletionListener
import app.game.bridge.VideoErrorListener
import capture.AudioCapture
import capture.RecordState
import channel.MessageHolder
import app.channel.MultiHandler
import channels.ListChannelHolder
import events.KeyValuePair
import listeners.Callback
import mediautil.Counter
import player.CompositeTimeline
import player.PeriodHolder
import player.PlaybackSnapshot
import player.PlayerState
import player.VideoSizeEvent
import plugin.ResultHolder
import pool.ConnectionEntry
import pool.ConnectionFactory
import pool.ConnectionPool
import pool.PooledConnection
import recorder.RecorderTask
import renderer.PostRunnable
import renderer.SessionHolder
import samples.FormatSample
import samples.TrackSampleInfo
import session.ResponseHandler
import source.SourcePeriod
import streams.AudioStreamHandler
import streams.StateStreamHandler
import updates.MediaItemUpdate
import video.RendererHolder

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Arrays
import java.util.Date
import java.util.concurrent.CountDownLatch

import org.json.JSONObject

/**
 * Stores kind, target and payload as given. No work happens until run() is called, on whatever
 * thread executes it.
 */
class DispatchTask2 : Runnable {
    /**
     * Selects the branch in run(). Values 0 to 28 each have a branch, and any other value takes
     * the list-channel branch.
     */
    @JvmField
    val kind: Int
    /**
     * Receiver of the action. Its required type depends on kind, as does the type of payload.
     */
    @JvmField
    val target: Any?
    @JvmField
    val payload: Any?

    constructor(kind: Int, target: Any?, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Takes kind last and sets the same three fields as the other constructor.
     */
    constructor(target: Any?, payload: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Downloads the URL string in target into the activity's cache directory. When the download
     * completes, or a non-empty copy already exists, it stores that file in activity.cacheFile.
     * Any exception is logged and swallowed, so a failed download leaves activity.cacheFile
     * unchanged.
     */
    private fun cacheVideo() {
        val url0 = target as String
        val activity = payload as TrainingActivity

        try {
            val url = URL(url0)
            // 截取 URL 最后一段作为缓存文件名
            val fileName = url0.substring(url0.lastIndexOf('/') + 1)
            val videoDir = File(activity.cacheDir, "animation_videos")
            if (!videoDir.exists()) {
                videoDir.mkdirs()
            }
            // For a URL ending in /clips/intro.mp4 this resolves to animation_videos/intro.mp4
            // under the cache directory. Two URLs with the same last segment therefore share one
            // file.
            val cacheFile = File(videoDir, fileName)

            // A zero-length file does not count as cached, so an empty leftover triggers a fresh
            // download.
            if (cacheFile.exists() && cacheFile.length() > 0L) {
                activity.cacheFile = cacheFile
                Log.d("TrainingActivity", "Video already cached: ${cacheFile.absolutePath}")
                return
            }
            // The connection is opened only on a cache miss. Network errors from here reach the
            // outer catch and are logged.
            val conn = url.openConnection() as HttpURLConnection
            conn.connect()

            // Any status other than 200 returns quietly, with no log entry. No file is written,
            // and cacheFile keeps its previous value.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                conn.disconnect()
                return
            }
            try {
                conn.inputStream.use { input ->
                    FileOutputStream(cacheFile).use { output ->
                        val buffer = ByteArray(8 * 1024)
                        var bytesRead: Int
                        // The loop ends when read returns -1 at end of stream. Each positive count
                        // is written out in full.
                        while (input.read(buffer)
                                .also { bytesRead = it } >= 0
                        ) {
                            output.write(buffer, 0, bytesRead)
                        }
                    }
                }
            } catch (e: Exception) {
                // 删除未下载完整的文件，避免下次被当作已缓存
                cacheFile.delete()
                // Rethrowing sends control to the outer catch after the finally block disconnects.
                // That path logs the error and never assigns the partial file.
                throw e
            } finally {
                conn.disconnect()
            }

            // Reached only after the whole body is written and both streams are closed by use.
            activity.cacheFile = cacheFile
            Log.d("TrainingActivity", "Video cached successfully: ${cacheFile.absolutePath}")
        } catch (e: Exception) {
            Log.e("TrainingActivity", "Error caching video", e)
        }
    }

    /**
     * Under the pool lock, moves conn from pending to active. Its key mapping is dropped when it
     * has no usable reusable request. It then dispatches an update for conn and for each
     * connection that was active before the move.
     */
    private fun removeAndNotify() {
        val pool = target as ConnectionPool
        val conn = payload as PooledConnection
        synchronized(pool) {
            // The copy is taken before conn is added. The loop below therefore covers the
            // connections that were active before this call, and later changes to the live set do
            // not affect it.
            val snapshot = HashSet<Any?>(pool.activeConnections)
            pool.pendingConnections.remove(conn)
            pool.activeConnections.add(conn)
            val entry = conn.entry
            val request = entry?.request
            // The key mapping is removed when there is no entry, no request, or the factory
            // reports that it is not reusable. A reusable request keeps its mapping.
            if (entry == null || request == null || !(request.value as ConnectionFactory).isReusable()) {
                if (conn.entry?.lookupKey() != null) {
                    pool.connectionsByKey.remove(conn.entry?.lookupKey())
                }
            }
            // Updates are dispatched while still holding the pool monitor, so they are ordered
            // with other code synchronized on the pool.
            pool.dispatchUpdate(conn)
            for (other in snapshot) {
                pool.dispatchUpdate(other as PooledConnection)
            }
        }
    }

    /**
     * Subtracts handleMessage.c from the pending acknowledgement count and applies the snapshot in
     * handleMessage.f only once the count reaches zero. Applying it clears masking if the timeline
     * became empty, gives each child timeline to its holder, and decides whether a position
     * discontinuity is reported and at what position. Everything then goes to updatePlaybackInfo.
     */
    private fun applyPlaybackUpdate() {
        val playbackInfo = target as PlayerState
        val handleMessage = payload as q
        // Example: with 3 pending and c equal to 2, one remains, and nothing below runs until a
        // later update brings the count to 0.
        playbackInfo.pendingOperationAcks -= handleMessage.c
        val remainingAcks = playbackInfo.pendingOperationAcks
        var positionDiscontinuity = true
        // The flag and reason stay on playbackInfo across calls. A discontinuity flagged by an
        // earlier update is therefore still reported when the count finally reaches zero.
        if (handleMessage.d) {
            playbackInfo.pendingDiscontinuityReason = handleMessage.e
            playbackInfo.pendingDiscontinuity = true
        }
        if (remainingAcks == 0) {
            val newTimeline = (handleMessage.f as PlaybackSnapshot).timeline
            // Only a change from a non-empty to an empty timeline resets the masking index to -1
            // and the masking position to 0.
            if (!playbackInfo.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                playbackInfo.maskingWindowIndex = -1
                playbackInfo.maskingWindowPositionMs = 0L
            }
            if (!newTimeline.isEmpty()) {
                // Each child timeline is matched to the holder at the same index. checkState
                // throws IllegalStateException when the child and holder counts differ.
                val periods = Arrays.asList(*(newTimeline as CompositeTimeline).timelines)
                Assertions.checkState(periods.size == playbackInfo.mediaSourceHolders.size)
                for (i in periods.indices) {
                    val mediaPeriodHolder = playbackInfo.mediaSourceHolders[i] as PeriodHolder
                    mediaPeriodHolder.timeline = periods[i]
                }
            }
            // 未设置的位置
            var discontinuityPositionUs: Long = C.TIME_UNSET
            if (playbackInfo.pendingDiscontinuity) {
                val newInfo = handleMessage.f as PlaybackSnapshot
                // If the period and the requested position both match the current playback info,
                // nothing moved. No position discontinuity is reported, even though one was
                // pending.
                if (newInfo.periodId == playbackInfo.playbackInfo.periodId
                    && newInfo.requestedPositionUs == playbackInfo.playbackInfo.positionUs
                ) {
                    positionDiscontinuity = false
                }
                if (positionDiscontinuity) {
                    // For a non-ad period in a non-empty timeline, the period's positionInWindowUs
                    // is added to the requested position. Example: 2,000,000 us requested in a
                    // period at 500,000 us gives 2,500,000 us. Other cases use the requested
                    // position unchanged.
                    if (!newTimeline.isEmpty() && !(handleMessage.f as PlaybackSnapshot).periodId.isAd()) {
                        val info = handleMessage.f as PlaybackSnapshot
                        val periodId = info.periodId
                        val requestedPositionUs = info.requestedPositionUs
                        val periodUid = periodId.periodUid
                        val period = playbackInfo.period
                        newTimeline.getPeriodByUid(periodUid, period)
                        discontinuityPositionUs = requestedPositionUs + period.positionInWindowUs
                    } else {
                        discontinuityPositionUs = (handleMessage.f as PlaybackSnapshot).requestedPositionUs
                    }
                }
            } else {
                positionDiscontinuity = false
            }
            // Cleared before the update so the next batch starts without a pending discontinuity.
            // The stored reason is left in place.
            playbackInfo.pendingDiscontinuity = false
            // discontinuityPositionUs is still C.TIME_UNSET here whenever no position
            // discontinuity is reported.
            playbackInfo.updatePlaybackInfo(
                handleMessage.f as PlaybackSnapshot,
                1,
                positionDiscontinuity,
                playbackInfo.pendingDiscontinuityReason,
                discontinuityPositionUs,
                -1,
                false
            )
        }
    }

    /**
     * markProcessed runs in finally, so the message is marked even when its handler throws.
     * ExoPlaybackException is logged, then rethrown wrapped in RuntimeException on the running thread.
     */
    private fun deliverExternalMessage() {
        val message = payload as PlayerMessage
        (target as PlayerMessage.Sender)
        try {
            // The empty block only acquires and releases the message's monitor before its handler
            // runs.
            synchronized(message) {
            }
            try {
                // The handler runs on the thread executing this Runnable, with the message's own
                // type and payload.
                message.target.handleMessage(message.type, message.payload)
            } finally {
                message.markAsProcessed(true)
            }
        } catch (e: ExoPlaybackException) {
            Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
            throw RuntimeException(e)
        }
    }

    /**
     * Sends analytics event 1013, stamped with the event time for the period currently playing.
     * The cast requires playingPeriodId to be a non-null MediaPeriodId.
     */
    private fun reportPlayerEvent() {
        val rendererHolder = target as RendererHolder
        val source = payload as DecoderCounters
        synchronized(source) {
        }
        val listener = rendererHolder.listener
        val analytics = listener.player.analytics
        analytics.sendEvent(
            analytics.eventTimeFor(
                analytics.queueTracker.playingPeriodId
                    as MediaPeriodId
            ),
            1013,
            AnalyticsEventFactory(8)
        )
    }

    /**
     * Wraps the sample in a PostRunnable and posts it to the dispatcher's handler. When the
     * dispatcher has no handler, nothing is posted and the sample is dropped.
     */
    private fun postToHandler() {
        val sample = payload as FormatSample
        val dispatcher = ((target as MediaItemUpdate).value as SessionHolder).eventDispatcher
        val handlerDelegate = dispatcher.handler
        handlerDelegate?.post(PostRunnable(dispatcher, sample, 2))
    }

    /**
     * Each branch performs only its own action and casts target and payload to its own types. Kind
     * 10 blocks in its recording loop until recording stops.
     */
    override fun run() {
        when (kind) {
            // Takes one received RTSP message as a list of lines. A status line is matched to its
            // pending request by CSeq, then routed by status and method. A request from the server
            // gets a reply instead.
            0 -> {
                val handler = target as ResponseHandler
                val lines = payload as ImmutableList<*>
                val client = handler.client as RtspClient
                // 状态行：服务器对已发请求的响应
                if (RtspMessageUtil.STATUS_LINE_PATTERN.matcher(lines[0] as CharSequence).matches()) {
                    // A fresh matcher is matched again so that its groups can be read.
                    val matcher = RtspMessageUtil.STATUS_LINE_PATTERN.matcher(lines[0] as CharSequence)
                    Assertions.checkArgument(matcher.matches())
                    val statusCode = Integer.parseInt(matcher.group(1)!!)
                    val emptyLineIndex = lines.indexOf("")
                    Assertions.checkArgument(emptyLineIndex > 0)
                    val headerBuilder = MessageHolder(2)
                    headerBuilder.addAll(lines.subList(1, emptyLineIndex))
                    val headers = RtspHeaders(headerBuilder)
                    val body = Joiner.on(RtspMessageUtil.LINE_SEPARATOR)
                        .join(lines.subList(emptyLineIndex + 1, lines.size))
                    val response = RtspEntry(statusCode, headers, body)
                    val responseHeaders = response.headers as RtspHeaders
                    // A response without CSeq, or with a non-numeric one, throws here. These
                    // checks are outside the try blocks below.
                    val cseq = responseHeaders.get("CSeq")
                    Assertions.checkNotNull(cseq)
                    val sequence = Integer.parseInt(cseq)
                    // A CSeq with no pending request is ignored. Otherwise the request is removed
                    // first, so a repeated response with the same CSeq is ignored too.
                    val request = RtspClient.getPendingRequests(client).get(sequence)
                    if (request != null) {
                        RtspClient.getPendingRequests(client).remove(sequence)
                        val status = response.number
                        val method = request.method
                        var error: Exception
                        // For non-200 statuses, 401 may retry with credentials and 461 reports a
                        // transport error. 301 and 302 follow the Location header. Any other
                        // status is reported as an RtspException named after the method and
                        // status.
                        if (status != 200) {
                            try {
                                if (status != 401) {
                                    if (status != 461) {
                                        if (status != 301 && status != 302) {
                                            RtspClient.reportError(
                                                client,
                                                RtspException(RtspMessageUtil.toMethodString(method) + " " + status)
                                            )
                                            return
                                        }
                                        // A pending seek position other than -1 is reset to 0
                                        // before the redirect.
                                        if (client.pendingSeekPosition != -1) {
                                            client.pendingSeekPosition = 0
                                        }
                                        val location = responseHeaders.get("Location")
                                        if (location == null) {
                                            client.listener.onError("Redirection without new location.", null)
                                            return
                                        }
                                        // The redirect target is split into a URI without user
                                        // info and the user info itself. An OPTIONS request is
                                        // then sent to the new URI with the current session id.
                                        val redirectUri = Uri.parse(location)
                                        client.uri = RtspMessageUtil.removeUserInfo(redirectUri)
                                        client.userInfo = RtspMessageUtil.parseUserInfo(redirectUri)
                                        RtspClient.getMessageSender(client)
                                            .sendOptionsRequest(RtspClient.getUri(client), client.sessionId)
                                        return
                                    }
                                    val message = RtspMessageUtil.toMethodString(method) + " " + status
                                    val transport = request.headers.get("Transport")
                                    Assertions.checkNotNull(transport)
                                    // Status 461 becomes UnsupportedTransportException only when
                                    // the method is 10 and the request's Transport header lacks
                                    // TCP. Otherwise it becomes a plain RtspException. A request
                                    // without a Transport header throws in checkNotNull.
                                    RtspClient.reportError(
                                        client,
                                        if (method == 10 && !transport.contains("TCP")) {
                                            UnsupportedTransportException(message)
                                        } else {
                                            RtspException(message)
                                        }
                                    )
                                    return
                                }
                                // Credentials are retried once. After authRetried is set, a
                                // further 401 skips this block and is reported as an error.
                                if (client.userInfo != null && !client.authRetried) {
                                    val headerName = RtspHeaders.canonicalName("WWW-Authenticate")
                                    val values = responseHeaders.multimap.get(headerName)
                                    if (values.isEmpty()) {
                                        throw ParserException.createForMalformedManifest(
                                            "Missing WWW-Authenticate header in a 401 response.",
                                            null
                                        )
                                    }
                                    // The WWW-Authenticate values are parsed in order, and the
                                    // loop stops at the first one with scheme 2. If none has
                                    // scheme 2, the last parsed value stays in authenticationInfo.
                                    for (i in 0 until values.size) {
                                        client.authenticationInfo =
                                            RtspMessageUtil.parseAuthenticationHeader(values[i])
                                        if (client.authenticationInfo.scheme == 2) {
                                            break
                                        }
                                    }
                                    RtspClient.getMessageSender(client).retryLastRequest()
                                    client.authRetried = true
                                    return
                                }
                                RtspClient.reportError(
                                    client,
                                    RtspException(RtspMessageUtil.toMethodString(method) + " " + status)
                                )
                                return
                            } catch (e: ParserException) {
                                // Parse failures, including a 401 without WWW-Authenticate, are
                                // kept here and reported once after the branches.
                                error = e
                            } catch (e: IllegalArgumentException) {
                                error = e
                            }
                        } else {
                            try {
                                // Successful responses for methods 1, 3, 7, 8, 9, 11 and 12 need
                                // no handling. A method not listed throws IllegalStateException,
                                // which these catches do not handle.
                                when (method) {
                                    1, 3, 7, 8, 9, 11, 12 -> return
                                    2 -> {
                                        handler.onDescribeResponse(
                                            ResponseHandler(
                                                6,
                                                responseHeaders,
                                                SessionDescriptionParser.parse(response.data as String)
                                            )
                                        )
                                        return
                                    }
                                    4 -> {
                                        handler.onOptionsResponse(
                                            MessageHolder(RtspMessageUtil.parsePublicHeader(responseHeaders.get("Public")))
                                        )
                                        return
                                    }
                                    5 -> {
                                        handler.onPauseResponse()
                                        return
                                    }
                                    6 -> {
                                        val range = responseHeaders.get("Range")
                                        // A missing Range header falls back to
                                        // SessionTiming.DEFAULT.
                                        val timing = if (range == null) SessionTiming.DEFAULT else SessionTiming.parse(range)
                                        // A malformed or missing RTP-Info header yields an empty
                                        // track list, so the play response is still delivered.
                                        val trackTimings = try {
                                            val rtpInfo = responseHeaders.get("RTP-Info")
                                            if (rtpInfo == null) {
                                                ImmutableList.of()
                                            } else {
                                                TrackTiming.parse(RtspClient.getUri(client), rtpInfo)
                                            }
                                        } catch (e: ParserException) {
                                            ImmutableList.of()
                                        }
                                        handler.onPlayResponse(ResponseHandler(timing, trackTimings))
                                        return
                                    }
                                    10 -> {
                                        val session = responseHeaders.get("Session")
                                        val transport = responseHeaders.get("Transport")
                                        // Both headers are mandatory. Without them the response is
                                        // reported through the ParserException path.
                                        if (session == null || transport == null) {
                                            throw ParserException.createForMalformedManifest(
                                                "Missing mandatory session or transport header",
                                                null
                                            )
                                        }
                                        val sessionHeader = RtspMessageUtil.parseSessionHeader(session)
                                        handler.onSetupResponse(MessageHolder(sessionHeader, 7))
                                        return
                                    }
                                    else -> throw IllegalStateException()
                                }
                            } catch (e: ParserException) {
                                error = e
                            } catch (e: IllegalArgumentException) {
                                error = e
                            }
                        }
                        // Reached only when a ParserException or IllegalArgumentException was
                        // caught on either path. The exception is wrapped in an RtspException and
                        // reported.
                        RtspClient.reportError(client, RtspException(error))
                    }
                } else {
                    // 请求行：服务器发来的请求，一律回复 405
                    val matcher = RtspMessageUtil.REQUEST_LINE_PATTERN.matcher(lines[0] as CharSequence)
                    // checkArgument throws if the first line is neither a status line nor a
                    // request line.
                    Assertions.checkArgument(matcher.matches())
                    RtspMessageUtil.parseMethod(matcher.group(1)!!)
                    Uri.parse(matcher.group(2)!!)
                    val emptyLineIndex = lines.indexOf("")
                    Assertions.checkArgument(emptyLineIndex > 0)
                    val headerBuilder = MessageHolder(2)
                    headerBuilder.addAll(lines.subList(1, emptyLineIndex))
                    val headers = headerBuilder.build()
                    Joiner.on(RtspMessageUtil.LINE_SEPARATOR).join(lines.subList(emptyLineIndex + 1, lines.size))
                    val cseq = headers.get("CSeq")
                    // The request's CSeq is echoed in the reply. A missing header throws at the !!
                    // operator.
                    val sequence = Integer.parseInt(cseq!!)
                    val sender = client.messageSender
                    val owner = sender.data as RtspClient
                    // The reply uses status 405 with an empty body. Its headers come from the
                    // sequence, the user agent and the session id.
                    val response = RtspEntry(
                        405,
                        MessageHolder(sequence, owner.userAgent, owner.sessionId).build(),
                        ""
                    )
                    val responseHeaders = response.headers as RtspHeaders
                    Assertions.checkArgument(responseHeaders.get("CSeq") != null)
                    val builder = ImmutableList.Builder<String>()
                    val status = response.number
                    // Reason phrases are chosen by status. A code not listed throws
                    // IllegalArgumentException, though only 405 reaches this point.
                    val reason = when (status) {
                        200 -> "OK"
                        461 -> "Unsupported Transport"
                        500 -> "Internal Server Error"
                        505 -> "RTSP Version Not Supported"
                        301 -> "Move Permanently"
                        302 -> "Move Temporarily"
                        400 -> "Bad Request"
                        401 -> "Unauthorized"
                        404 -> "Not Found"
                        405 -> "Method Not Allowed"
                        454 -> "Session Not Found"
                        455 -> "Method Not Valid In This State"
                        456 -> "Header Field Not Valid"
                        457 -> "Invalid Range"
                        else -> throw IllegalArgumentException()
                    }
                    // The reply is serialized as the status line, one "name: value" line per
                    // header value, an empty line, then the body. Example: "RTSP/1.0 405 Method
                    // Not Allowed", "CSeq: 4", other header lines, "", "".
                    builder.add(Util.formatInvariant("%s %s %s", "RTSP/1.0", status, reason))
                    val multimap = responseHeaders.asMultimap()
                    val names = multimap.keySet().iterator()
                    while (names.hasNext()) {
                        val name = names.next()
                        val values = multimap.get(name)
                        for (i in 0 until values.size) {
                            builder.add(Util.formatInvariant("%s: %s", name, values[i]))
                        }
                    }
                    builder.add("")
                    builder.add(response.data as String)
                    val message = builder.build()
                    owner.messageChannel.send(message)
                    // The sender's counter moves past the server's CSeq and is never lowered.
                    // Example: 3 with CSeq 7 becomes 8, while 9 with CSeq 7 stays 9.
                    sender.number = Math.max(sender.number, sequence + 1)
                }
            }

            // Writes the bytes to the sender's stream. A failure is passed to the channel's
            // listener unless the channel is already closed, in which case it is dropped.
            1 -> {
                val sender = target as RtspSender
                val data = payload as ByteArray?
                try {
                    sender.outputStream.write(data)
                } catch (e: Exception) {
                    if (!sender.channel.closed) {
                        val listener: ResponseHandler = sender.channel.messageListener
                        listener.onSendingFailed(e)
                    }
                }
            }

            // Delivers the retrieved typeface, which may be null, to the font callback.
            2 -> {
                (target as FontRequestCallback).onTypefaceRetrieved(payload as Typeface?)
            }

            // Completes the held result with payload as its success value.
            3 -> {
                (target as ResultHolder).result.success(payload)
            }

            // The cast to Any requires a non-null payload.
            4 -> {
                (target as Consumer<Any>).accept(payload as Any)
            }

            5 -> {
                (target as SourcePeriod).setSampleInfo(payload as TrackSampleInfo?)
            }

            // The size is stored on the player before event 25 is sent, so listeners that read
            // player.videoSize see the new value.
            6 -> {
                val holder = target as RendererHolder
                val player = holder.listener.player
                val videoSize = payload as VideoSize?
                player.videoSize = videoSize
                player.listeners.sendEvent(25, VideoSizeEvent(videoSize))
            }

            // Records the new format first, then sends analytics event 1017 at the current event
            // time.
            7 -> {
                val holder = target as RendererHolder
                val listener = holder.listener
                val format = payload as Format?
                val player = listener.player
                player.videoFormat = format
                val s = player.analytics
                s.sendEvent(
                    s.currentEventTime(), 1017,
                    AnalyticsEventFactory(10)
                )
            }

            // Sends event 1020 carrying the decoder counters for the playing period, then clears
            // videoFormat. The empty synchronized block acquires and releases the counters'
            // monitor beforehand.
            8 -> {
                val holder = target as RendererHolder
                val source = payload as DecoderCounters
                synchronized(source) {
                }
                val player = holder.listener.player
                val s = player.analytics
                val eventInfo = s.eventTimeFor(
                    s.queueTracker.playingPeriodId
                        as MediaPeriodId
                )
                s.sendEvent(eventInfo, 1020, MultiHandler(eventInfo, source, 27))
                player.videoFormat = null
            }

            // Passes false for rescheduling, so the job scheduler is told not to run this job
            // again.
            9 -> {
                (target as JobInfoSchedulerService).jobFinished(payload as JobParameters?, false)
            }

            // Runs the recording loop on the calling thread. It builds the encoder and audio
            // capture, starts both, releases startLatch, then reads and encodes audio until
            // isRunning() returns false.
            10 -> {
                val recorderTask = target as RecorderTask
                val listener = recorderTask.listener
                val startLatch = payload as CountDownLatch
                try {
                    val factory = recorderTask.createEncoderFactory()
                    val config = recorderTask.config
                    val codecParams = factory.create(config, recorderTask)
                    val encoder = codecParams.first
                    val format = codecParams.second
                    val capture = AudioCapture(config, format)
                    recorderTask.capture = capture
                    capture.audioRecord.startRecording()
                    recorderTask.encoder = encoder
                    encoder!!.start()
                    recorderTask.notifyStarted()
                    // Releases a thread waiting for start. The finally block counts down again, so
                    // a waiter is freed even when setup throws. A countDown on a latch already at
                    // zero has no effect.
                    startLatch.countDown()
                    while (recorderTask.isRunning()) {
                        // While paused, PAUSE is emitted and the thread blocks in acquire until a
                        // permit is released. It then re-checks isRunning before reading any
                        // audio.
                        if (recorderTask.encoder != null && recorderTask.paused.get()) {
                            listener.stateSink.emit(RecordState.PAUSE)
                            recorderTask.resumeSignal.acquire()
                            continue
                        }

                        val audio = recorderTask.capture!!.read()
                        // Empty reads are skipped and never reach the encoder.
                        if (audio.size == 0) continue
                        recorderTask.encoder!!.encode(audio)
                    }
                } catch (ex: Exception) {
                    // Errors from setup or from the loop, including an interrupted acquire, go to
                    // the listener. release still runs in finally.
                    listener.onError(ex)
                } finally {
                    startLatch.countDown()
                    recorderTask.release()
                }
            }

            // Audio bytes are sent only when a sink is attached and are dropped otherwise.
            11 -> {
                val sink = (target as AudioStreamHandler).let { it.sink }
                if (sink != null) {
                    sink.success(payload as ByteArray?)
                }
            }

            // The state's value is sent rather than the RecordState itself.
            12 -> {
                val sink = (target as StateStreamHandler).let { it.sink }
                if (sink != null) {
                    sink.success((payload as RecordState).value)
                }
            }

            // Reports the exception with code "-1", its message, and the exception as details.
            13 -> {
                val sink = (target as StateStreamHandler).let { it.sink }
                if (sink != null) {
                    val onError = payload as Exception
                    sink.error("-1", onError.message, onError)
                }
            }

            // a() runs after the action even when the action throws, and the exception still
            // propagates from run.
            14 -> {
                val action = payload as Runnable
                with((target as K_2)) {
                    try {
                        action.run()
                    } finally {
                        a()
                    }
                }
            }

            // Shows a short toast on the bridge's activity and prints the payload JSON, which may
            // be null, to standard output.
            15 -> {
                Toast.makeText((target as GameBridge).activity, "游戏桥接安装成功", Toast.LENGTH_SHORT)
                    .show()
                println("[GameBridge] 游戏参数已注入: " + (payload as JSONObject?))
            }

            // Builds the full-size VideoView with its controller only once and adds it to
            // dialogContainer. Playback uses the cached file when it exists, or the extraText URL
            // otherwise. With neither, the callback runs at once.
            16 -> {
                with((target as TrainingActivity)) {
                    // 创建 VideoView 和 MediaController（如果需要）
                    if (videoView == null) {
                        val view = VideoView(this)
                        // Both dimensions are -1, the value of MATCH_PARENT.
                        view.layoutParams = RelativeLayout.LayoutParams(-1, -1)
                        val controller = MediaController(this)
                        controller.setAnchorView(view)
                        view.setMediaController(controller)
                        videoView = view
                        // 添加为 overlay
                        dialogContainer?.addView(view)
                    }

                    // 优先播放缓存文件，否则播放在线地址
                    val uri = cacheFile?.takeIf { it.exists() }
                        ?.run { Uri.fromFile(cacheFile) }
                        ?: run {
                            // An empty extraText counts as absent, which leaves uri null.
                            val takeIf = extraText?.takeIf { it.isNotEmpty() }
                            takeIf?.let {
                                Uri.parse(extraText)
                            }
                        }
                    // The callback is either invoked here when nothing can play or handed to the
                    // completion and error listeners.
                    val callback = payload as VideoCallback
                    if (uri == null) {
                        Log.e("TrainingActivity", "No video to play (cache or online)")
                        callback.invoke()
                    } else {
                        // The container is made visible only when there is a URI to play.
                        dialogContainer?.visibility = View.VISIBLE

                        videoView?.apply {
                            visibility = View.VISIBLE
                            setVideoURI(uri)
                            setOnCompletionListener(
                                VideoCompletionListener(this, this@with, callback)
                            )
                            setOnErrorListener(
                                VideoErrorListener(this, this@with, callback)
                            )
                            // Both listeners are attached before start(), so completion or error
                            // during playback reaches them.
                            start()
                        }
                    }
                }
            }

            // Performs blocking network and file I/O on the thread running this task.
            17 -> {
                cacheVideo()
            }

            // Sets a three-line error on the text input: the invalid-format message, the expected
            // pattern from payload, and an example formatted by it.c from the time in G_2.h().
            // Spaces become non-breaking spaces so each part does not wrap at them. It then calls
            // it.a() and returns from run.
            18 -> {
                (target as h_2).let {
                    it.a.let { textInput ->
                        textInput.context.let { context ->
                            context.getString(string.mtrl_picker_invalid_format).let { error ->
                                context.getString(string.mtrl_picker_invalid_format_use)
                                    .format((payload as String).replace(' ', '\u00A0'))
                                    .let { used ->
                                        context.getString(string.mtrl_picker_invalid_format_example)
                                            .format(it.c.format(Date(G_2.h().let {
                                                return@let it.timeInMillis
                                            })).replace(' ', '\u00A0'))
                                            .let { exampleFormat ->
                                                textInput.error =
                                                    error + "\n" + used + "\n" + exampleFormat
                                                it.a()
                                                return
                                            }
                                    }
                            }
                        }
                    }
                }
            }

            // Adds an observer that acts on ON_CREATE on API 33 or later. It passes the activity's
            // OnBackInvokedDispatcher to the back-press dispatcher. With a null dispatcher or an
            // older API, nothing happens.
            19 -> {
                val activity = target as ComponentActivity
                val dispatcher = payload as OnBackPressedDispatcher?
                activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        dispatcher?.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher)
                    }
                })
            }

            // Forwards the string payload, which may be null, to JavaScriptChannel.a.
            20 -> {
                JavaScriptChannel.a(target as JavaScriptChannel, payload as String?)
            }

            // The map is sent only when an event sink is attached.
            21 -> {
                with((target as KeyValuePair).let { it.eventSink }) {
                    if (this != null) {
                        success(payload as HashMap<*, *>?)
                    }
                }
            }

            // Reads the counter's value when this task runs, not when it was created, and passes
            // it to the callback.
            22 -> {
                val e = (target as Counter).currentValue()
                (payload as Callback).onValue(e)
            }

            // startAction runs before the entry is attached and changeCallback runs after it, so
            // the callback sees the new entry.
            23 -> {
                val poll = target as PooledConnection
                val pollEntry = payload as ConnectionEntry
                pollEntry.startAction.run()
                poll.entry = pollEntry
                poll.changeCallback.run()
            }

            24 -> {
                // Runs the pool update under the pool's monitor.
                removeAndNotify()
            }

            25 -> {
                // Runs on each update, but does more than adjust the count only when no
                // acknowledgements remain.
                applyPlaybackUpdate()
            }

            26 -> {
                // A handler's ExoPlaybackException is logged and rethrown wrapped in a
                // RuntimeException from run.
                deliverExternalMessage()
            }

            27 -> {
                reportPlayerEvent()
            }

            28 -> {
                // Nothing is posted when the dispatcher has no handler.
                postToHandler()
            }

            else -> (target as ListChannelHolder).result.success(payload as ArrayList<*>?)
        }
    }
}
