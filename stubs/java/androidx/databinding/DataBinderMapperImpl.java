/*
 * Each binding is picked by layout id alone, and the root view's tag is never read in this stub;
 * the mapper androidx generates checks that tag and throws when it is absent.
 */
package androidx.databinding;

import android.view.View;
import com.briretia.commonbiz.R;

/**
 * Stand-in for the mapper that the data-binding compiler generates for the app: the binding class of each layout
 * built, by layout id (add a case with each binding class).
 */
class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_main: return new bindings.ActivityMainBinding(component, view);
            case R.layout.activity_joli_box_initial: return new databinding.ActivityJoliBoxInitialBinding(component, view);
            case R.layout.activity_kyc_landing_page: return new databinding.ActivityKycLandingPageBinding(component, view);
            case R.layout.landing_page: return new databinding.LandingPageBinding(component, view);
            case R.layout.layout_web_header: return new databinding.LayoutWebHeaderBinding(component, view);
            case R.layout.activity_challenge_google_captcha: return new databinding.ActivityChallengeGoogleCaptchaBinding(component, view);
            case R.layout.activity_webview: return new bindings.ActivityWebviewBinding(component, view);
            case R.layout.activity_payment_method_multi_type_v1: return new databinding.PaymentMethodTypeBinding(component, view);
            case R.layout.activity_bank_account: return new paymentbinding.ActivityBankAccountBinding(component, view);
            case R.layout.layout_bank_account: return new databinding.LayoutBankAccountBinding(component, view);
            case R.layout.layout_bank_card: return new y2.LayoutBankCardBinding(component, view);
            case R.layout.activity_deals: return new databinding.ActivityDealsBinding(component, view);
            case R.layout.activity_ocr_iqa: return new databinding.ActivityOcrIqaBinding(component, view);
            case R.layout.activity_liveness_new1: return new u2.LivenessBinding(component, view);
            case R.layout.layout_liveness_content: return new u2.LivenessContentBinding(component, view);
            case R.layout.layout_liveness_guide: return new u2.LivenessGuideBinding(component, view);
            case R.layout.layout_kyc_tip: return new u2.KycTipBinding(component, view);
            default: return null;
        }
    }
}
