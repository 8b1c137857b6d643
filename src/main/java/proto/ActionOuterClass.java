/*
 * Lists analytics actions as protobuf enum values, each carrying the number written on the wire
 * and looked up again when an event is decoded.
 */
package proto;

import com.google.protobuf.Internal;

/** The host's analytics actions (the action field of an analytics event), with the values the code names. */
public final class ActionOuterClass {
    private ActionOuterClass() {
    }

    public enum Action implements Internal.EnumLite {
        ATOME_APP_DEBUG(0),
        ButtonClick(1),
        EnterSubPage(2),
        TabSwitch(3),
        TryAgainClick(4),
        StartVerifyClick(5),
        ChooseMethodClick(6),
        CheckMyCardClick(7),
        TermsOfServiceClick(8),
        PrivacyPolicyClick(9),
        CameraAccessAuthResult(10),
        FaceVerifyResult(11),
        IVSVerifyResult(12),
        PasscodeVerifyResult(13),
        BankAccountUnlinkResult(14),
        CampaignDialogDisplay(15),
        CampaignDialogConfirm(16),
        CampaignDialogCancel(17),
        QuavivelEvent(18),
        PaymentMethodExposure(19);

        private final int number;

        Action(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        /**
         * Scans every value and returns the first with this number, or null if no constant has it.
         * For example, forNumber(19) gives PaymentMethodExposure and forNumber(20) gives null, and
         * Event.parseFrom then keeps a null action.
         */
        public static Action forNumber(int number) {
            for (Action a : values()) {
                if (a.number == number) return a;
            }
            return null;
        }
    }
}
