package co.pellavio.ontrack.interfaces;

import co.pellavio.ontrack.apiResponseEntities.CreateRestrictionResponse;
import co.pellavio.ontrack.apiResponseEntities.CreateSaleResponse;
import co.pellavio.ontrack.apiResponseEntities.CreateWalletResponse;
import co.pellavio.ontrack.apiResponseEntities.GetCategoriesWithProductsResponse;
import co.pellavio.ontrack.apiResponseEntities.GetLastOrderAndMovementsResponse;
import co.pellavio.ontrack.apiResponseEntities.GetRestrictionsResponse;
import co.pellavio.ontrack.apiResponseEntities.GetTrackablesOfWalletResponse;
import co.pellavio.ontrack.apiResponseEntities.GetUserInformationResponse;
import co.pellavio.ontrack.apiResponseEntities.GetWalletMovementsResponse;
import co.pellavio.ontrack.apiResponseEntities.GetWalletOrdersResponse;
import co.pellavio.ontrack.apiResponseEntities.HasWalletResponse;
import co.pellavio.ontrack.apiResponseEntities.TopUpWalletResponse;
import co.pellavio.ontrack.entities.market.Bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Market server calls (RetrofitManager.createService, base "&lt;market host&gt;/ws/"). Bodies are
 * JSON (Gson); the market user is sent with basic auth by RetrofitManager.
 *
 * Paths, relative to the base:
 * <pre>
 * GET    market/wallet/exists                    hasWallet                 ?fk_ontrack_organization
 * POST   market/wallet                           createWallet              form fields
 * POST   market/wallet/trackables/query          getTrackablesOfWallet     JSON body
 * PUT    market/wallet/trackables                updateTrackablesOfWallet  JSON body
 * GET    market/user-information                 getUserInformation        ?fk_ontrack_organization&amp;image
 * GET    market/wallet/last-order-and-movements  getLastOrderAndMovements  ?fk_ontrack_organization
 * GET    market/wallet/orders                    getWalletOrders           ?fk_ontrack_organization&amp;page&amp;page_size
 * GET    market/wallet/movements                 getWalletMovementsByDate  ?fk_ontrack_organization&amp;start_date&amp;end_date
 * POST   market/wallet/transfers                 transfer                  form fields
 * POST   market/wallet/top-ups                   topUpWallet               JSON body
 * GET    market/wallet/top-ups/{id}              getTopUpStatus            id = idempotence key
 * PUT    market/wallet/top-ups/{id}/pse-status   updatePseStatus           id = PSE transaction id
 * GET    market/pse/banks                        getPseBanks               ?fk_ontrack_organization
 * GET    market/categories-with-products         getCategoriesWithProducts ?fk_ontrack_organization&amp;fk_sale_point_type[&amp;date]
 * POST   market/restrictions/query               getRestrictions           JSON array body
 * POST   market/restrictions                     createRestriction         JSON body
 * PUT    market/restrictions                     updateRestriction         JSON body
 * DELETE market/restrictions                     deleteRestriction         JSON body
 * POST   market/sales                            createSale                JSON body
 * </pre>
 * A null query or field value is left out of the request.
 */
public interface ApiInterface {

    /* region Wallet */
    @GET("market/wallet/exists")
    Call<HasWalletResponse> hasWallet(@Query("fk_ontrack_organization") int organizationId);

    /**
     * role: 0 user without trackables, 1 one trackable, 2 several.
     */
    @FormUrlEncoded
    @POST("market/wallet")
    Call<CreateWalletResponse> createWallet(@Field("first_name") String firstName,
                                            @Field("last_name") String lastName,
                                            @Field("mobile_phone") String mobilePhone,
                                            @Field("fk_ontrack_organization") int organizationId,
                                            @Field("fk_user") int userId,
                                            @Field("id_number") String idNumber,
                                            @Field("address") String address,
                                            @Field("city") String city,
                                            @Field("role") int role);

    @POST("market/wallet/trackables/query")
    Call<GetTrackablesOfWalletResponse> getTrackablesOfWallet(@Body JsonObject data);

    @PUT("market/wallet/trackables")
    Call<Void> updateTrackablesOfWallet(@Body JsonObject data);

    @GET("market/user-information")
    Call<GetUserInformationResponse> getUserInformation(@Query("fk_ontrack_organization") int organizationId,
                                                        @Query("image") String image);

    @GET("market/wallet/last-order-and-movements")
    Call<GetLastOrderAndMovementsResponse> getLastOrderAndMovements(@Query("fk_ontrack_organization") int organizationId);

    @GET("market/wallet/orders")
    Call<GetWalletOrdersResponse> getWalletOrders(@Query("fk_ontrack_organization") int organizationId,
                                                  @Query("page") int page,
                                                  @Query("page_size") int pageSize);

    /**
     * Dates as DateFilter keeps them: UTC, yyyy-MM-dd'T'HH:mm:ss.
     */
    @GET("market/wallet/movements")
    Call<GetWalletMovementsResponse> getWalletMovementsByDate(@Query("fk_ontrack_organization") int organizationId,
                                                              @Query("start_date") String startDate,
                                                              @Query("end_date") String endDate);

    /**
     * value in cents, moved from the user's wallet to the wallet with that code.
     */
    @FormUrlEncoded
    @POST("market/wallet/transfers")
    Call<Void> transfer(@Field("code") String walletCode,
                        @Field("fk_ontrack_organization") int organizationId,
                        @Field("value") int value);
    /* endregion */

    /* region Top up */
    @POST("market/wallet/top-ups")
    Call<TopUpWalletResponse> topUpWallet(@Body JsonObject data);

    @GET("market/wallet/top-ups/{id}")
    Call<TopUpWalletResponse> getTopUpStatus(@Path("id") String topUpId);

    @PUT("market/wallet/top-ups/{id}/pse-status")
    Call<Void> updatePseStatus(@Path("id") String transactionId);

    @GET("market/pse/banks")
    Call<ArrayList<Bank>> getPseBanks(@Query("fk_ontrack_organization") int organizationId);
    /* endregion */

    /* region Products and sales */
    /**
     * date (yyyy-MM-dd) limits the products to those on sale that day; null gives the whole
     * catalog.
     */
    @GET("market/categories-with-products")
    Call<GetCategoriesWithProductsResponse> getCategoriesWithProducts(@Query("fk_ontrack_organization") int organizationId,
                                                                      @Query("fk_sale_point_type") int salePointTypeId,
                                                                      @Query("date") String date);

    @POST("market/sales")
    Call<CreateSaleResponse> createSale(@Body JsonObject cart);
    /* endregion */

    /* region Restrictions */
    @POST("market/restrictions/query")
    Call<GetRestrictionsResponse> getRestrictions(@Body JsonArray trackables);

    @POST("market/restrictions")
    Call<CreateRestrictionResponse> createRestriction(@Body JsonObject restriction);

    @PUT("market/restrictions")
    Call<Void> updateRestriction(@Body JsonObject restriction);

    @HTTP(method = "DELETE", path = "market/restrictions", hasBody = true)
    Call<Void> deleteRestriction(@Body JsonObject restriction);
    /* endregion */
}
