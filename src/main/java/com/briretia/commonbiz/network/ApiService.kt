/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and Retrofit builds the
 * implementation at runtime from the annotations. Each method maps one call: the HTTP verb and
 * path come from the method annotation, and each argument goes to the query string, a path
 * segment, a header or the body according to its own annotation. Most methods are suspend
 * functions returning the decoded ApiResponse envelope. Those returning Response also let the
 * caller read the status code and headers. The methods share no state, and the @Url methods let
 * callers target any address, including hosts outside the base URL.
 */
package com.briretia.commonbiz.network

import com.briretia.core.network.data.ApiResponse
import com.briretia.offlinepackage.request.OfflineData
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The parameter annotations, not the Kotlin parameter names, decide what goes on the wire. For
 * example, uploadCardImage's float parameter is sent as a request header. Request bodies are
 * serialized by whatever converter the Retrofit instance was built with.
 */
interface ApiService {

    @POST("api/public/secure-passcode/forget/step1/v2")
    suspend fun sendForgetPasscodeStep1(@Body request: SendSecurePasscodeForgetStep1Request): ApiResponse<SendSecurePasscodeForgetOTPResponse>

    @POST("api/public/secure-passcode/forget/v2")
    suspend fun forgetSecurePasscode(@Body request: ForgetSecurePasscodeReq): ApiResponse<Any>

    /**
     * Callers that omit location send location=APP_SET_UP. Kotlin fills the default in at the call
     * site through the generated default-arguments helper, so the Retrofit proxy always receives a
     * concrete string.
     */
    @GET("api/content-operation/promos")
    suspend fun fetchCampaigns(@Query("location") location: String = "APP_SET_UP"): ApiResponse<Campaigns>

    @GET("api/broadcasts")
    suspend fun getBroadcasts(@Query("location") location: String): ApiResponse<BroadcastResp>

    /**
     * The Kotlin parameter location is sent under the query name searchLocation. Both values are
     * non-null, so both parameters are always present, and Retrofit percent-encodes reserved
     * characters such as spaces.
     */
    @GET("api/content-operation/merchant-brands/search/v3")
    suspend fun searchMerchantBrands(
        @Query("keyword") keyword: String,
        @Query("searchLocation") location: String
    ): ApiResponse<SearchMerchantBrandResult>

    @GET("api/search/hot-words")
    suspend fun getHotSearchWords(): ApiResponse<HotSearch>

    @GET("api/content-operation/merchant-brands/keyword-search")
    suspend fun searchKeywordSuggestions(@Query("keyword") keyword: String): ApiResponse<List<SearchSuggestion>>

    /**
     * Shares its path with getHistoryGroups, so only the HTTP verb tells clearing the histories
     * apart from reading them.
     */
    @DELETE("api/content-operation/histories")
    suspend fun deleteHistories(): ApiResponse<Any>

    @GET("api/content-operation/histories")
    suspend fun getHistoryGroups(): ApiResponse<List<HistoryGroup>>

    @GET("api/logout")
    suspend fun logout(): ApiResponse<Any>

    @POST("api/user/delete-account")
    suspend fun deleteAccount(): ApiResponse<Any>

    @POST("api/login/default-type")
    suspend fun getDefaultLoginType(@Body request: LoginTypeRequest): ApiResponse<LoginTypeResponse>

    @POST("api/otp/send")
    suspend fun sendOtp(@Body requestBody: SendOTPRequest): ApiResponse<Any>

    @POST("api/security-verification/otp")
    suspend fun sendSecurityOtp(@Body requestBody: SendOTPReq): ApiResponse<ChallengeResponse>

    @POST("api/security-verification/otp/verification")
    suspend fun verifyOtp(@Body requestBody: VerifyOTPReq): ApiResponse<ChallengeResponse>

    @POST("api/security-verification/face-recognition/license")
    suspend fun getIvsLicense(@Body request: IvsLicenseReq): ApiResponse<LicenseResult>

    /**
     * Retrofit drops a query parameter whose value is null. For example, getUserArea("A", null,
     * null) requests api/user/area?level1=A, and passing all three as null sends the bare path.
     */
    @GET("api/user/area")
    suspend fun getUserArea(
        @Query("level1") level1: String?,
        @Query("level2") level2: String?,
        @Query("level3") level3: String?
    ): ApiResponse<List<String>>

