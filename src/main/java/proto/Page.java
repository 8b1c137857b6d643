/*
 * Lists analytics page names as protobuf enum values with their wire numbers, used to encode an
 * event's page and to look it up again when decoding.
 */
package proto;

import com.google.protobuf.Internal;

/** The host's analytics page names, with the values the code names. */
public final class Page {
    private Page() {
    }

    public enum PageName implements Internal.EnumLite {
        DealsList(1),
        KYCLanding(2),
        TakeIdPhoto(3),
        FacialVerification(4),
        IVSFacialVerification(5),
        ChoosePaymentMethod(6),
        ManageCard(7),
        ManageAccount(8),
        QuavivelLoading(9);

        private final int number;

        PageName(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        /**
         * Scans every value. A number with no constant, such as 0, gives null, and Event.parseFrom
         * then leaves the page unset.
         */
        public static PageName forNumber(int number) {
            for (PageName p : values()) {
                if (p.number == number) return p;
            }
            return null;
        }
    }
}
