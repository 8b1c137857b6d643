package com.briretia.commonbiz.network

/** A campaign popup: its name and code (for analytics), its image and up to two image buttons. */
data class CampaignPopup(
    val name: String? = null,
    val code: String? = null,
    val imageUrl: String? = null,
    val buttons: List<CampaignPopupButton>? = null
)

/** A campaign popup's button: what a tap does and its normal (unclick) and pressed (click) images. */
data class CampaignPopupButton(val buttonAction: ButtonAction? = null, val buttonImage: ButtonImage? = null)

data class ButtonImage(val clickUrl: String? = null, val unclickUrl: String? = null)

/** A button's action: its status ("LINK" opens [url]). */
data class ButtonAction(val buttonActionStatus: String? = null, val url: String? = null)
