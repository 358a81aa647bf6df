/*
 * Final ViewDelegate subclass that adds no members, so it behaves exactly as ViewDelegate.
 */
package app.ui;

import viewcompat.ViewDelegate;

public final class SecondaryLabelView extends ViewDelegate {
}
