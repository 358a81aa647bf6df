/*
 * Bound function reference whose invoke dispatches on mode. Mode 0 finishes the bound
 * TrainingActivity and mode 1 sets its touchTimeoutSeconds to 120. Mode 2, or any other value,
 * calls e() on a bound C_2 receiver. Each returns Unit. The bound receiver must match the type its
 * mode casts to, or invoke throws ClassCastException.
 */
package app.game.bridge;

import com.prirara.english.magic_english.game.TrainingActivity;

import dispatch.C_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * 训练操作
 * 按 mode 执行对应的函数引用
 */
public final class TrainingAction extends FunctionReferenceImpl implements Function0 {
    public final int mode;

    /**
     * The first six arguments describe the reference to FunctionReferenceImpl. The receiver given
     * here is what getBoundReceiver returns, and mode only picks the branch.
     */
    public TrainingAction(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode) {
        super(arity, receiver, owner, name, signature, flags);
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                ((TrainingActivity)getBoundReceiver()).finish();
                return Unit.INSTANCE;
            case 1:
                ((TrainingActivity) getBoundReceiver()).touchTimeoutSeconds = 120;
                return Unit.INSTANCE;
            case 2:
                ((C_2) getBoundReceiver()).e();
                return Unit.INSTANCE;
            default:
                ((C_2) getBoundReceiver()).e();
                return Unit.INSTANCE;
        }
    }
}
