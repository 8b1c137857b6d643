/*
 * Shows a centered campaign popup built from a CampaignPopup, with a main image, up to two image
 * buttons and a close button. onCreate wires the views, and every button or image tap goes through
 * handleAction. handleAction forwards LINK urls to the callback, logs a confirm event and
 * dismisses. onShow logs a display event, and onDismiss logs a cancel event only if confirmed was
 * not set first, so a shown popup is logged as confirmed or as cancelled, not both.
 */
package com.briretia.commonbiz.widget

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.widget.ImageView
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.ButtonAction
import com.briretia.commonbiz.network.CampaignPopup
import com.briretia.commonbiz.network.CampaignPopupButton
import com.briretia.core.analytics.EventTracker
import com.briretia.core.utils.setVisibleIf
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.lxj.xpopup.core.CenterPopupView
import image.AdManager
import proto.ActionOuterClass.Action

/**
 * campaign supplies the images, the buttons, and the name and code sent with each analytics event;
 * onBtnClickListener receives the url of LINK actions.
 */
class CampaignPopupView(
    context: Context,
    private val campaign: CampaignPopup,
    private val onBtnClickListener: (url: String) -> Unit,
) :
    CenterPopupView(context) {
    /**
     * The layout must contain the image, ivBtn1, ivBtn2 and ivClose views that onCreate looks up.
     */
    override fun getImplLayoutId(): Int = R.layout.layout_campaign_popup

    /**
     * Becomes true once any action is handled; onDismiss() logs CampaignDialogCancel only while it is
     * still false, so the close button, which never sets it, counts as a cancel.
     */
    private var confirmed = false

    /**
     * Runs after super.onCreate() so the views looked up below already exist.
     */
    override fun onCreate() {
        super.onCreate()

        // The !! throws at once if the layout has no image view.
        val image = findViewById<ImageView>(R.id.image)!!
        AdManager.load(image, campaign.imageUrl, CenterCrop())

        // The whole image acts as the button only when there is at most one button
        if ((campaign.buttons?.size ?: 0) <= 1) {
            // With no buttons this tap passes a null action, which skips the callback but still
            // logs a confirm and dismisses.
            image.setOnClickListener {
                handleAction(campaign.buttons?.firstOrNull()?.buttonAction)
            }
        }

        // Only indexes 0 and 1 are bound, so a third or later button is never shown, and a missing
        // entry hides its slot.
        findViewById<ImageView>(R.id.ivBtn1).apply {
            bindButton(this, campaign.buttons?.getOrNull(0))
        }

        findViewById<ImageView>(R.id.ivBtn2).apply {
            bindButton(this, campaign.buttons?.getOrNull(1))
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

    }

    override fun onDismiss() {
        super.onDismiss()
        if (!confirmed) {
            EventTracker.logAction(
                Action.CampaignDialogCancel,
                extras = mapOf(
                    "message" to campaign.name,
                    "code" to campaign.code,
                )
            )
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.logAction(
            Action.CampaignDialogDisplay,
            extras = mapOf(
                "message" to campaign.name,
                "code" to campaign.code,
            )
        )
    }

    /**
     * A null button hides the slot and returns before any listener is attached; otherwise the
     * button gets the unclicked image plus click and touch handlers.
     */
    private fun bindButton(btn: ImageView, button: CampaignPopupButton?) {

        btn.setVisibleIf(button != null)

        button ?: return

        btn.setOnClickListener {
            handleAction(button.buttonAction)
        }

        // When buttonImage is null, a null url is passed to AdManager.load.
        AdManager.load(btn, button.buttonImage?.unclickUrl, CenterCrop())

        // Set on each ACTION_DOWN and read by the matching ACTION_UP; it starts empty, so an UP
        // with no earlier DOWN takes the else branch.
        var rect = Rect()

        val buttonImage = button.buttonImage

        // Shows the pressed image while pressed and when released inside the button, the normal one
        // when released outside it
        btn.setOnTouchListener { view, event ->

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The rect is in parent coordinates, so the UP point is shifted by
                    // view.left/top from view-local x/y. Example: view at left 100, width 80;
                    // release at x 90 gives 190, outside 100..180.
                    rect = Rect(view.left, view.top, view.right, view.bottom)
                    AdManager.load(
                        view as ImageView,
                        buttonImage?.clickUrl,
                        CenterCrop()
                    )
                }

                MotionEvent.ACTION_UP -> {
                    if (rect.contains(
                            view.left + event.x.toInt(),
                            view.top + event.y.toInt()
                        )
                    ) {
                        AdManager.load(
                            view as ImageView,
                            buttonImage?.clickUrl,
                            CenterCrop()
                        )
                    } else {
                        AdManager.load(
                            view as ImageView,
                            buttonImage?.unclickUrl,
                            CenterCrop()
                        )
                    }

                }
            }

            // Returning false leaves the event unconsumed, so the click listener still fires on
            // release.
            false
        }

    }

    /**
     * Only a non-null action with status exactly LINK reaches the callback, even when its url is
     * null; any other status is only logged.
     */
    private fun handleAction(action: ButtonAction?) {
        if (action != null && action.buttonActionStatus == "LINK") {
            onBtnClickListener.invoke(action.url ?: "")
        }

        EventTracker.logAction(
            Action.CampaignDialogConfirm,
            extras = mapOf(
                "buttonAction" to action?.buttonActionStatus,
                "message" to campaign.name,
                "code" to campaign.code,
            )
        )
        // Set before dismiss() so the onDismiss() call sees the popup as confirmed.
        confirmed = true
        dismiss()
    }
}
