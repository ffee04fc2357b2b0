/*
 * Declares the Retrofit call that posts the driver's token and current position as form fields to
 * driver/updateEmployLocation. The reply is parsed into an EmBaseBody.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.http;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("driver/updateEmployLocation")
    Call<EmBaseBody> updateEmployLocation(@Field("employToken") String employToken,
                                          @Field("lng") double lng,
                                          @Field("lat") double lat,
                                          @Field("speed") double speed,
                                          @Field("direction") double direction,
                                          @Field("altitude") double altitude);
}
