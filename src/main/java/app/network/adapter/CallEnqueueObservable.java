/*
 * Each subscription clones the call, gives the observer a CallDisposable so disposing cancels it,
 * and returns at once if the observer disposed during onSubscribe; otherwise the call is enqueued
 * and its callback delivers onNext then onComplete, re-checking disposal before each step.
 */
package app.network.adapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Enqueues the call on OkHttp's dispatcher and emits its one response from the callback.
 */
final class CallEnqueueObservable<T> extends Observable<Response<T>> {
  private final Call<T> originalCall;

  CallEnqueueObservable(Call<T> originalCall) {
    this.originalCall = originalCall;
  }

  @Override protected void subscribeActual(Observer<? super Response<T>> observer) {
    Call<T> call = originalCall.clone();
    CallExecuteObservable.CallDisposable disposable = new CallExecuteObservable.CallDisposable(call);
    observer.onSubscribe(disposable);
    if (disposable.isDisposed()) {
      return;
    }
    call.enqueue(new Callback<T>() {
      private boolean terminated;

      @Override public void onResponse(Call<T> c, Response<T> response) {
        if (disposable.isDisposed()) return;
        try {
          observer.onNext(response);
          if (!disposable.isDisposed()) {
            // Set before onComplete so that an exception thrown from onComplete goes to
            // RxJavaPlugins instead of causing a second terminal event.
            terminated = true;
            observer.onComplete();
          }
        } catch (Throwable t) {
          Exceptions.throwIfFatal(t);
          if (terminated) {
            RxJavaPlugins.onError(t);
          } else if (!disposable.isDisposed()) {
            // An exception thrown by onNext ends the stream as an error through onFailure.
            onFailure(c, t);
          }
        }
      }

      @Override public void onFailure(Call<T> c, Throwable t) {
        if (disposable.isDisposed()) return;
        CallExecuteObservable.deliverError(observer, t);
      }
    });
  }
}
