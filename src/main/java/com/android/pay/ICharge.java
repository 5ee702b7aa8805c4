/*
 * Abstract base for a payment channel: subclasses implement active and purchase and report results
 * through the native activeFinished and purchaseFinished callbacks, while every lifecycle hook
 * defaults to doing nothing.
 */
package com.android.pay;

import android.content.Intent;

public abstract class ICharge {

    public abstract void active();

    public abstract void purchase(int tag);

    public static native void purchaseFinished(int tag, boolean success);
    public static native void activeFinished(boolean success);

    public void release() {}

    public void onChargeResume() {}

    public void onChargePause() {}

    public void onChargeStart() {}

    public void onChargeStop() {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

}
