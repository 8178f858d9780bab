package common;

import io.reactivex.SingleTransformer;

/**
 * A value that may be missing, for streams that cannot carry null.
 */
public final class Result<T> {
    private static final Result<?> EMPTY = new Result<>(null);

    private final T value;

    private Result(T value) {
        this.value = value;
    }

    public static <T> Result<T> of(T value) {
        return new Result<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Result<T> empty() {
        return (Result<T>) EMPTY;
    }

    public boolean hasValue() {
        return value != null;
    }

    /** The value, or null when empty. */
    public T get() {
        return value;
    }

    /** Makes a failed load of a value count as an empty result. */
    public static <T> SingleTransformer<Result<T>, Result<T>> transformer() {
        return upstream -> upstream.onErrorReturnItem(Result.<T>empty());
    }
}
