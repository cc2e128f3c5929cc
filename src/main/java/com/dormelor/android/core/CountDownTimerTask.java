package com.dormelor.android.core;

import android.os.CountDownTimer;

import com.dormelor.framework.Log.Logger;

import rx.functions.Action1;

/**
 * Extends the Android CountDownTimer class to:
 * 1. Accept Callback Function in its constructor
 * 2. Can reset the timer whenever we want
 * 3. Accept a callback parameter along with the function
 * and call the callback function using RxJava's Action1 class
 *
 * @warning Changing of the reference to the callback parameter mCallbackParam can negatively affect
 *          the calling of the callback function; Make sure it's managed properly (resetCountDown
 *          and setCallbackParam are provided)
 */
public
class CountDownTimerTask<T> extends CountDownTimer
{
    /** Member Variables */
    /** Private */
    private Action1 mCallbackFunc;
    private T       mCallbackParam;
    /** Constants */
    /** Public */
    public static String TAG = CountDownTimerTask.class.getName();

    /** Constructor */

    public
    CountDownTimerTask(long millisInFuture, long countDownInterval, Action1<T> callBackFunc,
                       T callBackParam)
    {
        super(millisInFuture, countDownInterval);
        mCallbackFunc = callBackFunc;
        mCallbackParam = callBackParam;
    }

    /** Member Methods */

    /** Setters */

    public
    void setCallbackParam(T callbackParam)
    {
        mCallbackParam = callbackParam;
    }

    /**
     * Intermediate ticks are ignored; only expiry triggers the callback.
     */
    @Override
    public
    void onTick(long millisUntilFinished)
    {

    }

    @Override
    public
    void onFinish()
    {
        // Passes the parameter held at expiry, not the one given to the constructor, so
        // setCallbackParam before finish changes the argument. A null callback throws here.
        mCallbackFunc.call(mCallbackParam);
        Logger.d(TAG, "Notification option changed.");
    }

    /** Public */

    public
    void resetCountDown()
    {
        Logger.d(TAG, "Resetting timer.");
        // Cancelling first leaves a single pending countdown; the restart then runs the full
        // original duration again.
        cancel();
        start();
    }
}
