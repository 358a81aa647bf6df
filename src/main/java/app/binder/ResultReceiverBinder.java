/*
 * Unpacks incoming binder calls for the wrapped receiver. The constructor registers this object as
 * the local interface for the contract descriptor, so asBinder and a descriptor query both resolve
 * to it. Transaction 1 carries an int result code, then an int presence flag and, when that flag
 * is nonzero, a parcelled Bundle.
 */
package app.binder;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;

/**
 * Binder stub that forwards transaction 1 to the wrapped ResultReceiver.
 */
public final class ResultReceiverBinder extends Binder implements ResultReceiverContract {
    public static final int defaultCode = 0;

    public final ResultReceiver receiver;

    public ResultReceiverBinder(ResultReceiver receiver) {
        this.receiver = receiver;
        attachInterface(this, ResultReceiverContract.DESCRIPTOR);
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        String descriptor = ResultReceiverContract.DESCRIPTOR;
        // Only codes 1 through 16777215 require the caller to have written the matching descriptor
        // first; the larger code checked next skips this check.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(descriptor);
        }

        // A request with this code is answered by writing the descriptor string into the reply.
        if (code == 1598968902) {
            reply.writeString(descriptor);
            return true;
        }

        // Example: a parcel holding int 5 then int 0 ends in send(5, null); int 5, int 1 and then
        // a Bundle delivers that Bundle.
        if (code == 1) {
            // = resultCode
            int resultCode = data.readInt();
            // = resultData
            Bundle resultData = data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
            ResultReceiver resultReceiver = this.receiver;
            // getClass() throws NullPointerException on a null receiver before send runs.
            resultReceiver.getClass();
            resultReceiver.send(resultCode, resultData);
            return true;
        }

        // Any other code goes to the default Binder handling.
        return super.onTransact(code, data, reply, flags);
    }
}