    @POST("api/user/address")
    suspend fun saveAddress(@Body request: AddressReq): ApiResponse<Any>

    @POST("api/secure-passcode")
    suspend fun createSecurePasscode(@Body password: CreateSecurePasswordReq): ApiResponse<Any>

    @POST("api/payment-cards/add")
    suspend fun addBankCard(@Body request: AddBankCardReq): ApiResponse<PaymentAsset>

    @GET("api/stripe/setup-attempt/latest")
    suspend fun getStripeSetupAttemptLatest(@Query("setupIntentId") setupIntentId: String): ApiResponse<ThreeDSResultReason>

    /**
     * Because isScbLoan is a nullable Boolean, null omits the parameter entirely, while true or
     * false is sent as the text "true" or "false".
     */
    @GET("api/payment-methods")
    suspend fun getPaymentMethods(
        @Query("source") source: String,
        @Query("scenario") scenario: String,
        @Query("isScbLoan") isScbLoan: Boolean?
    ): ApiResponse<PaymentMethodsResp>

    @POST("api/payment-cards/card-bin")
    suspend fun queryCardBin(@Body request: CardNoReq): ApiResponse<CardBinResp>

    /**
     * A path beginning with a slash resolves from the host root. If the base URL carries a path
     * prefix, this call drops the prefix while relative paths such as api/... keep it; with a
     * root-only base URL both forms reach the same address.
     */
    @POST("/api/user/verify-email")
    suspend fun verifyUserEmail(@Body request: VerifyEmailReq): ApiResponse<Any>

    @GET("api/payment-card/default-card")
    suspend fun getDefaultBankCard(): ApiResponse<BankCardResp>

    @POST("api/security-verification/secure-passcode/verification")
    suspend fun verifySecurePasscode(@Body request: SecurePasscodeVerifyReq): ApiResponse<ChallengeResponse>

    @POST("api/credit-applications/pre-validate")
    suspend fun validateEmail(@Body request: EmailValidateReq): ApiResponse<Any>

    @GET("api/ndid/flow")
    suspend fun getNdidFlow(
        @Query("creditApplicationId") creditApplicationId: String
    ): ApiResponse<NDIDCreditApplicationFlow>

    /**
     * paymentId and entryPoint are always sent. paymentMethodType and referenceId are left out of
     * the query string when null.
     */
    @GET("api/credit-applications/flow/v2")
    suspend fun getCreditApplicationFlowV2(
        @Query("paymentId") paymentId: String,
        @Query("entryPoint") entryPoint: String,
        @Query("paymentMethodType") paymentMethodType: String?,
        @Query("referenceId") referenceId: String?
    ): ApiResponse<CreditApplicationFlow>

    /**
     * All seven query values are non-null and keep their snake_case names on the wire. Wrapping
     * the result in Response lets the caller inspect the status code and headers as well as the
     * decoded envelope.
     */
    @GET("/api/connect/v1/oauth2/authorize")
    suspend fun getOAuthAuthorization(
        @Query("response_type") response_type: String,
        @Query("client_id") client_id: String,
        @Query("scope") scope: String,
        @Query("redirect_uri") redirect_uri: String,
        @Query("state") state: String,
        @Query("code_challenge") code_challenge: String,
        @Query("code_challenge_method") code_challenge_method: String
    ): Response<ApiResponse<Map<String, Any>>>

    @GET("api/myinfo")
    suspend fun getMyInfo(
        @Query("code") code: String,
        @Query("attributes") attributes: String,
        @Query("redirectUrl") redirectUrl: String
    ): ApiResponse<MyInfo>

    @POST("api/credit-applications/submit")
    suspend fun submitCreditApplication(@Body request: ApplicationInfo): ApiResponse<CreditApplicationResult>

    @POST("api/ndid/submit")
    suspend fun submitNdid(@Body request: NDIDSubmitReq): ApiResponse<NDIDCreditApplicationResult>

    @Multipart
    @POST("api/images")
    suspend fun uploadImage(
        @Part file: MultipartBody.Part,
        @Query("type") type: String?,
        @Query("creditApplicationId") creditApplicationId: String?
    ): ApiResponse<PhotoResponse>

