package com.valsaro.popsigning;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Base Consumer which will not be able to handle exception. Need extend and override the methods.
 *
 * @param <T> Return response
 */
public class ConsumerCallback<T> implements Consumer<T> {

    private T response;

    /**
     * Keeps only the latest value. Subclasses override accept to act on each response.
     */
    @Override
    public void accept(@NonNull T response) throws Exception {
        this.response = response;
    }
}
