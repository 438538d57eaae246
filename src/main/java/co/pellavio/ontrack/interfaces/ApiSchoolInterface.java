package co.pellavio.ontrack.interfaces;

import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;
import co.pellavio.ontrack.apiResponseEntities.GetFaceRecognitionTermsResponse;
import co.pellavio.ontrack.apiResponseEntities.GetFaceRegisterResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * School server calls. getFaceRecognitionTerms, getCcuInfo and getFaceRegister go through
 * RetrofitManager.createSchoolService (base "&lt;school host&gt;/ws/"); deleteFaceRegister and
 * updateFaceRegister through createSchoolNodeService (base "&lt;school host&gt;/nwsv3/").
 *
 * <pre>
 * GET    face-recognition/terms        getFaceRecognitionTerms ?fk_organization
 * GET    face-recognition/register/{id} getFaceRegister        id = trackable id, or user id
 * PUT    face-recognition/register/{id} updateFaceRegister     form fields fk_organization, fk_user
 * DELETE face-recognition/register/{id} deleteFaceRegister
 * GET    ccu/{code}                     getCcuInfo             ?date (yyyy-MM-dd)
 * </pre>
 */
public interface ApiSchoolInterface {

    @GET("face-recognition/terms")
    Call<GetFaceRecognitionTermsResponse> getFaceRecognitionTerms(@Query("fk_organization") int organizationId);

    @GET("face-recognition/register/{id}")
    Call<GetFaceRegisterResponse> getFaceRegister(@Path("id") int personId);

    /**
     * Records that the person's face was registered, by the organization user that did it.
     */
    @FormUrlEncoded
    @PUT("face-recognition/register/{id}")
    Call<Void> updateFaceRegister(@Field("fk_organization") int organizationId,
                                  @Path("id") int personId,
                                  @Field("fk_user") int userId);

    @DELETE("face-recognition/register/{id}")
    Call<Void> deleteFaceRegister(@Path("id") int personId);

    @GET("ccu/{code}")
    Call<GetCcuInfoResponse> getCcuInfo(@Path("code") String trackableCode, @Query("date") String date);
}