    /**
     * The user id is sent as a request header rather than in the body. Its type is non-null, so
     * the header is present on every call.
     */
    @POST("api/security-verification/ic-number/verification")
    suspend fun verifyIcNumber(
        @Header("x-atome-user-id") userId: String,
        @Body request: VerifyIcNumberReq
    ): ApiResponse<ChallengeResponse>

    @GET("api/connect/aftership/auth/user_email_auth_info")
    suspend fun getEmailAuthInfo(
        @Header("x-atome-user-id") userId: String
    ): ApiResponse<EmailAuthInfo>

    @POST("api/connect/aftership/auth/save_auth_code")
    suspend fun saveAuthCode(
        @Header("x-atome-user-id") userId: String,
        @Body result: SaveAuthCodeReq
    ): ApiResponse<Any>

    @GET("api/connect/aftership/info/hasTracking")
    suspend fun hasTracking(
        @Header("x-atome-user-id") userId: String
    ): ApiResponse<TrackingResult>

    @GET("api/consolidated-bills/home")
    suspend fun getConsolidatedBillsHome(): ApiResponse<BillsId>

    @GET("api/reminders")
    suspend fun getReminders(): ApiResponse<ReminderResp>

    @GET("api/user/overdue-info")
    suspend fun getOverdueInfo(): ApiResponse<OverdueInfo>

    /**
     * The untyped Map result means callers read fields by key and cast the values themselves.
     */
    @GET("/api/card/detail")
    suspend fun getCardDetail(
        @Query("cardId") cardId: String,
        @Query("productLine") productLine: String
    ): ApiResponse<Map<String, Any>>

    @GET("api/content-operation/merchant-brands/{id}/v2")
    suspend fun getMerchantBrand(@Path("id") id: String): ApiResponse<MerchantBrand>

    @GET("api/merchants/{merchantId}")
    suspend fun getMerchantInfo(@Path("merchantId") merchantId: String): ApiResponse<MerchantInfo>

    @POST("api/vouchers/apply")
    suspend fun applyVoucher(@Body applyVoucherReq: ApplyPromotionReq): ApiResponse<ApplyPromotionResp>

    @POST("api/content-operation/campaigns/{campaignId}/claim-reward")
    suspend fun claimVoucher(
        @Path("campaignId") campaignId: String,
        @Body req: ClaimVoucherReq
    ): ApiResponse<VoucherClaimResult>

    /**
     * The Kotlin parameter size is sent as limit. For example, getVoucherList(20, 10) requests
     * api/vouchers/list?offset=20&limit=10.
     */
    @GET("api/vouchers/list")
    suspend fun getVoucherList(@Query("offset") offset: Int, @Query("limit") size: Int): ApiResponse<List<Voucher>>

    @GET("api/vouchers/history")
    suspend fun getVoucherHistory(
        @Query("offset") offset: Int,
        @Query("limit") size: Int
    ): ApiResponse<List<Voucher>>

    @GET("api/digital-goods/vouchers/detail")
    suspend fun getVoucherDetail(@Query("transactionId") transactionId: String): ApiResponse<VoucherDetail>

    @POST("api/digital-goods/mark-used")
    suspend fun markVoucherUsed(@Body request: VoucherPartyUsedReq): ApiResponse<Any>

    @POST("api/content-operation/digital-goods/gift-card/mark-as-used")
    suspend fun markGiftCardUsed(@Body request: MarkGiftCardUsedReq): ApiResponse<Any>

    /**
     * createCardRepaymentIntent posts to this same path but uses a different body type and decodes
     * the reply as PaymentIntent.
     */
    @POST("/api/card-bill/repayment/manualRepayIntent")
    suspend fun createAtomeCardRepayIntent(
        @Body paymentReference: AtomeCardPaymentReference
    ): ApiResponse<AtomeCardRepay>

    @POST("/api/card-bill/repayment/{id}/result")
    suspend fun getAtomeCardRepayResult(
        @Path("id") repayId: String
    ): ApiResponse<AtomeCardRepayResult>

    @POST("/api/user/forget-email")
    suspend fun requestForgetEmail(): ApiResponse<Any>

    /**
     * The argument packageId fills the {paymentReferenceId} placeholder, and the PaymentResultReq
     * body is sent alongside it.
     */
    @POST("/api/cash/repayment/{paymentReferenceId}/result")
    suspend fun getCashRepaymentResult(
        @Path("paymentReferenceId") packageId: String, @Body pendingOrders: PaymentResultReq
    ): ApiResponse<AtomeCardRepayResult>

