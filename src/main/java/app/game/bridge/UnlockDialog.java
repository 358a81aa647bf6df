/*
 * Non-cancelable dialog telling the child that the trial levels are all finished and a parent must
 * open a learning card. Its back-home button reports choice 0 and its open-card button choice 1 to
 * the DialogResultCallback, which restarts the game or finishes the activity and opens VIP. Back
 * presses and outside touches do nothing, so the dialog closes only through those buttons.
 */
package app.game.bridge;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirara.english.magic_english.App;
import com.prirara.english.magic_english.R;
import com.prirara.english.magic_english.game.TrainingActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public final class UnlockDialog extends Dialog {
    public final DialogResultCallback callback;

    public UnlockDialog(TrainingActivity context, DialogResultCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        // getWindow may return null; then all window styling is skipped while the content view is
        // still set.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.clearFlags(2);
            window.addFlags(1024);
            window.getDecorView().setSystemUiVisibility(5894);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = -1;
            attributes.height = -1;
            attributes.gravity = 17;
            window.setAttributes(attributes);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_unlock_learning_card);

        // Each link of the engine, executor and messenger chain is null-checked; if any is missing
        // no channel is created.
        FlutterEngine flutterEngine = App.flutterEngine;
        if (flutterEngine != null) {
            DartExecutor dartExecutor = flutterEngine.getDartExecutor();
            if (dartExecutor != null) {
                BinaryMessenger binaryMessenger = dartExecutor.getBinaryMessenger();
                if (binaryMessenger != null) {
                    new MethodChannel(binaryMessenger, "com.motu.english/channel");
                }
            }
        }

        // Each view lookup is null-checked, so a layout without that id leaves the text or
        // listener unset instead of throwing.
        TextView textView = findViewById(R.id.tv_content);
        if (textView != null) {
            textView.setText("宝贝你真棒！体验关卡已经全部通关啦～\n想继续解锁更多有趣的英语启蒙关卡，\n需要爸爸妈妈开通学习卡哦～\n快喊家长来帮忙吧！");
        }

        View backHomeButton = findViewById(R.id.btn_back_home);
        if (backHomeButton != null) {
            // Index 0 leads to callback value 0, the restart; index 1 leads to value 1, finishing
            // the activity and opening VIP.
            backHomeButton.setOnClickListener(new ChoiceClickListener(this, 0));
        }
        View openCardButton = findViewById(R.id.btn_open_card);
        if (openCardButton != null) {
            openCardButton.setOnClickListener(new ChoiceClickListener(this, 1));
        }
    }
}
