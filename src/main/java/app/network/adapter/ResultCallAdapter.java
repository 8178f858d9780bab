package app.network.adapter;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

import w6.l_2;
import w6.o_2;

/**
 * Builds what a Retrofit call returns: an enqueue or execute source, wrapped as Result, body or
 * raw Response.
 */
final class ResultCallAdapter<R> implements CallAdapter<R, Object> {
  private final Type responseType;
  private final o_2 scheduler;
  private final boolean isAsync;
  private final boolean isResult;
  private final boolean isBody;
  private final boolean isFlowable;
  private final boolean isMaybe;
  private final boolean isCompletable;
  private final boolean isSingle;

  ResultCallAdapter(Type responseType, o_2 scheduler, boolean isAsync, boolean isResult,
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

  @Override public Object adapt(Call<R> call) {
    l_2<Response<R>> responseObservable = isAsync
        ? new CallEnqueueObservable<>(call)
        : new CallExecuteObservable<>(call);

    l_2<?> observable;
    // isResult wins over isBody when both are set.
    if (isResult) {
      observable = new ResultObservable<>(responseObservable);
    } else if (isBody) {
      observable = new BodyObservable<>(responseObservable);
    } else {
      observable = responseObservable;
    }

    // A null scheduler leaves the stream as it is.
    if (scheduler != null) {
      observable = observable.P(scheduler);
    }

    // Checked in this order and the first true flag decides; with none set, the wrapped stream is
    // returned.
    if (isFlowable) {
      return observable.W(w6.a_2.LATEST);
    }
    if (isMaybe) {
      return observable.K();
    }
    if (isCompletable) {
      return observable.J();
    }
    if (isSingle) {
      return observable.y();
    }
    return t7.a_2.o(observable);
  }
}
