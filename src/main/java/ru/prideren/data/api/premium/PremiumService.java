/*
 * Declares the Retrofit calls for listing premium plans, starting a free trial and creating a
 * YooKassa payment. Each call returns an RxJava Single of the ServerResponse envelope, and every
 * call sends the app and lang values.
 */
package ru.prideren.data.api.premium;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import ru.prideren.data.api.ServerResponse;

/**
 * Premium plans sold by the app's server. The trial and the payment are made for the signed-in
 * account.
 */
public interface PremiumService {

    /**
     * The plans come back as a PlansResult holding ServerPremiumPlan entries, whose ids feed
     * createYooKassaPayment.
     */
    @GET("premium/plans")
    Single<ServerResponse<PlansResult>> getPlans(@Query("app") String app, @Query("lang") String lang);

    /**
     * The data is an untyped Object, so only the success flag and the error text of the reply are
     * of use.
     */
    @FormUrlEncoded
    @POST("premium/free_trial")
    Single<ServerResponse<Object>> createFreeTrial(@Field("app") String app, @Field("lang") String lang);

    /**
     * planId is the id of a ServerPremiumPlan. The shop id and the payment token go in the form
     * body, and the reply gives the status and the confirmation step.
     */
    @FormUrlEncoded
    @POST("premium/yookassa_payment")
    Single<ServerResponse<CreateYookassaPaymentResult>> createYooKassaPayment(@Field("app") String app, @Field("lang") String lang,
                                                                              @Field("plan_id") int planId, @Field("shop_id") String shopId,
                                                                              @Field("payment_token") String paymentToken);
}
