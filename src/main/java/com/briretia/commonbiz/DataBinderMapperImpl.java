/*
 * Resolves Android data-binding objects for this module's layouts in two steps. First,
 * layoutIdsByResId turns an R.layout resource id into a local id from 1 to 204. Then getDataBinder
 * uses that number to pick one of five private switch methods, and each method checks the root
 * view's tag before it builds the matching binding class. getLayoutId runs the other way, from a
 * tag string to a resource id, through the map built lazily in InnerLayoutIdLookup. The static
 * tables are filled once and only read after that. They must stay in step, because a missing entry
 * shows up as null or 0 rather than as an error.
 */
package com.briretia.commonbiz;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bindings.ActivityAccountDeletedBinding;
import bindings.ActivityApplicationDisplayInfoBinding;
import bindings.ActivityAuditingBinding;
import bindings.ActivityAutoWebBinding;
import bindings.ActivityBasePaymentSuccessBinding;
import bindings.ActivityBillsBinding;
import bindings.ActivityBiometricsEnableBinding;
import bindings.ActivityChallengeBiometricBinding;
import bindings.ActivityChallengeBiometricBottomSheetBinding;
import bindings.ActivityChallengeCaptchaBinding;
import bindings.ActivityChallengeCaptchaCfBinding;
import bindings.ActivityChallengeGoogleCaptchaBinding;
import bindings.ActivityChallengeIdentityBinding;
import bindings.ActivityChallengeOtpBinding;
import bindings.ActivityChallengePasscodeBinding;
import bindings.ActivityChatBotBinding;
import bindings.ActivityCheckEmailBinding;
import bindings.ActivityCode429Binding;
import bindings.ActivityCommonSettingsBinding;
import bindings.ActivityCommonWebViewDialogBinding;
import bindings.ActivityCongratulationsBinding;
import bindings.ActivityCreatePaymentBinding;
import bindings.ActivityCreditCardLandingPageBinding;
import bindings.ActivityDealsBinding;
import bindings.ActivityDebugBinding;
import bindings.ActivityDebugQrScanBinding;
import bindings.ActivityDefaultQrCaptureBinding;
import bindings.ActivityDopaPersonalInfoBinding;
import bindings.ActivityEditAddressBinding;
import bindings.ActivityEditEmailBinding;
import bindings.ActivityEnhancedKycBinding;
import bindings.ActivityFavoriteBinding;
import bindings.ActivityFindPwdBinding;
import bindings.ActivityImportantNoticeBinding;
import bindings.ActivityJoliBoxInitialBinding;
import bindings.ActivityKycLandingPageBinding;
import bindings.ActivityKycOfflineWebBinding;
import bindings.ActivityLanguageBinding;
import bindings.ActivityLoginBinding;
import bindings.ActivityLottiePreviewBinding;
import bindings.ActivityMainBinding;
import bindings.ActivityMerchantHomePageV2Binding;
import bindings.ActivityMerchantHomePageV3Binding;
import bindings.ActivityMessageDetailBinding;
import bindings.ActivityMessagesBinding;
import bindings.ActivityMyVoucherBinding;
import bindings.ActivityNdidPersonalInfoBinding;
import bindings.ActivityNdidResultBinding;
import bindings.ActivityNewHomeGuideBinding;
import bindings.ActivityNewQrCaptrueBinding;
import bindings.ActivityOcrModuleBinding;
import bindings.ActivityOfflineDebugBinding;
import bindings.ActivityOfflineDebugListItemBinding;
import bindings.ActivityOfflineOutletsBinding;
import bindings.ActivityOpsCategoryBinding;
import bindings.ActivityOrderDetailsBinding;
import bindings.ActivityOtpverifyBinding;
import bindings.ActivityOverdueDetailBinding;
import bindings.ActivityOverduePaymentBinding;
import bindings.ActivityOverduePaymentResultBinding;
import bindings.ActivityOverdueRepaymentDetailBinding;
import bindings.ActivityPayPasswordBinding;
import bindings.ActivityPayPasswordSettingBinding;
import bindings.ActivityPaymentCodeBinding;
import bindings.ActivityPaymentRequestMiddlePageBinding;
import bindings.ActivityPersonalInfoBinding;
import bindings.ActivityPersonalInfoEntryBinding;
import bindings.ActivityPhCardPersonalInfoBinding;
import bindings.ActivityPrePaymentSuccessBinding;
import bindings.ActivitySearchBinding;
import bindings.ActivitySecondPersonalInfoBinding;
import bindings.ActivityShowIntegrityBinding;
import bindings.ActivitySkuListBinding;
import bindings.ActivitySplashBinding;
import bindings.ActivityStyleWebviewContainerBinding;
import bindings.ActivityTrackOrderBinding;
import bindings.ActivityVerifyEmailBinding;
import bindings.ActivityVisitHistoryBinding;
import bindings.ActivityVnRepaymentBinding;
import bindings.ActivityVoucherHistoryBinding;
import bindings.ActivityWebviewBinding;
import bindings.BottomSheetCardQrBrocastBinding;
import bindings.BottomSheetPickerBinding;
import bindings.BottomSheetVersionBinding;
import bindings.ContentScrollingBinding;
import bindings.DialogCommonDoubleBtnBinding;
import bindings.DialogHomeQrTabGuideBinding;
import bindings.DialogLinkCardBinding;
import bindings.DialogMailingAddressConfirmBinding;
import bindings.DialogMerchantInfoBinding;
import bindings.DialogOnlineMerchantPromotionBannersBinding;
import bindings.DialogOutletsBinding;
import bindings.DialogPaymentMethodChangeBinding;
import bindings.DialogRedirectingToSelectionBinding;
import bindings.DialogRequestLocationPermissionBinding;
import bindings.DialogRequestPermGuildBinding;
import bindings.DialogRewardsPageBinding;
import bindings.DialogSavePagesBinding;
import bindings.DialogVoucherAvailableBinding;
import bindings.DialogWebviewCardInfoBinding;
import bindings.FragmentAddressSelectorDialogBinding;
import bindings.FragmentBankAccountTransferPageBinding;
import bindings.FragmentBankSelectorDialogBinding;
import bindings.FragmentBillsBinding;
import bindings.FragmentBillsCardBinding;
import bindings.FragmentBillsIdBinding;
import bindings.FragmentBillsPaylaterBinding;
import bindings.FragmentBillsV1Binding;
import bindings.FragmentBottomSheetDialogCommonWebviewBinding;
import bindings.FragmentCameraStyleOneOcrBinding;
import bindings.FragmentCameraStyleTwoOcrBinding;
import bindings.FragmentCommonNoBridgeWebviewBinding;
import bindings.FragmentConvenienceStoreListDialogBinding;
import bindings.FragmentExternalWebviewBinding;
import bindings.FragmentFlutterFinanceBinding;
import bindings.FragmentFlutterHomeBinding;
import bindings.FragmentFlutterMeBinding;
import bindings.FragmentHomeNoMerchantBinding;
import bindings.FragmentInterestTipDialogBinding;
import bindings.FragmentKycSearchBinding;
import bindings.FragmentMerchantSkuListBinding;
import bindings.FragmentNewHomeBinding;
import bindings.FragmentNewHomeStateNormalBinding;
import bindings.FragmentNewHomeStateSkeletonScreenBinding;
import bindings.FragmentNewSkuListBinding;
import bindings.FragmentNewSkuListSkeletonScreenBinding;
import bindings.FragmentNewSkuListStateNormalBinding;
import bindings.FragmentOcrIqaCameraBinding;
import bindings.FragmentPaymentMethodDialogListBinding;
import bindings.FragmentPaymentMethodDialogSubChannelBinding;
import bindings.FragmentPaymentMethodSelectorDialogBinding;
import bindings.FragmentPhotoPreviewBinding;
import bindings.FragmentProductSortMenusDialogBinding;
import bindings.FragmentPromotionBinding;
import bindings.FragmentStyleWebviewGiftCardBinding;
import bindings.FragmentStyleWebviewVocherParterBinding;
import bindings.FragmentVoucherCongratulationsDialogBinding;
import bindings.FragmentVoucherDetailDialogBinding;
import bindings.FragmentWebviewBinding;
import bindings.ItemLoadErrorBinding;
import bindings.ItemOtpChannelBinding;
import bindings.ItemSessionExpiredBinding;
import bindings.ItemSkeletonContentBinding;
import bindings.LayoutAppListAndLocationContentBinding;
import bindings.LayoutBankAccountBinding;
import bindings.LayoutBankCardBinding;
import bindings.LayoutBasePaymentSuccessBinding;
import bindings.LayoutBillsEmptyBinding;
import bindings.LayoutBillsIdEmptyBinding;
import bindings.LayoutBindEmailBinding;
import bindings.LayoutBindEmailEmptyBinding;
import bindings.LayoutCampaignBottomSheetBinding;
import bindings.LayoutCampaignPopupBinding;
import bindings.LayoutCarInsuranceBinding;
import bindings.LayoutCashbackDetailBottomSheetBinding;
import bindings.LayoutConfirmPaymentAmountBinding;
import bindings.LayoutConfirmPaymentDiscountBinding;
import bindings.LayoutDealsEmptyBinding;
import bindings.LayoutDealsSkeletonBinding;
import bindings.LayoutDefaultWebContainerBinding;
import bindings.LayoutDividerWithOrBinding;
import bindings.LayoutEmptyBankAccountBinding;
import bindings.LayoutEmptyBankCardBinding;
import bindings.LayoutEmptyDebitCardBinding;
import bindings.LayoutEmptyPaymentMethodStyle1Binding;
import bindings.LayoutEmptyPaymentMethodStyle2Binding;
import bindings.LayoutEmptySkuBinding;
import bindings.LayoutErrorSkuBinding;
import bindings.LayoutFavoriteEmptyBinding;
import bindings.LayoutHistoryEmptyBinding;
import bindings.LayoutIqaScanStaeBinding;
import bindings.LayoutItemPaymentMethodAssetsStyle1Binding;
import bindings.LayoutItemPaymentMethodAssetsStyle2Binding;
import bindings.LayoutIvsChangeOtherBinding;
import bindings.LayoutKeyboardFrameBinding;
import bindings.LayoutKycTipBinding;
import bindings.LayoutLoadFailedBinding;
import bindings.LayoutLoadingMerchantWebBinding;
import bindings.LayoutMerchantHomePageBottomViewBinding;
import bindings.LayoutNewPaymentMethodBinding;
import bindings.LayoutNoNetConnectionBinding;
import bindings.LayoutOcrIdTypeColumnBinding;
import bindings.LayoutOrderInfoBinding;
import bindings.LayoutOverdueRepaymentBillDetailBinding;
import bindings.LayoutPaymentCodePlaceHolderBinding;
import bindings.LayoutPaymentCodeTipsBinding;
import bindings.LayoutPaymentSuccessBinding;
import bindings.LayoutPaymentSuccessfulPointsBinding;
import bindings.LayoutPaymentSuccessfulSimplePointsBinding;
import bindings.LayoutPrepaymentSuccessNoteBinding;
import bindings.LayoutQrActionGroupBinding;
import bindings.LayoutQrHeaderGroupBinding;
import bindings.LayoutQrScanGuideBinding;
import bindings.LayoutRecoInspirationSkeletonBinding;
import bindings.LayoutResendTextBinding;
import bindings.LayoutSetCardAsPrimaryBinding;
import bindings.LayoutSettingItemBinding;
import bindings.LayoutSkeletonLoadingSearchItemBinding;
import bindings.LayoutSkeletonLoadingSearchResultBinding;
import bindings.LayoutSkeletonMerchantHomepageV2Binding;
import bindings.LayoutWebviewBottomBinding;
import bindings.MerchantHomePageTopContentBinding;
import bindings.PopupCardQrGuideBinding;
import bindings.ViewIdCardLayoutBinding;