    @GET("/api/payment-intent/repayment/detail")
    suspend fun getOverdueRepaymentDetail(@Query("paymentReferenceId") paymentReferenceId: String): ApiResponse<OverdueRepaymentInfo>

    @GET("/api/finance/contract/display")
    suspend fun getContractDisplay(@Query("location") location: String): ApiResponse<ContractDisplayData>

    @POST("/api/content-operation/task-center/rewards/{taskId}/claim")
    suspend fun claimTaskReward(
        @Path("taskId") taskId: String
    ): ApiResponse<Any>

    @POST("/api/content-operation/task-center/tasks/{taskId}/claim")
    suspend fun claimTask(@Path("taskId") taskId: String): ApiResponse<Any>

    @POST("/api/user/verify-current-email")
    suspend fun verifyCurrentEmail(@Body email: CheckEmail): ApiResponse<VerifyCurrentEmailResp>

    @POST("api/secure-passcode/payment")
    suspend fun usePasscodeForPayment(@Body req: UseSecurePasscodeRequest): ApiResponse<Any>

    @POST("api/secure-passcode/change/step1")
    suspend fun changeSecurePasscodeStep1(): ApiResponse<Any>

    @POST("api/secure-passcode/change/step2")
    suspend fun changeSecurePasscodeStep2(@Body requestBody: CreateSecurePasswordReq): ApiResponse<Any>

    @POST("api/content-operation/merchant-brands/favorite")
    suspend fun changeMerchantFollowStatus(
        @Body request: FavoriteMerchantBrandReq
    ): ApiResponse<FavoriteMerchantBrandResult>

    @GET("/api/content-operation/payment-successful-page/promos")
    suspend fun getPaymentSuccessPromos(
        @Query("orderId") orderId: String, @Query("type") type: String
    ): ApiResponse<PaymentSuccessPromo>

    @POST("api/content-operation/messages/{messageId}")
    suspend fun updateMessage(@Path("messageId") id: String): ApiResponse<Void>

    @POST("api/notification/preferences/promotion/toggle")
    suspend fun togglePromotionNotification(@Body request: PromotionNotificationToggleReq): ApiResponse<Any>

    @POST("api/payment-intent")
    suspend fun createSimplePaymentIntent(@Body req: SimplePaymentIntentReq): ApiResponse<PaymentIntent>

    @POST("api/payment-intent/result")
    suspend fun getPaymentIntentResult(@Body req: PaymentIntentResultReq): ApiResponse<PaymentIntentResult>

    /**
     * Any of requestId, latitude or longitude passed as null is left out of the query. A call
     * without coordinates therefore sends neither coordinate parameter.
     */
    @GET("api/content-operation/pages/v4")
    suspend fun getHomePage(
        @Query("requestId") requestId: String?,
        @Query("latitude") latitude: String?,
        @Query("longitude") longitude: String?
    ): ApiResponse<HomePageData>

    @GET("api/pages")
    suspend fun getPages(@Query("type") type: String): ApiResponse<MultiContainers>

    /**
     * Takes a raw Gson JsonObject, so the event's fields are whatever the caller assembled, with
     * no typed request class fixing them.
     */
    @POST("api/marketing-event")
    suspend fun postMarketingEvent(@Body trackEvent: com.google.gson.JsonObject): ApiResponse<Any>

    @POST("api/app-event")
    suspend fun postAppEvent(@Body trackEvent: AppEvent): ApiResponse<Any>

    @POST("/api/content-operation/merchant-brands/favorite-page")
    suspend fun getFavoritePage(@Body data: FavoriteMerchantUrlReq): ApiResponse<FavoritePage>

    @GET("api/content-operation/merchant-brands/favorite")
    suspend fun getFavoriteMerchantBrands(): ApiResponse<List<MerchantBrand>>

    /**
     * An absolute URL in the annotation overrides the client's base URL, so this call always
     * reaches that external host. Each QueryMap entry becomes one query parameter, and the two
     * headers are set from the arguments. The Any result means no ApiResponse envelope is assumed.
     */
    @POST("https://www.googleadservices.com/pagead/conversion/app/1.0")
    suspend fun postConversion(
        @QueryMap dataMap: Map<String, String>,
        @Header("User-Agent") userAgent: String,
        @Header("X-Forwarded-For") forwardedFor: String
    ): Any

