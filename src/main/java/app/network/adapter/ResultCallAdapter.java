/*
 * Turns a Retrofit Call into the RxJava type picked by flags that are fixed when the adapter is
 * built. adapt first wraps the call in an enqueue-based or execute-based Observable of Response,
 * depending on isAsync. It then maps each Response to a Result or to its body if asked, adds
 * subscribeOn when a scheduler is set, and finally converts the stream to a Flowable, Maybe,
 * Completable or Single, or returns it as an Observable.
 */
package app.network.adapter;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

final class ResultCallAdapter<R> implements CallAdapter<R, Object> {
  /**
   * Retrofit reads this back through responseType() to choose the body converter; it is stored
   * exactly as passed in.
   */
  private final Type responseType;
  private final Scheduler scheduler;
  private final boolean isAsync;
  private final boolean isResult;
  private final boolean isBody;
  private final boolean isFlowable;
  private final boolean isMaybe;
  private final boolean isCompletable;
  private final boolean isSingle;

  ResultCallAdapter(Type responseType, Scheduler scheduler, boolean isAsync, boolean isResult,
                    boolean isBody, boolean isFlowable, boolean isMaybe, boolean isCompletable, boolean isSingle) {
    this.responseType = responseType;
    this.scheduler = scheduler;
    this.isAsync = isAsync;
    this.isResult = isResult;
    this.isBody = isBody;
    this.isFlowable = isFlowable;
    this.isMaybe = isMaybe;
    this.isCompletable = isCompletable;
    this.isSingle = isSingle;
  }

  @Override public Type responseType() {
    return responseType;
  }

  /**
   * The flags are tested in a fixed order: isResult before isBody, then Flowable, Maybe,
   * Completable and Single in turn, so if several are set the earliest one wins; with none set,
   * the Response stream itself is returned.
   */
  @Override public Object adapt(Call<R> call) {
    Observable<Response<R>> responseObservable = isAsync
        ? new CallEnqueueObservable<>(call)
        : new CallExecuteObservable<>(call);

    Observable<?> observable;
    if (isResult) {
      observable = new ResultObservable<>(responseObservable);
    } else if (isBody) {
      observable = new BodyObservable<>(responseObservable);
    } else {
      observable = responseObservable;
    }

    // With a null scheduler no subscribeOn is added, so subscription runs on whatever thread
    // subscribes.
    if (scheduler != null) {
      observable = observable.subscribeOn(scheduler);
    }

    if (isFlowable) {
      // Under backpressure only the newest item is kept and older ones are dropped.
      return observable.toFlowable(BackpressureStrategy.LATEST);
    }
    if (isMaybe) {
      // Completes empty when the call emits nothing, and signals an error if it emits more than
      // one item.
      return observable.singleElement();
    }
    if (isCompletable) {
      return observable.ignoreElements();
    }
    if (isSingle) {
      // Fails with NoSuchElementException if the stream completes without an item.
      return observable.singleOrError();
    }
    // Passes the plain Observable through the global assembly hook, as RxJava's own operators do.
    return RxJavaPlugins.onAssembly(observable);
  }
}
