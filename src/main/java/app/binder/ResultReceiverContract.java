/*
 * Only DESCRIPTOR lives here; parcels for transaction 1 must begin with it as their interface
 * token.
 */
package app.binder;

import android.os.IInterface;

/**
 * The binder interface of androidx's ResultReceiver; transaction 1 carries a result code and an
 * optional Bundle.
 */
public interface ResultReceiverContract extends IInterface {
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
}