    @POST("/api/af/user-click")
    suspend fun postAfUserClick(@Body params: AfMerchantLoadChainReq): ApiResponse<Any>

    @GET("api/content-operation/merchant-brands")
    suspend fun getMerchantBrandsByCategory(
        @Query("categoryId") id: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiResponse<List<MerchantBrand>>

    @GET("api/merchants/recommendations")
    suspend fun getMerchantRecommendations(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiResponse<List<Merchant>>

    /**
     * A List query value is sent as a repeated parameter. For example, ["A", "B"] becomes
     * ?types=A&types=B.
     */
    @GET("api/field-option/enums/multi-types")
    suspend fun getEnumOptions(@Query("types") types: List<String>): ApiResponse<Map<String, List<Map<String, Any>>>>

    @Multipart
    @POST
    suspend fun uploadFile(@Url url: String, @Part file: MultipartBody.Part): ApiResponse<Any>

    /**
     * The Void body is discarded, so the caller learns only the status and headers.
     * Response.isSuccessful is true for codes 200 to 299.
     */
    @GET
    suspend fun fetchUrlStatus(@Url url: String): Response<Void>

    /**
     * Entries of params are added as request headers, not as query parameters.
     */
    @GET
    suspend fun fetchUrl(
        @Url url: String, @HeaderMap params: MutableMap<String, String>?
    ): Response<HashMap<String, *>>

    /**
     * Default arguments send paymentMethodType=USER_CARD and entityCode=DEFAULT unless the caller
     * overrides them.
     */
    @GET("/api/payment-methods/payment-entity-details")
    suspend fun getPaymentEntity(
        @Query("paymentMethodType") paymentMethodType: String = "USER_CARD",
        @Query("entityCode") entityCode: String = "DEFAULT"
    ): ApiResponse<List<PaymentEntity>>

    @GET("api/global-config")
    suspend fun getGlobalConfig(): ApiResponse<GlobalConfig>

    /**
     * merchantId is sent as merchantBrand. offset and limit are always sent, and the three
     * nullable values are dropped when null. For example, getProducts(null, 0, 20, null, null)
     * requests api/products?offset=0&limit=20.
     */
    @GET("api/products")
    suspend fun getProducts(
        @Query("merchantBrand") merchantId: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String?,
        @Query("order") order: String?,
    ): ApiResponse<List<Sku>>

    /**
     * The integrity token travels in a header next to the login body. checkIntegrity sends the
     * same header name.
     */
    @POST("/api/login/v2")
    suspend fun login(
        @Body requestBody: LoginRequest,
        @Header("x-integrity-token") integrityVerificationToken: String
    ): ApiResponse<LoginWith2FAResponse>

    /**
     * The parameter float supplies the user-id header value. type is omitted from the query when
     * null, and the part must name itself as in uploadImage.
     */
    @Multipart
    @POST("api/card/images")
    suspend fun uploadCardImage(
        @Header("x-atome-user-id") float: String, @Query("type") type: String?, @Part file: MultipartBody.Part
    ): ApiResponse<PhotoResponse>

    @POST("/api/public/integrity/check")
    suspend fun checkIntegrity(
        @Body encryptedData: Map<String, String>,
        @Header("x-integrity-token") integrityVerificationToken: String
    ): ApiResponse<Any>

    @POST("/api/recaptcha")
    suspend fun verifyRecaptcha(@Body reCaptchaReq: ReCaptchaReq): ApiResponse<Any>

    @GET("api/content-operation/categories/{id}")
    suspend fun getCategory(@Path("id") id: String): ApiResponse<Category>

    @GET("api/kyc-partners/iqa/licence")
    suspend fun getIqaLicence(): ApiResponse<LicenseResult>

    @GET("api/kyc-partners/liveness-detection/licence")
    suspend fun getLivenessLicence(): ApiResponse<LicenseResult>

    @POST("api/kyc-partners/liveness-detection/data")
    suspend fun uploadLivenessData(@Body request: LivenessDataUploadReq): ApiResponse<Any>

    @POST("api/security-verification/face-recognition/verification")
    suspend fun verifyFace(@Body requestBody: VerifyFaceReq): ApiResponse<ChallengeResponse>

    @POST("/api/security-verification/ic-number-dob/verification")
    suspend fun verifyIcNumberAndDob(
        @Header("x-atome-user-id") uid: String,
        @Body verifyReq: VerifyIcNumberAndDobReq
    ): ApiResponse<ChallengeResponse>

    @POST("/api/payment-methods/binding/init")
    suspend fun initPaymentBinding(
        @Body pendingOrders: PaymentBindingInitReq
    ): ApiResponse<PaymentBindingResultResp>

    @POST("/api/payment-methods/binding/result")
    suspend fun getPaymentBindingResult(
        @Body req: PaymentBindingResultReq
    ): ApiResponse<PaymentBindingResultResp>

    /**
     * Both query values are optional. Calling with two nulls requests the bare path.
     */
    @GET("api/payments/stripe/client-secret")
    suspend fun getStripeClientSecret(
        @Query("paymentMethodId") paymentMethodId: String?,
        @Query("binQueryCardNo") binQueryCardNo: String?,
    ): ApiResponse<StripeClientSecret>

    /**
     * merchantIds is a single string sent unchanged as one merchantBrandId value.
     * getOnlineMerchant does the same.
     */
    @GET("api/content-operation/merchant-brands/offline-merchants")
    suspend fun getOfflineOutlets(@Query("merchantBrandId") merchantIds: String): ApiResponse<List<OfflineOutlet>>

    @GET("/api/content-operation/merchant-brands/online-merchant")
    suspend fun getOnlineMerchant(@Query("merchantBrandId") merchantIds: String): ApiResponse<OnlineMerchantInfo>

    @GET("api/bank-accounts/bank-list")
    suspend fun getBankList(): ApiResponse<List<Bank>>

    @POST("api/bank-accounts/binding")
    suspend fun bindBankAccount(@Body requestBody: BindBankAccountReq): ApiResponse<BindBankAccountResp>

    @GET("/api/bank-accounts/binding/result")
    suspend fun getBindBankAccountResult(
        @Query("bindAccountId") bindAccountId:String
    ):ApiResponse<BindBankAccountResultResp>

    @GET("api/bank-accounts/default")
    suspend fun getDefaultBankAccount():ApiResponse<BankAccount>

    @POST("/api/payment-methods/delete/result")
    suspend fun queryDeleteBankAccount(
        @Body req: QueryDeleteBankAccountReq
    ): ApiResponse<QueryDeleteBankAccountResp>

    @POST("api/kyc-partners/ocr/analysis")
    suspend fun analyzeOcr(@Body ocrType: OcrAnalysisReq): ApiResponse<Map<String, Any>>

    @POST("api/cash/ocr/image")
    suspend fun analyzeCashOcrImage(@Body ocrType: OcrAnalysisReq): ApiResponse<Map<String, Any>>

    @POST("/api/payment/public/check")
    suspend fun checkPayment(@Body req: CheckPaymentReq): ApiResponse<PaymentCheckResult>

    @GET("api/payment/public")
    suspend fun getPublicPayment(@Query("token") token: String): ApiResponse<Payment>

    @POST("api/payment")
    suspend fun createPayment(@Body request: CreatePaymentReq): ApiResponse<CreatePaymentResp>

    @GET("api/messages")
    suspend fun getMessages(@Query("limit") size: Int, @Query("scroll") scroll: String?): ApiResponse<MessagesInfo>

    @POST("api/messages/readAll")
    suspend fun markAllMessagesRead(): ApiResponse<Any>

    /**
     * The caller's second string picks the final path segment, so one method serves both actions.
     * Both segments are URL-encoded, and the reply carries an unread count.
     */
    @POST("api/messages/{messageId}/{readOrDelete}")
    suspend fun readOrDeleteMessage(
        @Path("messageId") id: String,
        @Path("readOrDelete") readOrDelete: String
    ): ApiResponse<UnReadCount>

    /**
     * The Cache-Control request header lets an HTTP cache, if the OkHttp client has one, answer
     * with a stored response up to 30 seconds old instead of contacting the server.
     */
    @GET("api/finance/tabs")
    @Headers("Cache-Control: private, max-age=30")
    suspend fun getFinanceTabs(): ApiResponse<FinanceTabs>

    @POST("api/device-biometrics/enable/step1")
    suspend fun enableBiometricsStep1(): ApiResponse<Any>

    @POST("api/device-biometrics/enable/step2")
    suspend fun enableBiometricsStep2(@Body request: BiometricsEnableRequest): ApiResponse<Any>

    @POST("api/device-biometrics/disable")
    suspend fun disableBiometrics(): ApiResponse<Any>

    @POST("/api/security-verification/device-biometrics/verification")
    suspend fun verifyBiometric(@Body verifyBiometricReq: VerifyBiometricReq): ApiResponse<ChallengeResponse>

    @POST("api/device-token")
    suspend fun uploadDeviceToken(@Body request: DeviceTokenRequest): ApiResponse<Any>

    @POST("api/data-collection/device-info")
    suspend fun postDeviceInfo(
        @Body deviceInfo: Map<String, Any>?
    ): ApiResponse<Any>

    @GET("api/card/credit-applications/flow")
    suspend fun getCardCreditFlow(
        @Query("applyId") applyId: String
    ): ApiResponse<CreditApplicationFlow>

    @POST("api/card/credit-applications/submit")
    suspend fun submitCardCredit(@Body request: ApplicationInfo): ApiResponse<CreditApplicationResult>

    @POST("/api/security-verification/email-otp")
    suspend fun sendEmailOtp(@Body requestBody: SendOptReq): ApiResponse<ChallengeResponse>

    @POST("/api/security-verification/email-otp/verification")
    suspend fun verifyEmailOtp(@Body requestBody: VerifyOptReq): ApiResponse<ChallengeResponse>

    @POST("/api/cash/manual-repay")
    suspend fun manualRepay(@Body request: CardRepaymentReq): ApiResponse<PaymentIntent>

    @POST("api/payment-methods/set-as-default")
    suspend fun setDefaultPaymentMethod(@Body paymentMethodReq: PaymentMethodReq): ApiResponse<Any>

    @POST("/api/open-loop-payout/qr-code/consult-payout")
    suspend fun consultQrPayout(@Body qrCode: CardQrReq): ApiResponse<Map<String, Any>>

    @GET("/api/content-operation/merchant-brands/{id}/v5")
    suspend fun getMerchantBrandV3(
        @Path("id") id: String,
        @Query("latitude") latitude: String?,
        @Query("longitude") longitude: String?
    ): ApiResponse<MerchantBrandV3>

    @POST("api/payment-methods/delete")
    suspend fun deletePaymentMethod(@Body paymentMethodReq: PaymentMethodReq): ApiResponse<QueryDeleteBankAccountResp>

    /**
     * getOrderDetailById and getOrder use this same path template and return type, so all three
     * issue the same request for a given id.
     */
    @GET("api/orders/{id}/detail")
    suspend fun getOrderDetail(@Path("id") id: String): ApiResponse<Order>

    @GET("api/orders/{orderId}/detail")
    suspend fun getOrderDetailById(@Path("orderId") orderId: String): ApiResponse<Order>

    @GET("api/orders/{id}/placement")
    suspend fun getOrderPlacement(@Path("id") id: String): ApiResponse<Order>

    @POST("api/orders")
    suspend fun createOrder(@Body request: ConfirmPaymentReq): ApiResponse<Order>

    @POST("api/order-plans")
    suspend fun createOrderPlan(@Body request: OrderPlanResp): ApiResponse<OrderPlan>

    @POST("api/orders/{id}/cancel")
    suspend fun cancelOrder(@Path("id") id: String, @Body reason: CancelOrderReq): ApiResponse<Any>

    @POST("api/orders/{orderId}/confirm-payment")
    suspend fun confirmOrderPayment(
        @Path("orderId") orderId: String,
        @Body confirmOrderRequest: ConfirmOrderReq
    ): ApiResponse<Order>

    @GET("api/orders")
    suspend fun getOrders(): ApiResponse<List<OrdersResponseItem>>

    @GET("api/orders/{id}/detail")
    suspend fun getOrder(@Path("id") id: String): ApiResponse<Order>

    @POST("api/orders/{id}/otp")
    suspend fun sendESignOtp(@Path("id") soId: String): ApiResponse<SendESignOTPResp>

    @POST("/api/card-bill/repayment/manualRepayIntent")
    suspend fun createCardRepaymentIntent(@Body requestBody: CardRepaymentReq): ApiResponse<PaymentIntent>

    @POST("/api/payment-intent")
    suspend fun createPaymentIntent(@Body req: PaymentIntentReq): ApiResponse<PaymentIntent>

    @GET("api/content-operation/pages/merchant-brands")
    suspend fun getPageMerchantBrands(@Query("limit") size: Int, @Query("offset") offset: Int): ApiResponse<List<MerchantBrand>>

    @GET("/api/content-operation/promos")
    suspend fun getPromos(@Query("location") location: String): ApiResponse<Promos>


    @POST("api/cash/kyc/submit")
    suspend fun submitCashKyc(@Body requestBody: ApplicationInfo): ApiResponse<CreditApplicationResult>

    @GET("api/cash/kyc/flow")
    suspend fun getCashKycFlow(@Query("entryPoint") entryPoint: String?): ApiResponse<CreditApplicationFlow>


    /**
     * Same path, query and return type as getCardCreditFlow.
     */
    @GET("api/card/credit-applications/flow")
    suspend fun getCreditApplicationFlow(
        @Query("applyId") applyId: String
    ): ApiResponse<CreditApplicationFlow>

    @POST("/api/security-verification/dob/verification")
    suspend fun verifyDob(
        @Header("x-atome-user-id") uid: String,
        @Body verifyReq: VerifyDobReq
    ): ApiResponse<ChallengeResponse>

    /**
     * Only entryPoint is required. The other three query values are dropped when null.
     */
    @GET("/api/credit-applications/flow/v3")
    suspend fun getCreditApplicationFlowV3(@Query("entryPoint") entryPoint: String,
                                           @Query("paymentId") paymentId: String?, @Query("paymentMethodType") paymentMethodType: String?,
                                           @Query("referenceId") referenceId: String?): ApiResponse<CreditApplicationFlowV3>

    @POST("/api/kyc/submit")
    suspend fun submitKyc(@Body requestBody: ApplicationInfo): ApiResponse<CreditApplicationResult>

    @POST("api/payment-cards/3ds-result")
    suspend fun getThreeDSResultV2(
        @Body request: TDSQueryRequest
    ): ApiResponse<PaymentAsset>

    /**
     * Not a suspend function, so nothing is sent until the returned Call is executed or enqueued.
     * A Call runs only once; a retry needs clone(). postOfflineDiversionWebResource posts to the
     * same path but decodes the reply as WebResource.
     */
    @POST("offline/diversion")
    fun postOfflineDiversion(@Body offlineDiversion: OfflineDiversion): Call<ApiResponse<Map<String, OfflineData>>>

    @POST("offline/diversion")
    suspend fun postOfflineDiversionWebResource(@Body offlineDiversion: OfflineDiversion): ApiResponse<WebResource>

    /**
     * The caller supplies the full URL. The tokenization value is sent as a header with that exact
     * name.
     */
    @GET
    suspend fun getOfflineVersions(
        @Url url: String, @Header("tokenization") tokenization: String
    ): ApiResponse<List<OfflineVersion>>

    @GET
    suspend fun getWebResource(@Url url: String): ApiResponse<WebResource>

    /**
     * Returns the raw ResponseBody with no converter applied, so the caller reads the script text
     * itself and should close the body when done.
     */
    @GET("plugin/0.1.1/plugin.js")
    suspend fun getPluginScript(): ResponseBody

    /**
     * jsonData is serialized by the configured converter, and each headers entry becomes a request
     * header. The decoded map comes back inside Response, so non-2xx statuses stay readable.
     */
    @POST
    suspend fun postUrlWithBody(
        @Url url: String, @Body jsonData: Any?, @HeaderMap headers: Map<String, String>?
    ): Response<HashMap<String, Any>>

    @POST
    suspend fun postUrlWithFields(
        @Url url: String, @HeaderMap fieldsMap: Map<String, String>?
    ): Response<HashMap<String, Any>>

    @HTTP(method = "DELETE", hasBody = true)
    suspend fun deleteUrlWithBody(
        @Url url: String, @Body jsonData: Any?, @HeaderMap headers: Map<String, String>?
    ): Response<Void>

    /**
     * Takes the same orderId and type query pair as getPaymentSuccessPromos, against the
     * payment-page path.
     */
    @GET("api/content-operation/payment-page/merchant-brands")
    suspend fun getPaymentRecommendations(
        @Query("orderId") orderId: String, @Query("type") type: String
    ): ApiResponse<PaymentRecommendation>
}
