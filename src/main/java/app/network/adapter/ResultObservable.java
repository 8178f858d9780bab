/*
 * Wraps an Observable of Response so each response is emitted as Result.response and any upstream
 * error is emitted as a Result.error item followed by completion. Because of this, subscribers see
 * failures as data rather than as onError. The only exception is when their own onNext throws.
 */
package app.network.adapter;

import io.reactivex.exceptions.CompositeException;

import retrofit2.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

final class ResultObservable<T> extends Observable<Result<T>> {
  private final Observable<Response<T>> source;

  ResultObservable(Observable<Response<T>> source) {
    this.source = source;
  }

  @Override protected void subscribeActual(Observer<? super Result<T>> observer) {
    // Each subscription gets its own ResultObserver, so no state is shared between subscribers.
    source.subscribe(new ResultObserver<>(observer));
  }

  private static class ResultObserver<R> implements Observer<Response<R>> {
    private final Observer<? super Result<R>> downstream;

    ResultObserver(Observer<? super Result<R>> downstream) {
      this.downstream = downstream;
    }

    @Override public void onSubscribe(Disposable disposable) {
      // The upstream Disposable is handed down unchanged, so disposing downstream cancels the
      // source directly.
      downstream.onSubscribe(disposable);
    }

    @Override public void onNext(Response<R> response) {
      downstream.onNext(Result.response(response));
    }

    @Override public void onComplete() {
      downstream.onComplete();
    }

    // The error is delivered as a Result item, followed by completion.
    @Override public void onError(Throwable throwable) {
      // If downstream onNext throws while taking the error item, that throwable is sent as onError
      // and onComplete is skipped; if onError also throws, fatal errors are rethrown and both
      // throwables go to the global handler as one CompositeException.
      try {
        downstream.onNext(Result.error(throwable));
      } catch (Throwable t) {
        try {
          downstream.onError(t);
        } catch (Throwable inner) {
          Exceptions.throwIfFatal(inner);
          RxJavaPlugins.onError(new CompositeException(t, inner));
        }
        return;
      }
      downstream.onComplete();
    }
  }
}