/**
 * The data-binding framework reaches these layouts through this DataBinderMapper subclass. It
 * calls getDataBinder when it has a resource id and views, and getLayoutId when it has only a tag.
 * An instance holds no fields of its own, so every instance behaves the same. All behaviour comes
 * from the two static tables and the switch methods.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are local ids. SparseIntArray.get returns 0 for a
   * key that was never put, so 0 is kept free to mean a layout this mapper does not own, and
   * numbering starts at 1. The initial capacity of 204 equals the number of puts in the static
   * block below, so the key and value arrays do not have to grow while the class initializes.
   */
  private static final SparseIntArray layoutIdsByResId = new SparseIntArray(204);

  // Maps each layout resource to a local id from 1 to 204
  static {
    // Local id 1 opens the first block of fifty: (1 - 1) / 50 = 0, so getDataBinder hands it to
    // getActivityBinding. Every put here needs three partners to work end to end. It needs a case
    // with the same number in the group method its block selects, a tag literal in that case, and
    // the same literal as a key in InnerLayoutIdLookup.
    layoutIdsByResId.put(R.layout.activity_account_deleted, 1);
    layoutIdsByResId.put(R.layout.activity_application_display_info, 2);
    layoutIdsByResId.put(R.layout.activity_auditing, 3);
    layoutIdsByResId.put(R.layout.activity_auto_web, 4);
    layoutIdsByResId.put(R.layout.activity_base_payment_success, 5);
    layoutIdsByResId.put(R.layout.activity_bills, 6);
    layoutIdsByResId.put(R.layout.activity_biometrics_enable, 7);
    layoutIdsByResId.put(R.layout.activity_challenge_biometric, 8);
    layoutIdsByResId.put(R.layout.activity_challenge_biometric_bottom_sheet, 9);
    layoutIdsByResId.put(R.layout.activity_challenge_captcha, 10);
    layoutIdsByResId.put(R.layout.activity_challenge_captcha_cf, 11);
    layoutIdsByResId.put(R.layout.activity_challenge_google_captcha, 12);
    layoutIdsByResId.put(R.layout.activity_challenge_identity, 13);
    layoutIdsByResId.put(R.layout.activity_challenge_otp, 14);
    layoutIdsByResId.put(R.layout.activity_challenge_passcode, 15);
    layoutIdsByResId.put(R.layout.activity_chat_bot, 16);
    layoutIdsByResId.put(R.layout.activity_check_email, 17);
    layoutIdsByResId.put(R.layout.activity_code_429, 18);
    layoutIdsByResId.put(R.layout.activity_common_settings, 19);
    layoutIdsByResId.put(R.layout.activity_common_web_view_dialog, 20);
    layoutIdsByResId.put(R.layout.activity_congratulations, 21);
    layoutIdsByResId.put(R.layout.activity_create_payment, 22);
    layoutIdsByResId.put(R.layout.activity_credit_card_landing_page, 23);
    layoutIdsByResId.put(R.layout.activity_deals, 24);
    layoutIdsByResId.put(R.layout.activity_debug, 25);
    layoutIdsByResId.put(R.layout.activity_debug_qr_scan, 26);
    layoutIdsByResId.put(R.layout.activity_default_qr_capture, 27);
    layoutIdsByResId.put(R.layout.activity_dopa_personal_info, 28);
    layoutIdsByResId.put(R.layout.activity_edit_address, 29);
    layoutIdsByResId.put(R.layout.activity_edit_email, 30);
    layoutIdsByResId.put(R.layout.activity_enhanced_kyc, 31);
    layoutIdsByResId.put(R.layout.activity_favorite, 32);
    layoutIdsByResId.put(R.layout.activity_find_pwd, 33);
    layoutIdsByResId.put(R.layout.activity_important_notice, 34);
    layoutIdsByResId.put(R.layout.activity_joli_box_initial, 35);
    layoutIdsByResId.put(R.layout.activity_kyc_landing_page, 36);
    layoutIdsByResId.put(R.layout.activity_kyc_offline_web, 37);
    layoutIdsByResId.put(R.layout.activity_language, 38);
    layoutIdsByResId.put(R.layout.activity_login, 39);
    layoutIdsByResId.put(R.layout.activity_lottie_preview, 40);
    // Each resource id should be put only once. A second put for the same key would overwrite the
    // earlier value in SparseIntArray. One of the two local ids, and the case that handles it,
    // could then never be reached from getDataBinder.
    layoutIdsByResId.put(R.layout.activity_main, 41);
    layoutIdsByResId.put(R.layout.activity_merchant_home_page_v2, 42);
    layoutIdsByResId.put(R.layout.activity_merchant_home_page_v3, 43);
    layoutIdsByResId.put(R.layout.activity_message_detail, 44);
    layoutIdsByResId.put(R.layout.activity_messages, 45);
    layoutIdsByResId.put(R.layout.activity_my_voucher, 46);
    layoutIdsByResId.put(R.layout.activity_ndid_personal_info, 47);
    layoutIdsByResId.put(R.layout.activity_ndid_result, 48);
    layoutIdsByResId.put(R.layout.activity_new_home_guide, 49);
    // Local id 50 still belongs to the first block, because integer division gives (50 - 1) / 50 =
    // 0, so getActivityBinding ends with case 50. The values in this block run from 1 to 204 in
    // steps of one with no gaps. That is what keeps every block except the last exactly fifty
    // entries long.
    layoutIdsByResId.put(R.layout.activity_new_qr_captrue, 50);
    // With 51 the quotient becomes (51 - 1) / 50 = 1, so from here through 100
    // getOcrAndDialogBinding answers. Membership in a block follows only from the number. This
    // entry and the thirty after it are still activity_ layouts, even though the method that
    // handles them carries a different name.
    layoutIdsByResId.put(R.layout.activity_ocr_module, 51);
    layoutIdsByResId.put(R.layout.activity_offline_debug, 52);
    layoutIdsByResId.put(R.layout.activity_offline_debug_list_item, 53);
    layoutIdsByResId.put(R.layout.activity_offline_outlets, 54);
    layoutIdsByResId.put(R.layout.activity_ops_category, 55);
    layoutIdsByResId.put(R.layout.activity_order_details, 56);
    layoutIdsByResId.put(R.layout.activity_otpverify, 57);
    layoutIdsByResId.put(R.layout.activity_overdue_detail, 58);
    layoutIdsByResId.put(R.layout.activity_overdue_payment, 59);
    layoutIdsByResId.put(R.layout.activity_overdue_payment_result, 60);
    layoutIdsByResId.put(R.layout.activity_overdue_repayment_detail, 61);
    layoutIdsByResId.put(R.layout.activity_pay_password, 62);
    layoutIdsByResId.put(R.layout.activity_pay_password_setting, 63);
    layoutIdsByResId.put(R.layout.activity_payment_code, 64);
    layoutIdsByResId.put(R.layout.activity_payment_request_middle_page, 65);
    layoutIdsByResId.put(R.layout.activity_personal_info, 66);
    layoutIdsByResId.put(R.layout.activity_personal_info_entry, 67);
    layoutIdsByResId.put(R.layout.activity_ph_card_personal_info, 68);
    layoutIdsByResId.put(R.layout.activity_pre_payment_success, 69);
    layoutIdsByResId.put(R.layout.activity_search, 70);
    layoutIdsByResId.put(R.layout.activity_second_personal_info, 71);
    layoutIdsByResId.put(R.layout.activity_show_integrity, 72);
    layoutIdsByResId.put(R.layout.activity_sku_list, 73);
    layoutIdsByResId.put(R.layout.activity_splash, 74);
    layoutIdsByResId.put(R.layout.activity_style_webview_container, 75);
    layoutIdsByResId.put(R.layout.activity_track_order, 76);
    layoutIdsByResId.put(R.layout.activity_verify_email, 77);
    layoutIdsByResId.put(R.layout.activity_visit_history, 78);
    layoutIdsByResId.put(R.layout.activity_vn_repayment, 79);
    layoutIdsByResId.put(R.layout.activity_voucher_history, 80);
    layoutIdsByResId.put(R.layout.activity_webview, 81);
    layoutIdsByResId.put(R.layout.bottom_sheet_card_qr_brocast, 82);
    layoutIdsByResId.put(R.layout.bottom_sheet_picker, 83);
    layoutIdsByResId.put(R.layout.bottom_sheet_version, 84);
    layoutIdsByResId.put(R.layout.content_scrolling, 85);
    layoutIdsByResId.put(R.layout.dialog_common_double_btn, 86);
    layoutIdsByResId.put(R.layout.dialog_home_qr_tab_guide, 87);
    // The binding class built for local id 88 is DialogLinkCardBinding, whose name does not follow
    // this resource name word for word. When tracing this layout, follow the local id or the tag
    // literal rather than deriving the class name from the resource name.
    layoutIdsByResId.put(R.layout.dialog_link_atome_card, 88);
    layoutIdsByResId.put(R.layout.dialog_mailing_address_confirm, 89);
    layoutIdsByResId.put(R.layout.dialog_merchant_info, 90);
    layoutIdsByResId.put(R.layout.dialog_online_merchant_promotion_banners, 91);
    layoutIdsByResId.put(R.layout.dialog_outlets, 92);
    layoutIdsByResId.put(R.layout.dialog_payment_method_change, 93);
    layoutIdsByResId.put(R.layout.dialog_redirecting_to_selection, 94);
    layoutIdsByResId.put(R.layout.dialog_request_location_permission, 95);
    layoutIdsByResId.put(R.layout.dialog_request_perm_guild, 96);
    layoutIdsByResId.put(R.layout.dialog_rewards_page, 97);
    layoutIdsByResId.put(R.layout.dialog_save_pages, 98);
    layoutIdsByResId.put(R.layout.dialog_voucher_available, 99);
    // Local id 100 closes the second block: 99 / 50 = 1. The next entry, 101, moves to
    // getFragmentBinding. Renumbering anything before this point would shift layouts across method
    // boundaries, and every affected case would have to move with it.
    layoutIdsByResId.put(R.layout.dialog_webview_card_info, 100);
    // (101 - 1) / 50 = 2 sends 101 through 150 to getFragmentBinding. That block starts with
    // fragment_ layouts. Because the split is purely numeric, it also takes the item_ entries at
    // 140 to 143 and the first seven layout_ entries at 144 to 150.
    layoutIdsByResId.put(R.layout.fragment_address_selector_dialog, 101);
    layoutIdsByResId.put(R.layout.fragment_bank_account_transfer_page, 102);
    layoutIdsByResId.put(R.layout.fragment_bank_selector_dialog, 103);
    layoutIdsByResId.put(R.layout.fragment_bills, 104);
    // As with local id 88, the binding class for 105 is FragmentBillsCardBinding, which drops one
    // word of this resource name. The tag literal and the exception message in case 105 still use
    // the full resource name.
    layoutIdsByResId.put(R.layout.fragment_bills_atome_card, 105);
    layoutIdsByResId.put(R.layout.fragment_bills_id, 106);
    layoutIdsByResId.put(R.layout.fragment_bills_paylater, 107);
    layoutIdsByResId.put(R.layout.fragment_bills_v1, 108);
    layoutIdsByResId.put(R.layout.fragment_bottom_sheet_dialog_common_webview, 109);
    layoutIdsByResId.put(R.layout.fragment_camera_style_one_ocr, 110);
    layoutIdsByResId.put(R.layout.fragment_camera_style_two_ocr, 111);
    layoutIdsByResId.put(R.layout.fragment_common_no_bridge_webview, 112);
    layoutIdsByResId.put(R.layout.fragment_convenience_store_list_dialog, 113);
    layoutIdsByResId.put(R.layout.fragment_external_webview, 114);
    layoutIdsByResId.put(R.layout.fragment_flutter_finance, 115);
    layoutIdsByResId.put(R.layout.fragment_flutter_home, 116);
    layoutIdsByResId.put(R.layout.fragment_flutter_me, 117);
    layoutIdsByResId.put(R.layout.fragment_home_no_merchant, 118);
    layoutIdsByResId.put(R.layout.fragment_interest_tip_dialog, 119);
    layoutIdsByResId.put(R.layout.fragment_kyc_search, 120);
    layoutIdsByResId.put(R.layout.fragment_merchant_sku_list, 121);
    layoutIdsByResId.put(R.layout.fragment_new_home, 122);
    layoutIdsByResId.put(R.layout.fragment_new_home_state_normal, 123);
    layoutIdsByResId.put(R.layout.fragment_new_home_state_skeleton_screen, 124);
    layoutIdsByResId.put(R.layout.fragment_new_sku_list, 125);
    layoutIdsByResId.put(R.layout.fragment_new_sku_list_skeleton_screen, 126);
    layoutIdsByResId.put(R.layout.fragment_new_sku_list_state_normal, 127);
    layoutIdsByResId.put(R.layout.fragment_ocr_iqa_camera, 128);
    layoutIdsByResId.put(R.layout.fragment_payment_method_dialog_list, 129);
    layoutIdsByResId.put(R.layout.fragment_payment_method_dialog_sub_channel, 130);
    layoutIdsByResId.put(R.layout.fragment_payment_method_selector_dialog, 131);
    layoutIdsByResId.put(R.layout.fragment_photo_preview, 132);
    layoutIdsByResId.put(R.layout.fragment_product_sort_menus_dialog, 133);
    layoutIdsByResId.put(R.layout.fragment_promotion, 134);
    layoutIdsByResId.put(R.layout.fragment_style_webview_gift_card, 135);
    layoutIdsByResId.put(R.layout.fragment_style_webview_vocher_parter, 136);
    layoutIdsByResId.put(R.layout.fragment_voucher_congratulations_dialog, 137);
    layoutIdsByResId.put(R.layout.fragment_voucher_detail_dialog, 138);
    layoutIdsByResId.put(R.layout.fragment_webview, 139);
    layoutIdsByResId.put(R.layout.item_load_error, 140);
    layoutIdsByResId.put(R.layout.item_otp_channel, 141);
    layoutIdsByResId.put(R.layout.item_session_expired, 142);
    layoutIdsByResId.put(R.layout.item_skeleton_content, 143);
    // Local id 144 is built as LayoutAppListAndLocationContentBinding, which splits the first word
    // of this resource name differently. A text search for the resource name will therefore not
    // find the class.
    layoutIdsByResId.put(R.layout.layout_applist_and_location_content, 144);
    layoutIdsByResId.put(R.layout.layout_bank_account, 145);
    layoutIdsByResId.put(R.layout.layout_bank_card, 146);
    layoutIdsByResId.put(R.layout.layout_base_payment_success, 147);
    layoutIdsByResId.put(R.layout.layout_bills_empty, 148);
    layoutIdsByResId.put(R.layout.layout_bills_id_empty, 149);
    // 150 is the last id in block 2 because 149 / 50 = 2. Its close neighbour by name,
    // layout_bind_email_empty on the next line, gets 151 and lands in a different method. Related
    // layouts are not guaranteed to share a switch.
    layoutIdsByResId.put(R.layout.layout_bind_email, 150);
    // (151 - 1) / 50 = 3 routes 151 through 200 to getLayoutBinding. All fifty entries of this
    // block are layout_ resources.
    layoutIdsByResId.put(R.layout.layout_bind_email_empty, 151);
    layoutIdsByResId.put(R.layout.layout_campaign_bottom_sheet, 152);
    layoutIdsByResId.put(R.layout.layout_campaign_popup, 153);
    layoutIdsByResId.put(R.layout.layout_car_insurance, 154);
    layoutIdsByResId.put(R.layout.layout_cashback_detail_bottom_sheet, 155);
    layoutIdsByResId.put(R.layout.layout_confirm_payment_amount, 156);
    layoutIdsByResId.put(R.layout.layout_confirm_payment_discount, 157);
    layoutIdsByResId.put(R.layout.layout_deals_empty, 158);
    layoutIdsByResId.put(R.layout.layout_deals_skeleton, 159);
    layoutIdsByResId.put(R.layout.layout_default_web_container, 160);
    layoutIdsByResId.put(R.layout.layout_divider_with_or, 161);
    layoutIdsByResId.put(R.layout.layout_empty_bank_account, 162);
    layoutIdsByResId.put(R.layout.layout_empty_bank_card, 163);
    layoutIdsByResId.put(R.layout.layout_empty_debit_card, 164);
    layoutIdsByResId.put(R.layout.layout_empty_payment_method_style1, 165);
    layoutIdsByResId.put(R.layout.layout_empty_payment_method_style2, 166);
    layoutIdsByResId.put(R.layout.layout_empty_sku, 167);
    layoutIdsByResId.put(R.layout.layout_error_sku, 168);
    layoutIdsByResId.put(R.layout.layout_favorite_empty, 169);
    layoutIdsByResId.put(R.layout.layout_history_empty, 170);
    layoutIdsByResId.put(R.layout.layout_iqa_scan_stae, 171);
    layoutIdsByResId.put(R.layout.layout_item_payment_method_assets_style1, 172);
    layoutIdsByResId.put(R.layout.layout_item_payment_method_assets_style2, 173);
    layoutIdsByResId.put(R.layout.layout_ivs_change_other, 174);
    layoutIdsByResId.put(R.layout.layout_keyboard_frame, 175);
    layoutIdsByResId.put(R.layout.layout_kyc_tip, 176);
    layoutIdsByResId.put(R.layout.layout_load_failed, 177);
    layoutIdsByResId.put(R.layout.layout_loading_merchant_web, 178);
    layoutIdsByResId.put(R.layout.layout_merchant_home_page_bottom_view, 179);
    layoutIdsByResId.put(R.layout.layout_new_payment_method, 180);
    layoutIdsByResId.put(R.layout.layout_no_net_connection, 181);
    layoutIdsByResId.put(R.layout.layout_ocr_id_type_column, 182);
    layoutIdsByResId.put(R.layout.layout_order_info, 183);
    layoutIdsByResId.put(R.layout.layout_overdue_repayment_bill_detail, 184);
    layoutIdsByResId.put(R.layout.layout_payment_code_place_holder, 185);
    layoutIdsByResId.put(R.layout.layout_payment_code_tips, 186);
    layoutIdsByResId.put(R.layout.layout_payment_success, 187);
    layoutIdsByResId.put(R.layout.layout_payment_successful_points, 188);
    layoutIdsByResId.put(R.layout.layout_payment_successful_simple_points, 189);
    layoutIdsByResId.put(R.layout.layout_prepayment_success_note, 190);
    layoutIdsByResId.put(R.layout.layout_qr_action_group, 191);
    layoutIdsByResId.put(R.layout.layout_qr_header_group, 192);
    layoutIdsByResId.put(R.layout.layout_qr_scan_guide, 193);
    layoutIdsByResId.put(R.layout.layout_reco_inspiration_skeleton, 194);
    layoutIdsByResId.put(R.layout.layout_resend_text, 195);
    layoutIdsByResId.put(R.layout.layout_set_card_as_primary, 196);
    layoutIdsByResId.put(R.layout.layout_setting_item, 197);
    layoutIdsByResId.put(R.layout.layout_skeleton_loading_search_item, 198);
    layoutIdsByResId.put(R.layout.layout_skeleton_loading_search_result, 199);
    // 200 is the final id of block 3: 199 / 50 = 3. After it only four entries remain, and they
    // form the partly filled block 4.
    layoutIdsByResId.put(R.layout.layout_skeleton_merchant_homepage_v2, 200);
    // 201 gives (201 - 1) / 50 = 4 and is the first id handled by getMerchantBinding. That method
    // has room for ids up to 250 before getDataBinder would need a sixth group.
    layoutIdsByResId.put(R.layout.layout_webview_bottom, 201);
    layoutIdsByResId.put(R.layout.merchant_home_page_top_content, 202);
    layoutIdsByResId.put(R.layout.popup_card_qr_guide, 203);
    // 204 is the highest local id, and it equals the capacity passed to both layoutIdsByResId and
    // sKeys. A new layout added after it would take 205, which computes (205 - 1) / 50 = 4. Its
    // case therefore belongs in getMerchantBinding, and its key belongs in InnerLayoutIdLookup.
    layoutIdsByResId.put(R.layout.view_id_card_layout, 204);
  }

  /**
   * Builds bindings for local ids 1 to 50, the block getDataBinder selects as group 0. For each id
   * the root view's tag must equal the exact literal "layout/<resource name>_0". A match builds
   * the binding with the caller's component and view. A mismatch throws IllegalArgumentException
   * naming the layout and the tag received. The check stops a view tagged for one layout from
   * being bound with another layout's class.
   */
  private final ViewDataBinding getActivityBinding(DataBindingComponent component, View view, int localizedLayoutId,
      Object tag) {
    // There is no default branch. An id without a case here passes over every case and reaches the
    // null return at the end. getDataBinder only sends ids 1 to 50, and each of them has a case.
    switch (localizedLayoutId) {
      case 1: {
        // The literal is the receiver of equals, so a tag of another type, such as an Integer,
        // simply compares unequal and leads to the exception below instead of a
        // ClassCastException. A null tag would also compare unequal, but getDataBinder has already
        // thrown for that case before calling here.
        if ("layout/activity_account_deleted_0".equals(tag)) {
          // Nothing is cached. Each successful call builds a new binding object around the view it
          // was given, so two calls for the same view produce two distinct bindings.
          return new ActivityAccountDeletedBinding(component, view);
        }
        // The message names the layout without the "layout/" prefix and "_0" suffix that the
        // accepted tag carries. The received tag is appended through string concatenation, which
        // prints its toString. Compare the two forms when reading a crash report.
        throw new IllegalArgumentException("The tag for activity_account_deleted is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/activity_application_display_info_0".equals(tag)) {
          return new ActivityApplicationDisplayInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_application_display_info is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/activity_auditing_0".equals(tag)) {
          return new ActivityAuditingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_auditing is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/activity_auto_web_0".equals(tag)) {
          return new ActivityAutoWebBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_auto_web is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/activity_base_payment_success_0".equals(tag)) {
          return new ActivityBasePaymentSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_base_payment_success is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/activity_bills_0".equals(tag)) {
          return new ActivityBillsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bills is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/activity_biometrics_enable_0".equals(tag)) {
          return new ActivityBiometricsEnableBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_biometrics_enable is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/activity_challenge_biometric_0".equals(tag)) {
          return new ActivityChallengeBiometricBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_biometric is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/activity_challenge_biometric_bottom_sheet_0".equals(tag)) {
          return new ActivityChallengeBiometricBottomSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_biometric_bottom_sheet is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/activity_challenge_captcha_0".equals(tag)) {
          return new ActivityChallengeCaptchaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_captcha is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/activity_challenge_captcha_cf_0".equals(tag)) {
          return new ActivityChallengeCaptchaCfBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_captcha_cf is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/activity_challenge_google_captcha_0".equals(tag)) {
          return new ActivityChallengeGoogleCaptchaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_google_captcha is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/activity_challenge_identity_0".equals(tag)) {
          return new ActivityChallengeIdentityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_identity is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/activity_challenge_otp_0".equals(tag)) {
          return new ActivityChallengeOtpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_otp is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/activity_challenge_passcode_0".equals(tag)) {
          return new ActivityChallengePasscodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_passcode is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/activity_chat_bot_0".equals(tag)) {
          return new ActivityChatBotBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_bot is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/activity_check_email_0".equals(tag)) {
          return new ActivityCheckEmailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_check_email is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/activity_code_429_0".equals(tag)) {
          return new ActivityCode429Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_code_429 is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/activity_common_settings_0".equals(tag)) {
          return new ActivityCommonSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_common_settings is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/activity_common_web_view_dialog_0".equals(tag)) {
          return new ActivityCommonWebViewDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_common_web_view_dialog is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/activity_congratulations_0".equals(tag)) {
          return new ActivityCongratulationsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_congratulations is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/activity_create_payment_0".equals(tag)) {
          return new ActivityCreatePaymentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_payment is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/activity_credit_card_landing_page_0".equals(tag)) {
          return new ActivityCreditCardLandingPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_credit_card_landing_page is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/activity_deals_0".equals(tag)) {
          return new ActivityDealsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_deals is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/activity_debug_0".equals(tag)) {
          return new ActivityDebugBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/activity_debug_qr_scan_0".equals(tag)) {
          return new ActivityDebugQrScanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug_qr_scan is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/activity_default_qr_capture_0".equals(tag)) {
          return new ActivityDefaultQrCaptureBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_default_qr_capture is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/activity_dopa_personal_info_0".equals(tag)) {
          return new ActivityDopaPersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dopa_personal_info is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/activity_edit_address_0".equals(tag)) {
          return new ActivityEditAddressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_address is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/activity_edit_email_0".equals(tag)) {
          return new ActivityEditEmailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_email is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/activity_enhanced_kyc_0".equals(tag)) {
          return new ActivityEnhancedKycBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_enhanced_kyc is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/activity_favorite_0".equals(tag)) {
          return new ActivityFavoriteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_favorite is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/activity_find_pwd_0".equals(tag)) {
          return new ActivityFindPwdBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_find_pwd is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/activity_important_notice_0".equals(tag)) {
          return new ActivityImportantNoticeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_important_notice is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/activity_joli_box_initial_0".equals(tag)) {
          return new ActivityJoliBoxInitialBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_joli_box_initial is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/activity_kyc_landing_page_0".equals(tag)) {
          return new ActivityKycLandingPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_kyc_landing_page is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/activity_kyc_offline_web_0".equals(tag)) {
          return new ActivityKycOfflineWebBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_kyc_offline_web is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/activity_language_0".equals(tag)) {
          return new ActivityLanguageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_language is invalid. Received: " + tag);
      }
      // Example trace: getDataBinder(component, view, R.layout.activity_login) reads 39 from
      // layoutIdsByResId, computes (39 - 1) / 50 = 0, calls this method and lands on this case. A
      // view tagged "layout/activity_login_0" yields an ActivityLoginBinding, and any other tag
      // throws.
      case 39: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/activity_lottie_preview_0".equals(tag)) {
          return new ActivityLottiePreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lottie_preview is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/activity_merchant_home_page_v2_0".equals(tag)) {
          return new ActivityMerchantHomePageV2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_merchant_home_page_v2 is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/activity_merchant_home_page_v3_0".equals(tag)) {
          return new ActivityMerchantHomePageV3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_merchant_home_page_v3 is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/activity_message_detail_0".equals(tag)) {
          return new ActivityMessageDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_detail is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/activity_messages_0".equals(tag)) {
          return new ActivityMessagesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_messages is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/activity_my_voucher_0".equals(tag)) {
          return new ActivityMyVoucherBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_voucher is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/activity_ndid_personal_info_0".equals(tag)) {
          return new ActivityNdidPersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ndid_personal_info is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/activity_ndid_result_0".equals(tag)) {
          return new ActivityNdidResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ndid_result is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/activity_new_home_guide_0".equals(tag)) {
          return new ActivityNewHomeGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_home_guide is invalid. Received: " + tag);
      }
      // Case 50 is the upper edge of this switch. Ids 51 and above go to the next group method,
      // because the division in getDataBinder reaches 1 at 51.
      case 50: {
        if ("layout/activity_new_qr_captrue_0".equals(tag)) {
          return new ActivityNewQrCaptrueBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_qr_captrue is invalid. Received: " + tag);
      }
    }
    // Returns null for any local id without a case in this switch. If a new id were routed here
    // without its case, getDataBinder would pass this null straight back to its caller instead of
    // raising an error.
    return null;
  }

  /**
   * Builds bindings for local ids 51 to 100, group 1 of getDataBinder. Cases 51 to 81 are
   * activity_ layouts, 82 to 84 are bottom_sheet_ layouts, 85 is content_scrolling, and 86 to 100
   * are dialog_ layouts. The numeric range, not the kind of layout, decides what belongs here.
   * Each case follows the same compare, build or throw pattern as getActivityBinding.
   */
  private final ViewDataBinding getOcrAndDialogBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // The local id is switched on as is, not reduced to an offset within the block, which is why
    // the case labels here start at 51 rather than 1.
    switch (localizedLayoutId) {
      // Every case returns or throws, so control never falls from one case into the next, even
      // though no case ends with break.
      case 51: {
        if ("layout/activity_ocr_module_0".equals(tag)) {
          return new ActivityOcrModuleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ocr_module is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/activity_offline_debug_0".equals(tag)) {
          return new ActivityOfflineDebugBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_offline_debug is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/activity_offline_debug_list_item_0".equals(tag)) {
          return new ActivityOfflineDebugListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_offline_debug_list_item is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/activity_offline_outlets_0".equals(tag)) {
          return new ActivityOfflineOutletsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_offline_outlets is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/activity_ops_category_0".equals(tag)) {
          return new ActivityOpsCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ops_category is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/activity_order_details_0".equals(tag)) {
          return new ActivityOrderDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_details is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/activity_otpverify_0".equals(tag)) {
          return new ActivityOtpverifyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_otpverify is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/activity_overdue_detail_0".equals(tag)) {
          return new ActivityOverdueDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_overdue_detail is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/activity_overdue_payment_0".equals(tag)) {
          return new ActivityOverduePaymentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_overdue_payment is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/activity_overdue_payment_result_0".equals(tag)) {
          return new ActivityOverduePaymentResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_overdue_payment_result is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/activity_overdue_repayment_detail_0".equals(tag)) {
          return new ActivityOverdueRepaymentDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_overdue_repayment_detail is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/activity_pay_password_0".equals(tag)) {
          return new ActivityPayPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay_password is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/activity_pay_password_setting_0".equals(tag)) {
          return new ActivityPayPasswordSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay_password_setting is invalid. Received: " + tag);
      }
      case 64: {
        // Example trace: R.layout.activity_payment_code maps to 64, and (64 - 1) / 50 = 1 brings
        // it into this method. Only the tag "layout/activity_payment_code_0" produces
        // ActivityPaymentCodeBinding; any other tag throws.
        if ("layout/activity_payment_code_0".equals(tag)) {
          return new ActivityPaymentCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_payment_code is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/activity_payment_request_middle_page_0".equals(tag)) {
          return new ActivityPaymentRequestMiddlePageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_payment_request_middle_page is invalid. Received: " + tag);
      }
      case 66: {
        if ("layout/activity_personal_info_0".equals(tag)) {
          return new ActivityPersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_info is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/activity_personal_info_entry_0".equals(tag)) {
          return new ActivityPersonalInfoEntryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_info_entry is invalid. Received: " + tag);
      }
      case 68: {
        if ("layout/activity_ph_card_personal_info_0".equals(tag)) {
          return new ActivityPhCardPersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ph_card_personal_info is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/activity_pre_payment_success_0".equals(tag)) {
          return new ActivityPrePaymentSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pre_payment_success is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/activity_search_0".equals(tag)) {
          return new ActivitySearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/activity_second_personal_info_0".equals(tag)) {
          return new ActivitySecondPersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_second_personal_info is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/activity_show_integrity_0".equals(tag)) {
          return new ActivityShowIntegrityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_show_integrity is invalid. Received: " + tag);
      }
      case 73: {
        if ("layout/activity_sku_list_0".equals(tag)) {
          return new ActivitySkuListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sku_list is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/activity_style_webview_container_0".equals(tag)) {
          return new ActivityStyleWebviewContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_style_webview_container is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/activity_track_order_0".equals(tag)) {
          return new ActivityTrackOrderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_track_order is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/activity_verify_email_0".equals(tag)) {
          return new ActivityVerifyEmailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_verify_email is invalid. Received: " + tag);
      }
      case 78: {
        if ("layout/activity_visit_history_0".equals(tag)) {
          return new ActivityVisitHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_visit_history is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/activity_vn_repayment_0".equals(tag)) {
          return new ActivityVnRepaymentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vn_repayment is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/activity_voucher_history_0".equals(tag)) {
          return new ActivityVoucherHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voucher_history is invalid. Received: " + tag);
      }
      // Case 81 is the last activity_ entry in this block. From 82 on, the switch handles bottom
      // sheets, one scrolling content layout and dialogs, in the same order as their puts in
      // layoutIdsByResId.
      case 81: {
        if ("layout/activity_webview_0".equals(tag)) {
          return new ActivityWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
      }
      case 82: {
        if ("layout/bottom_sheet_card_qr_brocast_0".equals(tag)) {
          return new BottomSheetCardQrBrocastBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_card_qr_brocast is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/bottom_sheet_picker_0".equals(tag)) {
          return new BottomSheetPickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_picker is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/bottom_sheet_version_0".equals(tag)) {
          return new BottomSheetVersionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_version is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/content_scrolling_0".equals(tag)) {
          return new ContentScrollingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for content_scrolling is invalid. Received: " + tag);
      }
      case 86: {
        if ("layout/dialog_common_double_btn_0".equals(tag)) {
          return new DialogCommonDoubleBtnBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_double_btn is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/dialog_home_qr_tab_guide_0".equals(tag)) {
          return new DialogHomeQrTabGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_home_qr_tab_guide is invalid. Received: " + tag);
      }
      case 88: {
        if ("layout/dialog_link_atome_card_0".equals(tag)) {
          // The class built here, DialogLinkCardBinding, is named differently from the resource.
          // The tag literal above, the message below and the key in InnerLayoutIdLookup all use
          // the resource name. A rename on either side must keep those three strings in agreement.
          return new DialogLinkCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_link_atome_card is invalid. Received: " + tag);
      }
      case 89: {
        if ("layout/dialog_mailing_address_confirm_0".equals(tag)) {
          return new DialogMailingAddressConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_mailing_address_confirm is invalid. Received: " + tag);
      }
      case 90: {
        if ("layout/dialog_merchant_info_0".equals(tag)) {
          return new DialogMerchantInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_merchant_info is invalid. Received: " + tag);
      }
      case 91: {
        if ("layout/dialog_online_merchant_promotion_banners_0".equals(tag)) {
          return new DialogOnlineMerchantPromotionBannersBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_online_merchant_promotion_banners is invalid. Received: " + tag);
      }
      case 92: {
        if ("layout/dialog_outlets_0".equals(tag)) {
          return new DialogOutletsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_outlets is invalid. Received: " + tag);
      }
      case 93: {
        if ("layout/dialog_payment_method_change_0".equals(tag)) {
          return new DialogPaymentMethodChangeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_payment_method_change is invalid. Received: " + tag);
      }
      case 94: {
        if ("layout/dialog_redirecting_to_selection_0".equals(tag)) {
          return new DialogRedirectingToSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_redirecting_to_selection is invalid. Received: " + tag);
      }
      case 95: {
        if ("layout/dialog_request_location_permission_0".equals(tag)) {
          return new DialogRequestLocationPermissionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_request_location_permission is invalid. Received: " + tag);
      }
      case 96: {
        if ("layout/dialog_request_perm_guild_0".equals(tag)) {
          return new DialogRequestPermGuildBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_request_perm_guild is invalid. Received: " + tag);
      }
      case 97: {
        if ("layout/dialog_rewards_page_0".equals(tag)) {
          return new DialogRewardsPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_rewards_page is invalid. Received: " + tag);
      }
      case 98: {
        if ("layout/dialog_save_pages_0".equals(tag)) {
          return new DialogSavePagesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_save_pages is invalid. Received: " + tag);
      }
      case 99: {
        if ("layout/dialog_voucher_available_0".equals(tag)) {
          return new DialogVoucherAvailableBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_voucher_available is invalid. Received: " + tag);
      }
      // Case 100 closes this switch, matching 99 / 50 = 1 in getDataBinder. Id 101 moves on to
      // getFragmentBinding.
      case 100: {
        if ("layout/dialog_webview_card_info_0".equals(tag)) {
          return new DialogWebviewCardInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_webview_card_info is invalid. Received: " + tag);
      }
    }
    // Returns null for ids with no case here, the same fall-through outcome as in
    // getActivityBinding.
    return null;
  }

  /**
   * Builds bindings for local ids 101 to 150, group 2 of getDataBinder. Cases 101 to 139 are
   * fragment_ layouts, 140 to 143 are item_ layouts and 144 to 150 are layout_ layouts. Several
   * layout_ resources are therefore handled here rather than in getLayoutBinding. As elsewhere,
   * the tag must match exactly or IllegalArgumentException is thrown.
   */
  private final ViewDataBinding getFragmentBinding(DataBindingComponent component, View view, int localizedLayoutId,
      Object tag) {
    switch (localizedLayoutId) {
      // The first case is 101 because (101 - 1) / 50 = 2, and 101 is the smallest id giving group
      // 2.
      case 101: {
        if ("layout/fragment_address_selector_dialog_0".equals(tag)) {
          return new FragmentAddressSelectorDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_address_selector_dialog is invalid. Received: " + tag);
      }
      case 102: {
        if ("layout/fragment_bank_account_transfer_page_0".equals(tag)) {
          return new FragmentBankAccountTransferPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bank_account_transfer_page is invalid. Received: " + tag);
      }
      case 103: {
        if ("layout/fragment_bank_selector_dialog_0".equals(tag)) {
          return new FragmentBankSelectorDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bank_selector_dialog is invalid. Received: " + tag);
      }
      case 104: {
        if ("layout/fragment_bills_0".equals(tag)) {
          return new FragmentBillsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bills is invalid. Received: " + tag);
      }
      case 105: {
        if ("layout/fragment_bills_atome_card_0".equals(tag)) {
          // For local id 105 the class built, FragmentBillsCardBinding, leaves out one word of the
          // resource name that the tag literal above uses. The tag is what the check relies on, so
          // the class name does not affect matching.
          return new FragmentBillsCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bills_atome_card is invalid. Received: " + tag);
      }
      case 106: {
        if ("layout/fragment_bills_id_0".equals(tag)) {
          return new FragmentBillsIdBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bills_id is invalid. Received: " + tag);
      }
      case 107: {
        if ("layout/fragment_bills_paylater_0".equals(tag)) {
          return new FragmentBillsPaylaterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bills_paylater is invalid. Received: " + tag);
      }
      case 108: {
        if ("layout/fragment_bills_v1_0".equals(tag)) {
          return new FragmentBillsV1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bills_v1 is invalid. Received: " + tag);
      }
      case 109: {
        if ("layout/fragment_bottom_sheet_dialog_common_webview_0".equals(tag)) {
          return new FragmentBottomSheetDialogCommonWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bottom_sheet_dialog_common_webview is invalid. Received: " + tag);
      }
      case 110: {
        if ("layout/fragment_camera_style_one_ocr_0".equals(tag)) {
          return new FragmentCameraStyleOneOcrBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_camera_style_one_ocr is invalid. Received: " + tag);
      }
      case 111: {
        if ("layout/fragment_camera_style_two_ocr_0".equals(tag)) {
          return new FragmentCameraStyleTwoOcrBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_camera_style_two_ocr is invalid. Received: " + tag);
      }
      case 112: {
        if ("layout/fragment_common_no_bridge_webview_0".equals(tag)) {
          return new FragmentCommonNoBridgeWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_common_no_bridge_webview is invalid. Received: " + tag);
      }
      case 113: {
        if ("layout/fragment_convenience_store_list_dialog_0".equals(tag)) {
          return new FragmentConvenienceStoreListDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_convenience_store_list_dialog is invalid. Received: " + tag);
      }
      case 114: {
        if ("layout/fragment_external_webview_0".equals(tag)) {
          return new FragmentExternalWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_external_webview is invalid. Received: " + tag);
      }
      case 115: {
        if ("layout/fragment_flutter_finance_0".equals(tag)) {
          return new FragmentFlutterFinanceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_flutter_finance is invalid. Received: " + tag);
      }
      case 116: {
        if ("layout/fragment_flutter_home_0".equals(tag)) {
          return new FragmentFlutterHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_flutter_home is invalid. Received: " + tag);
      }
      case 117: {
        if ("layout/fragment_flutter_me_0".equals(tag)) {
          return new FragmentFlutterMeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_flutter_me is invalid. Received: " + tag);
      }
      case 118: {
        if ("layout/fragment_home_no_merchant_0".equals(tag)) {
          return new FragmentHomeNoMerchantBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_no_merchant is invalid. Received: " + tag);
      }
      case 119: {
        if ("layout/fragment_interest_tip_dialog_0".equals(tag)) {
          return new FragmentInterestTipDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_interest_tip_dialog is invalid. Received: " + tag);
      }
      case 120: {
        if ("layout/fragment_kyc_search_0".equals(tag)) {
          return new FragmentKycSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_kyc_search is invalid. Received: " + tag);
      }
      case 121: {
        if ("layout/fragment_merchant_sku_list_0".equals(tag)) {
          return new FragmentMerchantSkuListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_merchant_sku_list is invalid. Received: " + tag);
      }
      case 122: {
        if ("layout/fragment_new_home_0".equals(tag)) {
          // Example trace: R.layout.fragment_new_home maps to 122, and (122 - 1) / 50 = 2 picks
          // this method. The view's tag must read "layout/fragment_new_home_0", the same string
          // that InnerLayoutIdLookup maps back to R.layout.fragment_new_home.
          return new FragmentNewHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_home is invalid. Received: " + tag);
      }
      case 123: {
        if ("layout/fragment_new_home_state_normal_0".equals(tag)) {
          return new FragmentNewHomeStateNormalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_home_state_normal is invalid. Received: " + tag);
      }
      case 124: {
        if ("layout/fragment_new_home_state_skeleton_screen_0".equals(tag)) {
          return new FragmentNewHomeStateSkeletonScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_home_state_skeleton_screen is invalid. Received: " + tag);
      }
      case 125: {
        if ("layout/fragment_new_sku_list_0".equals(tag)) {
          return new FragmentNewSkuListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_sku_list is invalid. Received: " + tag);
      }
      case 126: {
        if ("layout/fragment_new_sku_list_skeleton_screen_0".equals(tag)) {
          return new FragmentNewSkuListSkeletonScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_sku_list_skeleton_screen is invalid. Received: " + tag);
      }
      case 127: {
        if ("layout/fragment_new_sku_list_state_normal_0".equals(tag)) {
          return new FragmentNewSkuListStateNormalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_sku_list_state_normal is invalid. Received: " + tag);
      }
      case 128: {
        if ("layout/fragment_ocr_iqa_camera_0".equals(tag)) {
          return new FragmentOcrIqaCameraBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ocr_iqa_camera is invalid. Received: " + tag);
      }
      case 129: {
        if ("layout/fragment_payment_method_dialog_list_0".equals(tag)) {
          return new FragmentPaymentMethodDialogListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_method_dialog_list is invalid. Received: " + tag);
      }
      case 130: {
        if ("layout/fragment_payment_method_dialog_sub_channel_0".equals(tag)) {
          return new FragmentPaymentMethodDialogSubChannelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_method_dialog_sub_channel is invalid. Received: " + tag);
      }
      case 131: {
        if ("layout/fragment_payment_method_selector_dialog_0".equals(tag)) {
          return new FragmentPaymentMethodSelectorDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_method_selector_dialog is invalid. Received: " + tag);
      }
      case 132: {
        if ("layout/fragment_photo_preview_0".equals(tag)) {
          return new FragmentPhotoPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_photo_preview is invalid. Received: " + tag);
      }
      case 133: {
        if ("layout/fragment_product_sort_menus_dialog_0".equals(tag)) {
          return new FragmentProductSortMenusDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_sort_menus_dialog is invalid. Received: " + tag);
      }
      case 134: {
        if ("layout/fragment_promotion_0".equals(tag)) {
          return new FragmentPromotionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_promotion is invalid. Received: " + tag);
      }
      case 135: {
        if ("layout/fragment_style_webview_gift_card_0".equals(tag)) {
          return new FragmentStyleWebviewGiftCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_style_webview_gift_card is invalid. Received: " + tag);
      }
      case 136: {
        if ("layout/fragment_style_webview_vocher_parter_0".equals(tag)) {
          return new FragmentStyleWebviewVocherParterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_style_webview_vocher_parter is invalid. Received: " + tag);
      }
      case 137: {
        if ("layout/fragment_voucher_congratulations_dialog_0".equals(tag)) {
          return new FragmentVoucherCongratulationsDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_voucher_congratulations_dialog is invalid. Received: " + tag);
      }
      case 138: {
        if ("layout/fragment_voucher_detail_dialog_0".equals(tag)) {
          return new FragmentVoucherDetailDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_voucher_detail_dialog is invalid. Received: " + tag);
      }
      case 139: {
        if ("layout/fragment_webview_0".equals(tag)) {
          return new FragmentWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
      }
      // Case 140 is where item_ layouts begin within this block. They sit here only because their
      // local ids fall between 101 and 150.
      case 140: {
        if ("layout/item_load_error_0".equals(tag)) {
          return new ItemLoadErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_load_error is invalid. Received: " + tag);
      }
      case 141: {
        if ("layout/item_otp_channel_0".equals(tag)) {
          return new ItemOtpChannelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_otp_channel is invalid. Received: " + tag);
      }
      case 142: {
        if ("layout/item_session_expired_0".equals(tag)) {
          return new ItemSessionExpiredBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_session_expired is invalid. Received: " + tag);
      }
      case 143: {
        if ("layout/item_skeleton_content_0".equals(tag)) {
          return new ItemSkeletonContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_skeleton_content is invalid. Received: " + tag);
      }
      case 144: {
        if ("layout/layout_applist_and_location_content_0".equals(tag)) {
          // The resource name and the class name LayoutAppListAndLocationContentBinding split
          // their first word differently. Only the tag literal has to match the view, so matching
          // is unaffected.
          return new LayoutAppListAndLocationContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_applist_and_location_content is invalid. Received: " + tag);
      }
      case 145: {
        if ("layout/layout_bank_account_0".equals(tag)) {
          return new LayoutBankAccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bank_account is invalid. Received: " + tag);
      }
      case 146: {
        if ("layout/layout_bank_card_0".equals(tag)) {
          return new LayoutBankCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bank_card is invalid. Received: " + tag);
      }
      case 147: {
        if ("layout/layout_base_payment_success_0".equals(tag)) {
          return new LayoutBasePaymentSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_base_payment_success is invalid. Received: " + tag);
      }
      case 148: {
        if ("layout/layout_bills_empty_0".equals(tag)) {
          return new LayoutBillsEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bills_empty is invalid. Received: " + tag);
      }
      case 149: {
        if ("layout/layout_bills_id_empty_0".equals(tag)) {
          return new LayoutBillsIdEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bills_id_empty is invalid. Received: " + tag);
      }
      // Case 150 is the last one reachable through this method, since 150 gives (150 - 1) / 50 = 2
      // while 151 already gives 3.
      case 150: {
        if ("layout/layout_bind_email_0".equals(tag)) {
          return new LayoutBindEmailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bind_email is invalid. Received: " + tag);
      }
    }
    // Returns null for ids with no case here. For a maintainer adding layouts, this is the silent
    // outcome of placing a case in the wrong group method.
    return null;
  }

  /**
   * Builds bindings for local ids 151 to 200, group 3 of getDataBinder, all of them layout_
   * resources. Each case accepts one exact tag literal. Otherwise it throws
   * IllegalArgumentException with the layout name and the received tag.
   */
  private final ViewDataBinding getLayoutBinding(DataBindingComponent component, View view, int localizedLayoutId,
      Object tag) {
    switch (localizedLayoutId) {
      // 151 opens group 3 because (151 - 1) / 50 = 3. Its neighbour layout_bind_email, at 150, is
      // handled by getFragmentBinding.
      case 151: {
        if ("layout/layout_bind_email_empty_0".equals(tag)) {
          return new LayoutBindEmailEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bind_email_empty is invalid. Received: " + tag);
      }
      case 152: {
        if ("layout/layout_campaign_bottom_sheet_0".equals(tag)) {
          return new LayoutCampaignBottomSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_campaign_bottom_sheet is invalid. Received: " + tag);
      }
      case 153: {
        if ("layout/layout_campaign_popup_0".equals(tag)) {
          return new LayoutCampaignPopupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_campaign_popup is invalid. Received: " + tag);
      }
      case 154: {
        if ("layout/layout_car_insurance_0".equals(tag)) {
          return new LayoutCarInsuranceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_car_insurance is invalid. Received: " + tag);
      }
      case 155: {
        if ("layout/layout_cashback_detail_bottom_sheet_0".equals(tag)) {
          return new LayoutCashbackDetailBottomSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_cashback_detail_bottom_sheet is invalid. Received: " + tag);
      }
      case 156: {
        if ("layout/layout_confirm_payment_amount_0".equals(tag)) {
          return new LayoutConfirmPaymentAmountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_confirm_payment_amount is invalid. Received: " + tag);
      }
      case 157: {
        if ("layout/layout_confirm_payment_discount_0".equals(tag)) {
          return new LayoutConfirmPaymentDiscountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_confirm_payment_discount is invalid. Received: " + tag);
      }
      case 158: {
        if ("layout/layout_deals_empty_0".equals(tag)) {
          return new LayoutDealsEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_deals_empty is invalid. Received: " + tag);
      }
      case 159: {
        if ("layout/layout_deals_skeleton_0".equals(tag)) {
          return new LayoutDealsSkeletonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_deals_skeleton is invalid. Received: " + tag);
      }
      case 160: {
        if ("layout/layout_default_web_container_0".equals(tag)) {
          return new LayoutDefaultWebContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_default_web_container is invalid. Received: " + tag);
      }
      case 161: {
        if ("layout/layout_divider_with_or_0".equals(tag)) {
          return new LayoutDividerWithOrBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_divider_with_or is invalid. Received: " + tag);
      }
      case 162: {
        if ("layout/layout_empty_bank_account_0".equals(tag)) {
          return new LayoutEmptyBankAccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_bank_account is invalid. Received: " + tag);
      }
      case 163: {
        if ("layout/layout_empty_bank_card_0".equals(tag)) {
          return new LayoutEmptyBankCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_bank_card is invalid. Received: " + tag);
      }
      case 164: {
        if ("layout/layout_empty_debit_card_0".equals(tag)) {
          return new LayoutEmptyDebitCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_debit_card is invalid. Received: " + tag);
      }
      case 165: {
        if ("layout/layout_empty_payment_method_style1_0".equals(tag)) {
          return new LayoutEmptyPaymentMethodStyle1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_payment_method_style1 is invalid. Received: " + tag);
      }
      case 166: {
        if ("layout/layout_empty_payment_method_style2_0".equals(tag)) {
          return new LayoutEmptyPaymentMethodStyle2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_payment_method_style2 is invalid. Received: " + tag);
      }
      case 167: {
        if ("layout/layout_empty_sku_0".equals(tag)) {
          return new LayoutEmptySkuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_sku is invalid. Received: " + tag);
      }
      case 168: {
        if ("layout/layout_error_sku_0".equals(tag)) {
          return new LayoutErrorSkuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_error_sku is invalid. Received: " + tag);
      }
      case 169: {
        if ("layout/layout_favorite_empty_0".equals(tag)) {
          return new LayoutFavoriteEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_favorite_empty is invalid. Received: " + tag);
      }
      case 170: {
        if ("layout/layout_history_empty_0".equals(tag)) {
          return new LayoutHistoryEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_history_empty is invalid. Received: " + tag);
      }
      case 171: {
        if ("layout/layout_iqa_scan_stae_0".equals(tag)) {
          return new LayoutIqaScanStaeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_iqa_scan_stae is invalid. Received: " + tag);
      }
      case 172: {
        if ("layout/layout_item_payment_method_assets_style1_0".equals(tag)) {
          return new LayoutItemPaymentMethodAssetsStyle1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_payment_method_assets_style1 is invalid. Received: " + tag);
      }
      case 173: {
        if ("layout/layout_item_payment_method_assets_style2_0".equals(tag)) {
          return new LayoutItemPaymentMethodAssetsStyle2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_payment_method_assets_style2 is invalid. Received: " + tag);
      }
      case 174: {
        if ("layout/layout_ivs_change_other_0".equals(tag)) {
          return new LayoutIvsChangeOtherBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_ivs_change_other is invalid. Received: " + tag);
      }
      case 175: {
        if ("layout/layout_keyboard_frame_0".equals(tag)) {
          return new LayoutKeyboardFrameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_keyboard_frame is invalid. Received: " + tag);
      }
      case 176: {
        if ("layout/layout_kyc_tip_0".equals(tag)) {
          return new LayoutKycTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_kyc_tip is invalid. Received: " + tag);
      }
      case 177: {
        if ("layout/layout_load_failed_0".equals(tag)) {
          return new LayoutLoadFailedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_load_failed is invalid. Received: " + tag);
      }
      case 178: {
        if ("layout/layout_loading_merchant_web_0".equals(tag)) {
          return new LayoutLoadingMerchantWebBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_loading_merchant_web is invalid. Received: " + tag);
      }
      case 179: {
        if ("layout/layout_merchant_home_page_bottom_view_0".equals(tag)) {
          return new LayoutMerchantHomePageBottomViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_merchant_home_page_bottom_view is invalid. Received: " + tag);
      }
      case 180: {
        if ("layout/layout_new_payment_method_0".equals(tag)) {
          return new LayoutNewPaymentMethodBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_new_payment_method is invalid. Received: " + tag);
      }
      case 181: {
        if ("layout/layout_no_net_connection_0".equals(tag)) {
          return new LayoutNoNetConnectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_net_connection is invalid. Received: " + tag);
      }
      case 182: {
        if ("layout/layout_ocr_id_type_column_0".equals(tag)) {
          return new LayoutOcrIdTypeColumnBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_ocr_id_type_column is invalid. Received: " + tag);
      }
      case 183: {
        if ("layout/layout_order_info_0".equals(tag)) {
          return new LayoutOrderInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_info is invalid. Received: " + tag);
      }
      case 184: {
        if ("layout/layout_overdue_repayment_bill_detail_0".equals(tag)) {
          return new LayoutOverdueRepaymentBillDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_overdue_repayment_bill_detail is invalid. Received: " + tag);
      }
      case 185: {
        if ("layout/layout_payment_code_place_holder_0".equals(tag)) {
          return new LayoutPaymentCodePlaceHolderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_code_place_holder is invalid. Received: " + tag);
      }
      case 186: {
        if ("layout/layout_payment_code_tips_0".equals(tag)) {
          return new LayoutPaymentCodeTipsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_code_tips is invalid. Received: " + tag);
      }
      case 187: {
        // Example trace: R.layout.layout_payment_success maps to 187, and (187 - 1) / 50 = 3
        // selects this method. A view tagged "layout/layout_payment_success_0" receives a
        // LayoutPaymentSuccessBinding.
        if ("layout/layout_payment_success_0".equals(tag)) {
          return new LayoutPaymentSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_success is invalid. Received: " + tag);
      }
      case 188: {
        if ("layout/layout_payment_successful_points_0".equals(tag)) {
          return new LayoutPaymentSuccessfulPointsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_successful_points is invalid. Received: " + tag);
      }
      case 189: {
        if ("layout/layout_payment_successful_simple_points_0".equals(tag)) {
          return new LayoutPaymentSuccessfulSimplePointsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_successful_simple_points is invalid. Received: " + tag);
      }
      case 190: {
        if ("layout/layout_prepayment_success_note_0".equals(tag)) {
          return new LayoutPrepaymentSuccessNoteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_prepayment_success_note is invalid. Received: " + tag);
      }
      case 191: {
        if ("layout/layout_qr_action_group_0".equals(tag)) {
          return new LayoutQrActionGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_qr_action_group is invalid. Received: " + tag);
      }
      case 192: {
        if ("layout/layout_qr_header_group_0".equals(tag)) {
          return new LayoutQrHeaderGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_qr_header_group is invalid. Received: " + tag);
      }
      case 193: {
        if ("layout/layout_qr_scan_guide_0".equals(tag)) {
          return new LayoutQrScanGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_qr_scan_guide is invalid. Received: " + tag);
      }
      case 194: {
        if ("layout/layout_reco_inspiration_skeleton_0".equals(tag)) {
          return new LayoutRecoInspirationSkeletonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_reco_inspiration_skeleton is invalid. Received: " + tag);
      }
      case 195: {
        if ("layout/layout_resend_text_0".equals(tag)) {
          return new LayoutResendTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_resend_text is invalid. Received: " + tag);
      }
      case 196: {
        if ("layout/layout_set_card_as_primary_0".equals(tag)) {
          return new LayoutSetCardAsPrimaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_set_card_as_primary is invalid. Received: " + tag);
      }
      case 197: {
        if ("layout/layout_setting_item_0".equals(tag)) {
          return new LayoutSettingItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_setting_item is invalid. Received: " + tag);
      }
      case 198: {
        if ("layout/layout_skeleton_loading_search_item_0".equals(tag)) {
          return new LayoutSkeletonLoadingSearchItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_skeleton_loading_search_item is invalid. Received: " + tag);
      }
      case 199: {
        if ("layout/layout_skeleton_loading_search_result_0".equals(tag)) {
          return new LayoutSkeletonLoadingSearchResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_skeleton_loading_search_result is invalid. Received: " + tag);
      }
      // Case 200 is the highest id in this switch, since 200 gives 199 / 50 = 3 and 201 gives 4.
      case 200: {
        if ("layout/layout_skeleton_merchant_homepage_v2_0".equals(tag)) {
          return new LayoutSkeletonMerchantHomepageV2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_skeleton_merchant_homepage_v2 is invalid. Received: " + tag);
      }
    }
    // Returns null for ids with no case here, as in the other group methods.
    return null;
  }

  /**
   * Builds bindings for local ids 201 to 204, the last and only partly filled group (4). Its four
   * cases cover layout_webview_bottom, merchant_home_page_top_content, popup_card_qr_guide and
   * view_id_card_layout, so the method name describes just one of them. The numeric range is what
   * decides membership, and new local ids 205 to 250 would also belong here.
   */
  private final ViewDataBinding getMerchantBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch (localizedLayoutId) {
      // (201 - 1) / 50 = 4, and 201 is the smallest id routed to this method.
      case 201: {
        if ("layout/layout_webview_bottom_0".equals(tag)) {
          return new LayoutWebviewBottomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_webview_bottom is invalid. Received: " + tag);
      }
      case 202: {
        // Example trace: R.layout.merchant_home_page_top_content maps to 202, and (202 - 1) / 50 =
        // 4 selects this method. With the tag "layout/merchant_home_page_top_content_0", the
        // result is a MerchantHomePageTopContentBinding.
        if ("layout/merchant_home_page_top_content_0".equals(tag)) {
          return new MerchantHomePageTopContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for merchant_home_page_top_content is invalid. Received: " + tag);
      }
      case 203: {
        if ("layout/popup_card_qr_guide_0".equals(tag)) {
          return new PopupCardQrGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_card_qr_guide is invalid. Received: " + tag);
      }
      // Case 204 is the highest local id in the whole mapper; 203 / 50 = 4.
      case 204: {
        if ("layout/view_id_card_layout_0".equals(tag)) {
          return new ViewIdCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_id_card_layout is invalid. Received: " + tag);
      }
    }
    // Returns null for ids with no case here. Since this is the last group, a local id 205 put
    // into layoutIdsByResId without a case 205 here would end at this line.
    return null;
  }

  /**
   * Entry point for a layout with a single root view. It returns null for a resource id this
   * mapper does not know. It throws RuntimeException when a known layout's root view has no tag.
   * Otherwise it delegates to the group method chosen by the local id, which either returns the
   * binding or throws IllegalArgumentException for a tag that does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a resource id that no put in the static block added, SparseIntArray.get returns 0. That
    // fails the test on the next line, so the method returns null without reading the view at all.
    int localizedLayoutId = layoutIdsByResId.get(layoutId);
    // Any positive value means the resource is one of this mapper's layouts. The values put in the
    // static block all lie between 1 and 204, so no negative local id can occur.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be one of the 204, so views of layouts
      // outside this table are never required to carry a tag.
      final Object tag = view.getTag();
      // A known layout with a missing tag throws instead of returning null. This keeps the failure
      // distinct from the unknown-layout case, which returns null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // local ids are handled in groups of 50 per lookup method
      int groupNum = (localizedLayoutId - 1)/50;
      // Subtracting 1 before dividing keeps each multiple of 50 in its own block: 50 gives 49 / 50
      // = 0 and 51 gives 50 / 50 = 1. Without it, 50 would compute 1 and reach
      // getOcrAndDialogBinding, which has no case 50 and would return null.
      switch(groupNum) {
        case 0: {
          return getActivityBinding(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // The local id is passed on unchanged, not as an offset into the block, so each group
          // method switches on the same number stored in layoutIdsByResId.
          return getOcrAndDialogBinding(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return getFragmentBinding(component, view, localizedLayoutId, tag);
        }
        case 3: {
          return getLayoutBinding(component, view, localizedLayoutId, tag);
        }
        // Group 4 is the highest one the current ids reach, since (204 - 1) / 50 = 4. There is no
        // case for group 5, so a local id of 251 or more would pass through this switch and yield
        // null.
        case 4: {
          return getMerchantBinding(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when localizedLayoutId is 0, meaning a layout outside this table, or when groupNum
    // falls outside 0 to 4.
    return null;
  }

  /**
   * Overload for a binding that spans several root views. A null or empty array gives null before
   * any lookup. For a known layout it throws RuntimeException if the first view has no tag. Every
   * path that does not throw returns null, so no binding object is ever built from an array here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // These checks come first so that views[0] below cannot fail. They also mean a null or empty
    // array returns null even for a known layout, without any tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view overload. A layout outside this table gives 0, in which
    // case the tag check is skipped and null is returned.
    int localizedLayoutId = layoutIdsByResId.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; tags on the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a tag string back to its R.layout resource id through InnerLayoutIdLookup.sKeys. For
   * example, "layout/activity_login_0" yields R.layout.activity_login, which layoutIdsByResId then
   * turns into 39. A null tag and a string that is not a key both give 0, the same value that
   * signals a miss in the resource-id table.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null avoids reading sKeys, so a null tag never triggers
    // InnerLayoutIdLookup's static initialization. The result is 0 either way.
    if (tag == null) {
      return 0;
    }
    // The first read of sKeys runs InnerLayoutIdLookup's static block, which fills all 204 entries
    // before get runs; later calls find the map already filled. Lookup is by exact string
    // equality, so a tag that differs from the stored literal in prefix, case or suffix is a miss.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null test, so a miss returns 0 instead of raising
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Lists the other mappers to be consulted together with this one. Each call builds a new list
   * and three new mapper instances, and nothing is kept between calls.
   */
  @Override
  public List collectDependencies() {
    // Capacity 3 equals the number of adds below, so the backing array never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The first dependency is the base-adapters mapper from the androidx data-binding library. The
    // next two are the DataBinderMapperImpl classes of the com.briretia.core and
    // com.briretia.flowengine packages, added in that order.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.briretia.core.DataBinderMapperImpl());
    result.add(new com.briretia.flowengine.DataBinderMapperImpl());
    // The caller receives this fresh list directly. Changes it makes to the list do not affect
    // later calls, which build their own.
    return result;
  }

  /**
   * Keeps the tag-to-resource table in a nested class so that, under Java's class initialization
   * rules, the 204-entry map is built on the first access to sKeys. That access happens on the
   * first non-null getLayoutId call, not when DataBinderMapperImpl itself is loaded. The class is
   * abstract and private, so it is never instantiated and is usable only inside this file.
   */
  private abstract static class InnerLayoutIdLookup {
    /**
     * HashMap(204) rounds its table up to 256 buckets, and with the default load factor of 0.75
     * the resize threshold is 192. The 193rd put below therefore doubles the table to 512 while
     * the class initializes. Values are boxed R.layout ids, and nothing shown writes to the map
     * after this static block.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(204);

    static {
      // Each key is the same literal that the matching switch case compares with the view tag, and
      // each value is the resource that layoutIdsByResId numbers. For example, this entry gives
      // R.layout.activity_account_deleted, which maps to local id 1, group 0, case 1. That case
      // accepts exactly this string, so getLayoutId and getDataBinder agree.
      sKeys.put("layout/activity_account_deleted_0", com.briretia.commonbiz.R.layout.activity_account_deleted);
      sKeys.put("layout/activity_application_display_info_0", com.briretia.commonbiz.R.layout.activity_application_display_info);
      sKeys.put("layout/activity_auditing_0", com.briretia.commonbiz.R.layout.activity_auditing);
      sKeys.put("layout/activity_auto_web_0", com.briretia.commonbiz.R.layout.activity_auto_web);
      sKeys.put("layout/activity_base_payment_success_0", com.briretia.commonbiz.R.layout.activity_base_payment_success);
      sKeys.put("layout/activity_bills_0", com.briretia.commonbiz.R.layout.activity_bills);
      sKeys.put("layout/activity_biometrics_enable_0", com.briretia.commonbiz.R.layout.activity_biometrics_enable);
      sKeys.put("layout/activity_challenge_biometric_0", com.briretia.commonbiz.R.layout.activity_challenge_biometric);
      sKeys.put("layout/activity_challenge_biometric_bottom_sheet_0", com.briretia.commonbiz.R.layout.activity_challenge_biometric_bottom_sheet);
      sKeys.put("layout/activity_challenge_captcha_0", com.briretia.commonbiz.R.layout.activity_challenge_captcha);
      sKeys.put("layout/activity_challenge_captcha_cf_0", com.briretia.commonbiz.R.layout.activity_challenge_captcha_cf);
      sKeys.put("layout/activity_challenge_google_captcha_0", com.briretia.commonbiz.R.layout.activity_challenge_google_captcha);
      sKeys.put("layout/activity_challenge_identity_0", com.briretia.commonbiz.R.layout.activity_challenge_identity);
      sKeys.put("layout/activity_challenge_otp_0", com.briretia.commonbiz.R.layout.activity_challenge_otp);
      sKeys.put("layout/activity_challenge_passcode_0", com.briretia.commonbiz.R.layout.activity_challenge_passcode);
      sKeys.put("layout/activity_chat_bot_0", com.briretia.commonbiz.R.layout.activity_chat_bot);
      sKeys.put("layout/activity_check_email_0", com.briretia.commonbiz.R.layout.activity_check_email);
      sKeys.put("layout/activity_code_429_0", com.briretia.commonbiz.R.layout.activity_code_429);
      sKeys.put("layout/activity_common_settings_0", com.briretia.commonbiz.R.layout.activity_common_settings);
      sKeys.put("layout/activity_common_web_view_dialog_0", com.briretia.commonbiz.R.layout.activity_common_web_view_dialog);
      sKeys.put("layout/activity_congratulations_0", com.briretia.commonbiz.R.layout.activity_congratulations);
      sKeys.put("layout/activity_create_payment_0", com.briretia.commonbiz.R.layout.activity_create_payment);
      sKeys.put("layout/activity_credit_card_landing_page_0", com.briretia.commonbiz.R.layout.activity_credit_card_landing_page);
      sKeys.put("layout/activity_deals_0", com.briretia.commonbiz.R.layout.activity_deals);
      sKeys.put("layout/activity_debug_0", com.briretia.commonbiz.R.layout.activity_debug);
      sKeys.put("layout/activity_debug_qr_scan_0", com.briretia.commonbiz.R.layout.activity_debug_qr_scan);
      sKeys.put("layout/activity_default_qr_capture_0", com.briretia.commonbiz.R.layout.activity_default_qr_capture);
      sKeys.put("layout/activity_dopa_personal_info_0", com.briretia.commonbiz.R.layout.activity_dopa_personal_info);
      sKeys.put("layout/activity_edit_address_0", com.briretia.commonbiz.R.layout.activity_edit_address);
      sKeys.put("layout/activity_edit_email_0", com.briretia.commonbiz.R.layout.activity_edit_email);
      sKeys.put("layout/activity_enhanced_kyc_0", com.briretia.commonbiz.R.layout.activity_enhanced_kyc);
      sKeys.put("layout/activity_favorite_0", com.briretia.commonbiz.R.layout.activity_favorite);
      sKeys.put("layout/activity_find_pwd_0", com.briretia.commonbiz.R.layout.activity_find_pwd);
      sKeys.put("layout/activity_important_notice_0", com.briretia.commonbiz.R.layout.activity_important_notice);
      sKeys.put("layout/activity_joli_box_initial_0", com.briretia.commonbiz.R.layout.activity_joli_box_initial);
      sKeys.put("layout/activity_kyc_landing_page_0", com.briretia.commonbiz.R.layout.activity_kyc_landing_page);
      sKeys.put("layout/activity_kyc_offline_web_0", com.briretia.commonbiz.R.layout.activity_kyc_offline_web);
      sKeys.put("layout/activity_language_0", com.briretia.commonbiz.R.layout.activity_language);
      sKeys.put("layout/activity_login_0", com.briretia.commonbiz.R.layout.activity_login);
      sKeys.put("layout/activity_lottie_preview_0", com.briretia.commonbiz.R.layout.activity_lottie_preview);
      sKeys.put("layout/activity_main_0", com.briretia.commonbiz.R.layout.activity_main);
      sKeys.put("layout/activity_merchant_home_page_v2_0", com.briretia.commonbiz.R.layout.activity_merchant_home_page_v2);
      sKeys.put("layout/activity_merchant_home_page_v3_0", com.briretia.commonbiz.R.layout.activity_merchant_home_page_v3);
      sKeys.put("layout/activity_message_detail_0", com.briretia.commonbiz.R.layout.activity_message_detail);
      sKeys.put("layout/activity_messages_0", com.briretia.commonbiz.R.layout.activity_messages);
      sKeys.put("layout/activity_my_voucher_0", com.briretia.commonbiz.R.layout.activity_my_voucher);
      sKeys.put("layout/activity_ndid_personal_info_0", com.briretia.commonbiz.R.layout.activity_ndid_personal_info);
      sKeys.put("layout/activity_ndid_result_0", com.briretia.commonbiz.R.layout.activity_ndid_result);
      sKeys.put("layout/activity_new_home_guide_0", com.briretia.commonbiz.R.layout.activity_new_home_guide);
      // Keys are written in the same order as the local ids, though a HashMap keeps no order of
      // its own and position has no effect on lookups. This entry corresponds to local id 50, the
      // last of getActivityBinding's cases.
      sKeys.put("layout/activity_new_qr_captrue_0", com.briretia.commonbiz.R.layout.activity_new_qr_captrue);
      // Values here spell com.briretia.commonbiz.R in full, while layoutIdsByResId writes plain R.
      // This file is in package com.briretia.commonbiz and imports no other R, so both name the
      // same resource class and the ids agree.
      sKeys.put("layout/activity_ocr_module_0", com.briretia.commonbiz.R.layout.activity_ocr_module);
      sKeys.put("layout/activity_offline_debug_0", com.briretia.commonbiz.R.layout.activity_offline_debug);
      sKeys.put("layout/activity_offline_debug_list_item_0", com.briretia.commonbiz.R.layout.activity_offline_debug_list_item);
      sKeys.put("layout/activity_offline_outlets_0", com.briretia.commonbiz.R.layout.activity_offline_outlets);
      sKeys.put("layout/activity_ops_category_0", com.briretia.commonbiz.R.layout.activity_ops_category);
      sKeys.put("layout/activity_order_details_0", com.briretia.commonbiz.R.layout.activity_order_details);
      sKeys.put("layout/activity_otpverify_0", com.briretia.commonbiz.R.layout.activity_otpverify);
      sKeys.put("layout/activity_overdue_detail_0", com.briretia.commonbiz.R.layout.activity_overdue_detail);
      sKeys.put("layout/activity_overdue_payment_0", com.briretia.commonbiz.R.layout.activity_overdue_payment);
      sKeys.put("layout/activity_overdue_payment_result_0", com.briretia.commonbiz.R.layout.activity_overdue_payment_result);
      sKeys.put("layout/activity_overdue_repayment_detail_0", com.briretia.commonbiz.R.layout.activity_overdue_repayment_detail);
      sKeys.put("layout/activity_pay_password_0", com.briretia.commonbiz.R.layout.activity_pay_password);
      sKeys.put("layout/activity_pay_password_setting_0", com.briretia.commonbiz.R.layout.activity_pay_password_setting);
      sKeys.put("layout/activity_payment_code_0", com.briretia.commonbiz.R.layout.activity_payment_code);
      sKeys.put("layout/activity_payment_request_middle_page_0", com.briretia.commonbiz.R.layout.activity_payment_request_middle_page);
      sKeys.put("layout/activity_personal_info_0", com.briretia.commonbiz.R.layout.activity_personal_info);
      sKeys.put("layout/activity_personal_info_entry_0", com.briretia.commonbiz.R.layout.activity_personal_info_entry);
      sKeys.put("layout/activity_ph_card_personal_info_0", com.briretia.commonbiz.R.layout.activity_ph_card_personal_info);
      sKeys.put("layout/activity_pre_payment_success_0", com.briretia.commonbiz.R.layout.activity_pre_payment_success);
      sKeys.put("layout/activity_search_0", com.briretia.commonbiz.R.layout.activity_search);
      sKeys.put("layout/activity_second_personal_info_0", com.briretia.commonbiz.R.layout.activity_second_personal_info);
      sKeys.put("layout/activity_show_integrity_0", com.briretia.commonbiz.R.layout.activity_show_integrity);
      sKeys.put("layout/activity_sku_list_0", com.briretia.commonbiz.R.layout.activity_sku_list);
      sKeys.put("layout/activity_splash_0", com.briretia.commonbiz.R.layout.activity_splash);
      sKeys.put("layout/activity_style_webview_container_0", com.briretia.commonbiz.R.layout.activity_style_webview_container);
      sKeys.put("layout/activity_track_order_0", com.briretia.commonbiz.R.layout.activity_track_order);
      sKeys.put("layout/activity_verify_email_0", com.briretia.commonbiz.R.layout.activity_verify_email);
      sKeys.put("layout/activity_visit_history_0", com.briretia.commonbiz.R.layout.activity_visit_history);
      sKeys.put("layout/activity_vn_repayment_0", com.briretia.commonbiz.R.layout.activity_vn_repayment);
      sKeys.put("layout/activity_voucher_history_0", com.briretia.commonbiz.R.layout.activity_voucher_history);
      sKeys.put("layout/activity_webview_0", com.briretia.commonbiz.R.layout.activity_webview);
      sKeys.put("layout/bottom_sheet_card_qr_brocast_0", com.briretia.commonbiz.R.layout.bottom_sheet_card_qr_brocast);
      sKeys.put("layout/bottom_sheet_picker_0", com.briretia.commonbiz.R.layout.bottom_sheet_picker);
      sKeys.put("layout/bottom_sheet_version_0", com.briretia.commonbiz.R.layout.bottom_sheet_version);
      sKeys.put("layout/content_scrolling_0", com.briretia.commonbiz.R.layout.content_scrolling);
      sKeys.put("layout/dialog_common_double_btn_0", com.briretia.commonbiz.R.layout.dialog_common_double_btn);
      sKeys.put("layout/dialog_home_qr_tab_guide_0", com.briretia.commonbiz.R.layout.dialog_home_qr_tab_guide);
      // The key and value use the resource name, while the class built for this layout in case 88
      // is DialogLinkCardBinding. getLayoutId never needs the class name, so only this string has
      // to match the tag literal in that case.
      sKeys.put("layout/dialog_link_atome_card_0", com.briretia.commonbiz.R.layout.dialog_link_atome_card);
      sKeys.put("layout/dialog_mailing_address_confirm_0", com.briretia.commonbiz.R.layout.dialog_mailing_address_confirm);
      sKeys.put("layout/dialog_merchant_info_0", com.briretia.commonbiz.R.layout.dialog_merchant_info);
      sKeys.put("layout/dialog_online_merchant_promotion_banners_0", com.briretia.commonbiz.R.layout.dialog_online_merchant_promotion_banners);
      sKeys.put("layout/dialog_outlets_0", com.briretia.commonbiz.R.layout.dialog_outlets);
      sKeys.put("layout/dialog_payment_method_change_0", com.briretia.commonbiz.R.layout.dialog_payment_method_change);
      sKeys.put("layout/dialog_redirecting_to_selection_0", com.briretia.commonbiz.R.layout.dialog_redirecting_to_selection);
      sKeys.put("layout/dialog_request_location_permission_0", com.briretia.commonbiz.R.layout.dialog_request_location_permission);
      sKeys.put("layout/dialog_request_perm_guild_0", com.briretia.commonbiz.R.layout.dialog_request_perm_guild);
      sKeys.put("layout/dialog_rewards_page_0", com.briretia.commonbiz.R.layout.dialog_rewards_page);
      sKeys.put("layout/dialog_save_pages_0", com.briretia.commonbiz.R.layout.dialog_save_pages);
      sKeys.put("layout/dialog_voucher_available_0", com.briretia.commonbiz.R.layout.dialog_voucher_available);
      sKeys.put("layout/dialog_webview_card_info_0", com.briretia.commonbiz.R.layout.dialog_webview_card_info);
      sKeys.put("layout/fragment_address_selector_dialog_0", com.briretia.commonbiz.R.layout.fragment_address_selector_dialog);
      sKeys.put("layout/fragment_bank_account_transfer_page_0", com.briretia.commonbiz.R.layout.fragment_bank_account_transfer_page);
      sKeys.put("layout/fragment_bank_selector_dialog_0", com.briretia.commonbiz.R.layout.fragment_bank_selector_dialog);
      sKeys.put("layout/fragment_bills_0", com.briretia.commonbiz.R.layout.fragment_bills);
      // Like the entry for local id 88, this key keeps the full resource name even though case 105
      // builds FragmentBillsCardBinding.
      sKeys.put("layout/fragment_bills_atome_card_0", com.briretia.commonbiz.R.layout.fragment_bills_atome_card);
      sKeys.put("layout/fragment_bills_id_0", com.briretia.commonbiz.R.layout.fragment_bills_id);
      sKeys.put("layout/fragment_bills_paylater_0", com.briretia.commonbiz.R.layout.fragment_bills_paylater);
      sKeys.put("layout/fragment_bills_v1_0", com.briretia.commonbiz.R.layout.fragment_bills_v1);
      sKeys.put("layout/fragment_bottom_sheet_dialog_common_webview_0", com.briretia.commonbiz.R.layout.fragment_bottom_sheet_dialog_common_webview);
      sKeys.put("layout/fragment_camera_style_one_ocr_0", com.briretia.commonbiz.R.layout.fragment_camera_style_one_ocr);
      sKeys.put("layout/fragment_camera_style_two_ocr_0", com.briretia.commonbiz.R.layout.fragment_camera_style_two_ocr);
      sKeys.put("layout/fragment_common_no_bridge_webview_0", com.briretia.commonbiz.R.layout.fragment_common_no_bridge_webview);
      sKeys.put("layout/fragment_convenience_store_list_dialog_0", com.briretia.commonbiz.R.layout.fragment_convenience_store_list_dialog);
      sKeys.put("layout/fragment_external_webview_0", com.briretia.commonbiz.R.layout.fragment_external_webview);
      sKeys.put("layout/fragment_flutter_finance_0", com.briretia.commonbiz.R.layout.fragment_flutter_finance);
      sKeys.put("layout/fragment_flutter_home_0", com.briretia.commonbiz.R.layout.fragment_flutter_home);
      sKeys.put("layout/fragment_flutter_me_0", com.briretia.commonbiz.R.layout.fragment_flutter_me);
      sKeys.put("layout/fragment_home_no_merchant_0", com.briretia.commonbiz.R.layout.fragment_home_no_merchant);
      sKeys.put("layout/fragment_interest_tip_dialog_0", com.briretia.commonbiz.R.layout.fragment_interest_tip_dialog);
      sKeys.put("layout/fragment_kyc_search_0", com.briretia.commonbiz.R.layout.fragment_kyc_search);
      sKeys.put("layout/fragment_merchant_sku_list_0", com.briretia.commonbiz.R.layout.fragment_merchant_sku_list);
      sKeys.put("layout/fragment_new_home_0", com.briretia.commonbiz.R.layout.fragment_new_home);
      sKeys.put("layout/fragment_new_home_state_normal_0", com.briretia.commonbiz.R.layout.fragment_new_home_state_normal);
      sKeys.put("layout/fragment_new_home_state_skeleton_screen_0", com.briretia.commonbiz.R.layout.fragment_new_home_state_skeleton_screen);
      sKeys.put("layout/fragment_new_sku_list_0", com.briretia.commonbiz.R.layout.fragment_new_sku_list);
      sKeys.put("layout/fragment_new_sku_list_skeleton_screen_0", com.briretia.commonbiz.R.layout.fragment_new_sku_list_skeleton_screen);
      sKeys.put("layout/fragment_new_sku_list_state_normal_0", com.briretia.commonbiz.R.layout.fragment_new_sku_list_state_normal);
      sKeys.put("layout/fragment_ocr_iqa_camera_0", com.briretia.commonbiz.R.layout.fragment_ocr_iqa_camera);
      sKeys.put("layout/fragment_payment_method_dialog_list_0", com.briretia.commonbiz.R.layout.fragment_payment_method_dialog_list);
      sKeys.put("layout/fragment_payment_method_dialog_sub_channel_0", com.briretia.commonbiz.R.layout.fragment_payment_method_dialog_sub_channel);
      sKeys.put("layout/fragment_payment_method_selector_dialog_0", com.briretia.commonbiz.R.layout.fragment_payment_method_selector_dialog);
      sKeys.put("layout/fragment_photo_preview_0", com.briretia.commonbiz.R.layout.fragment_photo_preview);
      sKeys.put("layout/fragment_product_sort_menus_dialog_0", com.briretia.commonbiz.R.layout.fragment_product_sort_menus_dialog);
      sKeys.put("layout/fragment_promotion_0", com.briretia.commonbiz.R.layout.fragment_promotion);
      sKeys.put("layout/fragment_style_webview_gift_card_0", com.briretia.commonbiz.R.layout.fragment_style_webview_gift_card);
      sKeys.put("layout/fragment_style_webview_vocher_parter_0", com.briretia.commonbiz.R.layout.fragment_style_webview_vocher_parter);
      sKeys.put("layout/fragment_voucher_congratulations_dialog_0", com.briretia.commonbiz.R.layout.fragment_voucher_congratulations_dialog);
      sKeys.put("layout/fragment_voucher_detail_dialog_0", com.briretia.commonbiz.R.layout.fragment_voucher_detail_dialog);
      sKeys.put("layout/fragment_webview_0", com.briretia.commonbiz.R.layout.fragment_webview);
      sKeys.put("layout/item_load_error_0", com.briretia.commonbiz.R.layout.item_load_error);
      sKeys.put("layout/item_otp_channel_0", com.briretia.commonbiz.R.layout.item_otp_channel);
      sKeys.put("layout/item_session_expired_0", com.briretia.commonbiz.R.layout.item_session_expired);
      sKeys.put("layout/item_skeleton_content_0", com.briretia.commonbiz.R.layout.item_skeleton_content);
      // The key spells the first word as applist, as in the resource name, while the binding class
      // for local id 144 spells it AppList. The tag comparison in case 144 uses this lowercase
      // form.
      sKeys.put("layout/layout_applist_and_location_content_0", com.briretia.commonbiz.R.layout.layout_applist_and_location_content);
      sKeys.put("layout/layout_bank_account_0", com.briretia.commonbiz.R.layout.layout_bank_account);
      sKeys.put("layout/layout_bank_card_0", com.briretia.commonbiz.R.layout.layout_bank_card);
      sKeys.put("layout/layout_base_payment_success_0", com.briretia.commonbiz.R.layout.layout_base_payment_success);
      sKeys.put("layout/layout_bills_empty_0", com.briretia.commonbiz.R.layout.layout_bills_empty);
      sKeys.put("layout/layout_bills_id_empty_0", com.briretia.commonbiz.R.layout.layout_bills_id_empty);
      sKeys.put("layout/layout_bind_email_0", com.briretia.commonbiz.R.layout.layout_bind_email);
      sKeys.put("layout/layout_bind_email_empty_0", com.briretia.commonbiz.R.layout.layout_bind_email_empty);
      sKeys.put("layout/layout_campaign_bottom_sheet_0", com.briretia.commonbiz.R.layout.layout_campaign_bottom_sheet);
      sKeys.put("layout/layout_campaign_popup_0", com.briretia.commonbiz.R.layout.layout_campaign_popup);
      sKeys.put("layout/layout_car_insurance_0", com.briretia.commonbiz.R.layout.layout_car_insurance);
      sKeys.put("layout/layout_cashback_detail_bottom_sheet_0", com.briretia.commonbiz.R.layout.layout_cashback_detail_bottom_sheet);
      sKeys.put("layout/layout_confirm_payment_amount_0", com.briretia.commonbiz.R.layout.layout_confirm_payment_amount);
      sKeys.put("layout/layout_confirm_payment_discount_0", com.briretia.commonbiz.R.layout.layout_confirm_payment_discount);
      sKeys.put("layout/layout_deals_empty_0", com.briretia.commonbiz.R.layout.layout_deals_empty);
      sKeys.put("layout/layout_deals_skeleton_0", com.briretia.commonbiz.R.layout.layout_deals_skeleton);
      sKeys.put("layout/layout_default_web_container_0", com.briretia.commonbiz.R.layout.layout_default_web_container);
      sKeys.put("layout/layout_divider_with_or_0", com.briretia.commonbiz.R.layout.layout_divider_with_or);
      sKeys.put("layout/layout_empty_bank_account_0", com.briretia.commonbiz.R.layout.layout_empty_bank_account);
      sKeys.put("layout/layout_empty_bank_card_0", com.briretia.commonbiz.R.layout.layout_empty_bank_card);
      sKeys.put("layout/layout_empty_debit_card_0", com.briretia.commonbiz.R.layout.layout_empty_debit_card);
      sKeys.put("layout/layout_empty_payment_method_style1_0", com.briretia.commonbiz.R.layout.layout_empty_payment_method_style1);
      sKeys.put("layout/layout_empty_payment_method_style2_0", com.briretia.commonbiz.R.layout.layout_empty_payment_method_style2);
      sKeys.put("layout/layout_empty_sku_0", com.briretia.commonbiz.R.layout.layout_empty_sku);
      sKeys.put("layout/layout_error_sku_0", com.briretia.commonbiz.R.layout.layout_error_sku);
      sKeys.put("layout/layout_favorite_empty_0", com.briretia.commonbiz.R.layout.layout_favorite_empty);
      sKeys.put("layout/layout_history_empty_0", com.briretia.commonbiz.R.layout.layout_history_empty);
      sKeys.put("layout/layout_iqa_scan_stae_0", com.briretia.commonbiz.R.layout.layout_iqa_scan_stae);
      sKeys.put("layout/layout_item_payment_method_assets_style1_0", com.briretia.commonbiz.R.layout.layout_item_payment_method_assets_style1);
      sKeys.put("layout/layout_item_payment_method_assets_style2_0", com.briretia.commonbiz.R.layout.layout_item_payment_method_assets_style2);
      sKeys.put("layout/layout_ivs_change_other_0", com.briretia.commonbiz.R.layout.layout_ivs_change_other);
      sKeys.put("layout/layout_keyboard_frame_0", com.briretia.commonbiz.R.layout.layout_keyboard_frame);
      sKeys.put("layout/layout_kyc_tip_0", com.briretia.commonbiz.R.layout.layout_kyc_tip);
      sKeys.put("layout/layout_load_failed_0", com.briretia.commonbiz.R.layout.layout_load_failed);
      sKeys.put("layout/layout_loading_merchant_web_0", com.briretia.commonbiz.R.layout.layout_loading_merchant_web);
      sKeys.put("layout/layout_merchant_home_page_bottom_view_0", com.briretia.commonbiz.R.layout.layout_merchant_home_page_bottom_view);
      sKeys.put("layout/layout_new_payment_method_0", com.briretia.commonbiz.R.layout.layout_new_payment_method);
      sKeys.put("layout/layout_no_net_connection_0", com.briretia.commonbiz.R.layout.layout_no_net_connection);
      sKeys.put("layout/layout_ocr_id_type_column_0", com.briretia.commonbiz.R.layout.layout_ocr_id_type_column);
      sKeys.put("layout/layout_order_info_0", com.briretia.commonbiz.R.layout.layout_order_info);
      sKeys.put("layout/layout_overdue_repayment_bill_detail_0", com.briretia.commonbiz.R.layout.layout_overdue_repayment_bill_detail);
      sKeys.put("layout/layout_payment_code_place_holder_0", com.briretia.commonbiz.R.layout.layout_payment_code_place_holder);
      sKeys.put("layout/layout_payment_code_tips_0", com.briretia.commonbiz.R.layout.layout_payment_code_tips);
      sKeys.put("layout/layout_payment_success_0", com.briretia.commonbiz.R.layout.layout_payment_success);
      sKeys.put("layout/layout_payment_successful_points_0", com.briretia.commonbiz.R.layout.layout_payment_successful_points);
      sKeys.put("layout/layout_payment_successful_simple_points_0", com.briretia.commonbiz.R.layout.layout_payment_successful_simple_points);
      sKeys.put("layout/layout_prepayment_success_note_0", com.briretia.commonbiz.R.layout.layout_prepayment_success_note);
      sKeys.put("layout/layout_qr_action_group_0", com.briretia.commonbiz.R.layout.layout_qr_action_group);
      sKeys.put("layout/layout_qr_header_group_0", com.briretia.commonbiz.R.layout.layout_qr_header_group);
      sKeys.put("layout/layout_qr_scan_guide_0", com.briretia.commonbiz.R.layout.layout_qr_scan_guide);
      sKeys.put("layout/layout_reco_inspiration_skeleton_0", com.briretia.commonbiz.R.layout.layout_reco_inspiration_skeleton);
      sKeys.put("layout/layout_resend_text_0", com.briretia.commonbiz.R.layout.layout_resend_text);
      sKeys.put("layout/layout_set_card_as_primary_0", com.briretia.commonbiz.R.layout.layout_set_card_as_primary);
      sKeys.put("layout/layout_setting_item_0", com.briretia.commonbiz.R.layout.layout_setting_item);
      sKeys.put("layout/layout_skeleton_loading_search_item_0", com.briretia.commonbiz.R.layout.layout_skeleton_loading_search_item);
      sKeys.put("layout/layout_skeleton_loading_search_result_0", com.briretia.commonbiz.R.layout.layout_skeleton_loading_search_result);
      sKeys.put("layout/layout_skeleton_merchant_homepage_v2_0", com.briretia.commonbiz.R.layout.layout_skeleton_merchant_homepage_v2);
      sKeys.put("layout/layout_webview_bottom_0", com.briretia.commonbiz.R.layout.layout_webview_bottom);
      sKeys.put("layout/merchant_home_page_top_content_0", com.briretia.commonbiz.R.layout.merchant_home_page_top_content);
      sKeys.put("layout/popup_card_qr_guide_0", com.briretia.commonbiz.R.layout.popup_card_qr_guide);
      // Last of the 204 keys, matching local id 204 in layoutIdsByResId and case 204 in
      // getMerchantBinding. A layout added to the mapper needs one more key here in the same tag
      // form, or getLayoutId will return 0 for its tag.
      sKeys.put("layout/view_id_card_layout_0", com.briretia.commonbiz.R.layout.view_id_card_layout);
    }
  }
}
