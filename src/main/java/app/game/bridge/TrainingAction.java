package app.game.bridge;

import com.prirara.english.magic_english.game.TrainingActivity;

import dispatch.C_2;

/**
 * 训练操作
 * 按 mode 执行对应的函数引用
 */
public final class TrainingAction extends O5.h_2 implements N5.a_2 {
    public final int mode;

    public TrainingAction(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode) {
        super(arity, receiver, owner, name, signature, flags);
        this.mode = mode;
    }

    @Override
    public final Object c() {
        // The receiver type depends on mode: TrainingActivity for 0 and 1, C_2 for all others, and
        // a mismatch throws ClassCastException. Mode 1 resets touchTimeoutSeconds to 120.
        switch (mode) {
            case 0:
                ((TrainingActivity)super.b).finish();
                return B5.l_2.a;
            case 1:
                ((TrainingActivity) super.b).touchTimeoutSeconds = 120;
                return B5.l_2.a;
            case 2:
                ((C_2) super.b).e();
                return B5.l_2.a;
            default:
                ((C_2) super.b).e();
                return B5.l_2.a;
        }
    }
}
