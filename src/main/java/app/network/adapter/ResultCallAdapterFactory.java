/*
 * Retrofit asks get about each service method's return type; it picks the reactive wrapper from
 * the raw type, decides whether values are bodies, whole Response objects or Result objects, and
 * builds a ResultCallAdapter from those flags plus the factory's scheduler and async choice. The
 * three static methods are the only way to make a factory.
 */
package app.network.adapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return Observable, Flowable, Single, Maybe or Completable of a body, of
 * {@code Response<T>} or of {@link Result}.
 */
public final class ResultCallAdapterFactory extends CallAdapter.Factory {
  private final Scheduler scheduler;
  private final boolean isAsync;

  private ResultCallAdapterFactory(Scheduler scheduler, boolean isAsync) {
    this.scheduler = scheduler;
    this.isAsync = isAsync;
  }

  /** Calls run synchronously on the thread that subscribes. */
  public static ResultCallAdapterFactory create() {
    return new ResultCallAdapterFactory(null, false);
  }

  /** Calls are enqueued on OkHttp's own threads. */
  public static ResultCallAdapterFactory createAsync() {
    return new ResultCallAdapterFactory(null, true);
  }

  /** Calls run synchronously, subscribed on the given scheduler. */
  public static ResultCallAdapterFactory createWithScheduler(Scheduler scheduler) {
    // Only this method takes a scheduler, so a null one is rejected at creation.
    if (scheduler == null) throw new NullPointerException("scheduler == null");
    return new ResultCallAdapterFactory(scheduler, false);
  }

  @Override public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    Class<?> rawType = getRawType(returnType);
    if (rawType == Completable.class) {
      // A Completable has no value, so the body is dropped.
      return new ResultCallAdapter<>(Void.class, scheduler, isAsync, false, true, false, false, true, false);
    }
    boolean isFlowable = rawType == Flowable.class;
    boolean isSingle = rawType == Single.class;
    boolean isMaybe = rawType == Maybe.class;
    // Returning null tells Retrofit this factory does not handle the type, so it tries the next
    // factory.
    if (rawType != Observable.class && !isFlowable && !isSingle && !isMaybe) {
      return null;
    }
    if (!(returnType instanceof ParameterizedType)) {
      throw new IllegalStateException(rawType.getSimpleName() + " return type must be parameterized");
    }
    // The upper bound unwraps wildcards: Observable<? extends User> yields User.
    Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
    Class<?> rawObservableType = getRawType(observableType);
    boolean isResult = false;
    boolean isBody = false;
    Type responseType;
    // Example: Single<Result<User>> gives responseType User with isResult and isSingle true;
    // Observable<Response<User>> gives User with isResult and isBody both false; Observable<User>
    // gives User with isBody true.
    if (rawObservableType == Response.class || rawObservableType == Result.class) {
      // A raw Response or Result carries no body type, so it is rejected with an exception.
      if (!(observableType instanceof ParameterizedType)) {
        throw new IllegalStateException(rawObservableType.getSimpleName() + " must be parameterized");
      }
      responseType = getParameterUpperBound(0, (ParameterizedType) observableType);
      isResult = rawObservableType == Result.class;
    } else {
      responseType = observableType;
      isBody = true;
    }
    return new ResultCallAdapter<>(responseType, scheduler, isAsync, isResult, isBody, isFlowable, isMaybe,
        false, isSingle);
  }
}
