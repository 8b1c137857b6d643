package com.briretia.core.analytics

import android.os.Parcel
import android.os.Parcelable
import proto.ActionOuterClass.Action
import proto.EventOuterClass
import proto.Page

/** The page an analytics event is reported from, with its sub type and extra page params. */
data class AnalyticsLocation(
    val page: Page.PageName,
    val pageType: String? = null,
    val params: Map<String, String>? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(page.name)
        dest.writeString(pageType)
        dest.writeInt(params?.size ?: -1)
        params?.forEach { (k, v) -> dest.writeString(k); dest.writeString(v) }
    }

    companion object CREATOR : Parcelable.Creator<AnalyticsLocation> {
        override fun createFromParcel(source: Parcel): AnalyticsLocation {
            val page = Page.PageName.valueOf(source.readString()!!)
            val pageType = source.readString()
            val size = source.readInt()
            val params = if (size < 0) null else (0 until size).associate { source.readString()!! to source.readString()!! }
            return AnalyticsLocation(page, pageType, params)
        }

        override fun newArray(size: Int) = arrayOfNulls<AnalyticsLocation>(size)
    }
}

typealias ETLocation = AnalyticsLocation

/** The outcome an event reports: success or failure, with the message and code of a failure. */
data class StatusEvent(
    val status: EventOuterClass.StatusMessage.Status,
    val message: String? = null,
    val code: String? = null
)

typealias EventTracker = AnalyticsTracker

/**
 * Builds the host's analytics events and hands them to the sender the app sets at start; events logged before a
 * sender is set wait in order and go out with the next one. An event without a page of its own carries the page of
 * the screen in front ([setCurrentPage]).
 */
object AnalyticsTracker {
    private val pending = ArrayList<EventOuterClass.Event>()
    private var sender: ((List<EventOuterClass.Event>) -> Unit)? = null

    @Volatile
    private var currentPage: AnalyticsLocation? = null

    fun setCurrentPage(page: AnalyticsLocation?) {
        currentPage = page
    }

    @Synchronized
    fun setSender(sender: (List<EventOuterClass.Event>) -> Unit) {
        this.sender = sender
    }

    fun logAction(
        action: Action,
        extras: Map<String, Any?>? = null,
        status: StatusEvent? = null,
        page: AnalyticsLocation? = currentPage
    ) {
        val params = LinkedHashMap<String, String>()
        page?.params?.let { params.putAll(it) }
        page?.pageType?.let { params["pageType"] = it }
        extras?.forEach { (k, v) -> if (v != null) params[k] = v.toString() }
        val statusMessage = status?.let { EventOuterClass.StatusMessage(it.status, it.message, it.code) }
        val event = EventOuterClass.Event(action, page?.page, params, statusMessage, System.currentTimeMillis())
        val batch: List<EventOuterClass.Event>
        val send: ((List<EventOuterClass.Event>) -> Unit)
        synchronized(this) {
            pending.add(event)
            send = sender ?: return
            batch = ArrayList(pending)
            pending.clear()
        }
        send(batch)
    }
}
