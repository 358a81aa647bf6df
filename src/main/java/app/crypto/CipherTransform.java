/*
 * Single-method contract that turns an input byte array and an offset into output bytes, and may
 * throw GeneralSecurityException.
 */
package app.crypto;

import java.security.GeneralSecurityException;

public interface CipherTransform {
    byte[] transform(byte[] input, int offset) throws GeneralSecurityException;
}
