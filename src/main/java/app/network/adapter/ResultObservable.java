package app.network.adapter;

import io.reactivex.exceptions.CompositeException;

import retrofit2.Response;

import w6.l_2;
import w6.n_2;

/**
 * Turns each Response and any source error into Result items, so the observer sees failures as
 * data.
 */
final class ResultObservable<T> extends l_2<Result<T>> {
  private final l_2<Response<T>> source;

  ResultObservable(l_2<Response<T>> source) {
    this.source = source;
  }

  @Override protected void O(n_2<? super Result<T>> observer) {
    source.c(new ResultObserver<>(observer));
  }

  private static class ResultObserver<R> implements n_2<Response<R>> {
    private final n_2<? super Result<R>> downstream;

    ResultObserver(n_2<? super Result<R>> downstream) {
      this.downstream = downstream;
    }

    @Override public void a(z6.b_2 disposable) {
      downstream.a(disposable);
    }

    @Override public void d(Response<R> response) {
      downstream.d(Result.b(response));
    }

    @Override public void onComplete() {
      downstream.onComplete();
    }

    // The error is delivered as a Result item, followed by completion.
    @Override public void onError(Throwable throwable) {
      try {
        downstream.d(Result.a(throwable));
      } catch (Throwable t) {
        // Delivering the error item threw, so that throwable goes to onError and completion is
        // skipped; if onError throws too, both are wrapped in a CompositeException.
        try {
          downstream.onError(t);
        } catch (Throwable inner) {
          a7.a_2.b(inner);
          t7.a_2.s(new CompositeException(t, inner));
        }
        return;
      }
      downstream.onComplete();
    }
  }
}
