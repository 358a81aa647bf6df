/*
 * Abstract Callback whose subclasses receive an integer index through handleIndex.
 */
package ui;

import callbacks.Callback;

public abstract  class ItemCallback implements Callback {
    public abstract void handleIndex(int i);
}
