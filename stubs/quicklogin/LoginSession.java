// Stand-in for the NetEase quick-login SDK's China Unicom login helper: the fields the error tasks read.
package quicklogin;

import android.content.Context;

public class LoginSession {
    public Context context;
    public String errorMessage;
    public String extraInfo;
}
