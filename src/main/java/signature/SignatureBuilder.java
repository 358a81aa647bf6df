/*
 * Builds a comma-separated string from the current local time, the public fields appId and
 * deviceId, a fixed identifier pair and three extra fields. The fields are read when toString
 * runs, so they must be set first, and every call takes a fresh timestamp.
 */
package signature;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.text.TextUtils;

public final  class SignatureBuilder {
    public String deviceId;

    public String extraOne;

    public String extraThree;

    public String extraTwo;

    public String appId;

    @Override
    public String toString() {
        // The pattern gives a 17-digit timestamp down to milliseconds, using the default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Calendar calendar = Calendar.getInstance();
        StringBuffer buffer = new StringBuffer(format.format(calendar.getTime()));
        buffer.append("," + this.appId);
        buffer.append("," + this.deviceId);
        buffer.append(",APPSecuritySDK-ALIPAYSDK,3.4.0.202206130311");
        // Example: a 25-character extra contributes only its first 20 characters, and one of
        // exactly 20 goes through substring(0, 20) unchanged. Empty or null extras are appended as
        // they are, so a null field appears as the text null.
        return buffer.append("," + (TextUtils.isEmpty(this.extraOne) || this.extraOne.length() < 20? this.extraOne : this.extraOne.substring(0, 20)))
                .append("," + (TextUtils.isEmpty(this.extraTwo) || this.extraTwo.length() < 20? this.extraTwo : this.extraTwo.substring(0, 20)))
                .append("," + (TextUtils.isEmpty(this.extraThree) || this.extraThree.length() < 20? this.extraThree : this.extraThree.substring(0, 20)))
                .toString();
    }
}
