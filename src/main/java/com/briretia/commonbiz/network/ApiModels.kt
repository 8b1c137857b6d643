package com.briretia.commonbiz.network

// Request and reply bodies that ApiService names. A class has the members that built code reads (none where no built
// code reads it yet): it gets the members a screen reads when that screen is built.
class AddBankCardReq
class AddressReq
class AfMerchantLoadChainReq
/** An analytics event as the app reports it: its action and page names, its extras, its status and when it happened. */
class AppEvent(val action: String?, val page: String?, val extras: Map<String, String>, val status: String?, val statusMessage: String?, val statusCode: String?, val time: Long)
/** A KYC submission: the application id, the modules sent and each filled-in field under its name. */
class ApplicationInfo : HashMap<String, Any>()
class ApplyPromotionReq
class ApplyPromotionResp
class AtomeCardPaymentReference
class AtomeCardRepay
class AtomeCardRepayResult
class Bank
class BankAccount
class BankCardResp
class BillsId
class BindBankAccountReq
class BindBankAccountResp
class BindBankAccountResultResp
class BiometricsEnableRequest
class Campaigns
class CancelOrderReq
class CardBinResp
class CardNoReq
class CardQrReq
class CardRepaymentReq
class Category
class ChallengeResponse(val token: String? = null)
class CheckEmail
class CheckPaymentReq
class ClaimVoucherReq
class ConfirmOrderReq
class ConfirmPaymentReq
class ContractDisplayData
class CreatePaymentReq
class CreatePaymentResp
class CreateSecurePasswordReq
class CreditApplicationFlow
class CreditApplicationFlowV3
/** The application after a submission: its status, the flow's modules (one group per step), the user's data. */
class CreditApplicationResult(
    val creditApplicationId: String? = null,
    val creditOrderStatus: String? = null,
    val modules: List<List<Map<String, Any?>>>? = null,
    val userInfo: Map<String, Any?>? = null,
    val increaseCreditOrderId: String? = null,
)
class DeviceTokenRequest(val token: String)
class EmailAuthInfo
class EmailValidateReq
class FavoriteMerchantBrandReq
class FavoriteMerchantBrandResult
class FavoriteMerchantUrlReq
/** A page the user saved from a merchant's web page: its title, address, picture and when it was saved (ms). */
data class FavoritePage(val title: String? = null, val url: String? = null, val imageUrl: String? = null, val createTime: Long = 0)
class FinanceTabs
class ForgetSecurePasscodeReq
class GlobalConfig
class HistoryGroup
class HomePageData
class HotSearch
class IvsLicenseReq
class LicenseResult(val license: String? = null)
class LoginRequest
class LoginTypeRequest
class LoginTypeResponse
class LoginWith2FAResponse
class MarkGiftCardUsedReq
class Merchant
class MerchantBrand
class MerchantBrandV3
class MerchantInfo
class MessagesInfo
class MultiContainers
class MyInfo
class NDIDCreditApplicationFlow
class NDIDCreditApplicationResult
class NDIDSubmitReq
class OcrAnalysisReq
class OfflineDiversion
class OfflineOutlet
class OfflineVersion
class OnlineMerchantInfo
class Order
class OrderPlan
class OrderPlanResp
class OrdersResponseItem {
    enum class BillState
}
class OverdueInfo
class OverdueRepaymentInfo
class Payment
class PaymentBindingInitReq
class PaymentBindingResultReq
class PaymentBindingResultResp
class PaymentCheckResult
class PaymentEntity
class PaymentIntent
class PaymentIntentReq
class PaymentIntentResult
class PaymentIntentResultReq
class PaymentRecommendation
class PaymentResultReq
class PaymentSuccessPromo
class PhotoResponse
/** The promos of a location: for a deals tab (location ATOME_DEAL or MERCHANT_DEAL), its deals. */
data class Promos(val deals: List<Deals>? = null)
class PromotionNotificationToggleReq
class ReCaptchaReq(val token: String, val scenario: String)
class ReminderResp
class SaveAuthCodeReq
class SearchMerchantBrandResult
class SearchSuggestion
class SecurePasscodeVerifyReq
class SendESignOTPResp
class SendOTPReq
class SendOTPRequest
class SendOptReq
class SendSecurePasscodeForgetOTPResponse
class SendSecurePasscodeForgetStep1Request
class SimplePaymentIntentReq
class Sku
class StripeClientSecret
class TDSQueryRequest
class ThreeDSResultReason
class TrackingResult
class UnReadCount
class UseSecurePasscodeRequest
class VerifyBiometricReq
class VerifyCurrentEmailResp
class VerifyDobReq
class VerifyEmailReq
class VerifyFaceReq(val livenessId: String, val stageToken: String)
class LivenessDataUploadReq(val livenessId: String, val bizNo: String, val data: List<Map<Any, Any>>)
class VerifyIcNumberAndDobReq
class VerifyIcNumberReq
class VerifyOTPReq
class VerifyOptReq
/** A voucher: AMOUNT (a [discount] in [currency]) or PERCENTAGE (capped at [maxDiscountAmount]), from [minimalSpend]. */
data class Voucher(
    val discountType: String? = null,
    val currency: String? = null,
    val discount: String? = null,
    val minimalSpend: String? = null,
    val maxDiscountAmount: String? = null
)
class VoucherClaimResult
class VoucherDetail
class VoucherPartyUsedReq
class WebResource
