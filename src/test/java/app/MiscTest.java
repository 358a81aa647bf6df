/*
 * Robolectric tests for several small helpers: an emsg box decoder, the material theme overlay
 * wrapper, the ResultReceiver binder, a signature text builder and a StrictMode compatibility
 * call. Each test builds its input by hand, as bytes, attribute sets or parcels, and checks the
 * result through public Android or media3 types.
 */
package app;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.StrictMode;
import android.support.v4.os.ResultReceiver;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.binder.ResultReceiverBinder;
import app.binder.ResultReceiverContract;
import app.compat.StrictModeCompat;
import app.theme.ThemeOverlayUtils;
import emsg.EventMessageDecoder;
import signature.SignatureBuilder;

@RunWith(RobolectricTestRunner.class)
public class MiscTest {
    /**
     * The material attribute whose value names an overlay theme.
     */
    private static final int OVERLAY = com.google.android.material.R.attr.materialThemeOverlay;

    @Test
    public void decodesEventMessage() {
        ByteBuffer buffer = ByteBuffer.allocate(32);
        // The layout read back: scheme id and value as zero-terminated strings, then two 64-bit
        // numbers, then the rest as message data. flip limits reading to the 4 + 16 + 2 = 22 bytes
        // written out of 32.
        buffer.put("s\0v\0".getBytes()).putLong(1000).putLong(7).put(new byte[]{1, 2}).flip();
        EventMessage message = (EventMessage) new EventMessageDecoder().decode(new MetadataInputBuffer(), buffer).get(0);
        // 1000 comes back as durationMs and 7 as id, and the two trailing bytes become
        // messageData.
        assertEquals("s v 1000 7 2", message.schemeIdUri + " " + message.value + " " + message.durationMs + " " + message.id + " " + message.messageData.length);
        assertThrows(NullPointerException.class, () -> new EventMessageDecoder().decode(null, ByteBuffer.allocate(0)));
    }

    @Test
    public void wrapsWithOverlayThenViewTheme() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet none = Robolectric.buildAttributeSet().build();
        // No overlay attribute: the same context object comes back.
        assertSame(context, ThemeOverlayUtils.wrapWithMaterialOverlay(context, none, 0, 0));
        AttributeSet overlay = Robolectric.buildAttributeSet().addAttribute(OVERLAY, "@android:style/Theme.Black").build();
        Context wrapped = ThemeOverlayUtils.wrapWithMaterialOverlay(context, overlay, 0, 0);
        assertEquals(android.R.style.Theme_Black, ((ContextThemeWrapper) wrapped).getThemeResId());
        // An already wrapped context is returned as is, so the overlay is not applied twice.
        assertSame(wrapped, ThemeOverlayUtils.wrapWithMaterialOverlay(wrapped, overlay, 0, 0));
        AttributeSet both = Robolectric.buildAttributeSet().addAttribute(OVERLAY, "@android:style/Theme.Black")
                .addAttribute(android.R.attr.theme, "@android:style/Theme.Light").build();
        Resources.Theme light = context.getResources().newTheme();
        light.applyStyle(android.R.style.Theme_Light, true);
        // With android:theme as well, that theme is applied over the overlay and decides the
        // background colour, matching a plain Theme.Light.
        assertEquals(color(light), color(ThemeOverlayUtils.wrapWithMaterialOverlay(context, both, 0, 0).getTheme()));
        assertNotEquals(color(light), color(wrapped.getTheme()));
    }

    private static int color(Resources.Theme theme) {
        TypedValue value = new TypedValue();
        // The true flag follows references, so the final colour value is compared.
        theme.resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }

    @Test
    public void binderPassesResultAndAnswersDescriptor() throws Exception {
        List<Object> got = new ArrayList<>();
        ResultReceiverBinder binder = new ResultReceiverBinder(new ResultReceiver(null) {
            protected void onReceiveResult(int code, Bundle data) { got.add(code + " " + data.getString("k")); }
        });
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        // Parcel for transaction 1: token, result code 5, then 1 marking that a Bundle follows,
        // then the Bundle.
        data.writeInterfaceToken(ResultReceiverContract.DESCRIPTOR);
        data.writeInt(5);
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        // Rewound so onTransact reads from the start.
        data.setDataPosition(0);
        assertTrue(binder.onTransact(1, data, reply, 0));
        assertEquals("[5 v]", got.toString());
        // This code makes the binder write its descriptor into reply, which is read back below.
        assertTrue(binder.onTransact(1598968902, Parcel.obtain(), reply, 0));
        reply.setDataPosition(0);
        assertEquals(ResultReceiverContract.DESCRIPTOR, reply.readString());
        Parcel wrong = Parcel.obtain();
        wrong.writeInterfaceToken("other");
        wrong.setDataPosition(0);
        // A wrong token throws SecurityException instead of delivering a result.
        assertThrows(SecurityException.class, () -> binder.onTransact(1, wrong, reply, 0));
    }

    @Test
    public void signatureTextAndStrictMode() {
        SignatureBuilder builder = new SignatureBuilder();
        builder.appId = "a";
        builder.deviceId = "d";
        builder.extraOne = "123456789012345678901234";
        builder.extraThree = "short";
        // Comma-joined: a 17-digit number, appId, deviceId, two fixed texts, extraOne cut to its
        // first 20 characters, an unset field as null, then extraThree.
        assertTrue(builder.toString().matches("\\d{17},a,d,APPSecuritySDK-ALIPAYSDK,3.4.0.202206130311,12345678901234567890,null,short"));
        // The built policy no longer detects unsafe intent launches.
        String plain = new StrictMode.VmPolicy.Builder().build().toString();
        // Checks first that the detect flag changes the policy text, so the equality below means
        // something.
        assertNotEquals(plain, new StrictMode.VmPolicy.Builder().detectUnsafeIntentLaunch().build().toString());
        assertEquals(plain, StrictModeCompat.permitUnsafeIntentLaunch(new StrictMode.VmPolicy.Builder().detectUnsafeIntentLaunch()).build().toString());
    }
}
