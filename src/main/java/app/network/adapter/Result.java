package app.network.adapter;

import retrofit2.Response;

/**
 * The outcome of one call: either the server's response or the error that kept it from arriving.
 */
public final class Result<T> {
  private final Response<T> response;
  private final Throwable error;

  private Result(Response<T> response, Throwable error) {
    this.response = response;
    this.error = error;
  }

  public static <T> Result<T> response(Response<T> response) {
    if (response == null) throw new NullPointerException("response == null");
    return new Result<>(response, null);
  }

  public static <T> Result<T> error(Throwable error) {
    if (error == null) throw new NullPointerException("error == null");
    return new Result<>(null, error);
  }

  /** The response, or null when the call failed. */
  public Response<T> response() {
    return response;
  }

  /** The error, or null when a response arrived. */
  public Throwable error() {
    return error;
  }

  public boolean isError() {
    return error != null;
  }
}
