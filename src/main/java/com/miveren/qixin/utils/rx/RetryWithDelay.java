/*
 * Emits a timer for each upstream error until the count exceeds maxRetries, then emits the error
 * itself; the count lives in the instance and is never reset.
 */
package com.miveren.qixin.utils.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * For retryWhen: retries up to maxRetries times, each after the delay; then passes the error on.
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int retryDelayMillis;
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        // Pre-increment: with maxRetries 2, errors one and two each wait retryDelayMillis, and the
        // third sees count 3 and ends the chain.
        return errors.flatMap(error -> ++retryCount <= maxRetries
                ? Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
                : Observable.error(error));
    }
}
