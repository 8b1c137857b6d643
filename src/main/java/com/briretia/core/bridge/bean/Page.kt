package com.briretia.core.bridge.bean

import android.os.Parcel
import android.os.Parcelable

/** How a flow page is opened: an app screen by its route, a Flutter page by its name, or a web page screen by its route. */
enum class RouterType { Native, Flutter, WebView }

/** A flow node: a step (or sub-step) the user goes through, or a switcher choosing among its branches. */
enum class NodeType { StepNode, SubStepNode, SwitcherNode }

/**
 * One page of a flow as the server describes it: its route or page name ([path]) and how it is opened, its node type
 * and branches, whether it counts in the flow's progress, and for web pages their URL, title and parameters.
 */
data class Page(
    val path: String,
    val routerType: RouterType,
    val nodeType: NodeType = NodeType.StepNode,
    val countsInProgress: Boolean = true,
    val branches: List<String> = emptyList(),
    val url: String? = null,
    val title: String? = null,
    val params: String? = null,
) : Parcelable, java.io.Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(routerType.name)
        dest.writeString(nodeType.name)
        dest.writeInt(if (countsInProgress) 1 else 0)
        dest.writeStringList(branches)
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(params)
    }

    companion object CREATOR : Parcelable.Creator<Page> {
        override fun createFromParcel(source: Parcel) = Page(
            source.readString()!!, RouterType.valueOf(source.readString()!!), NodeType.valueOf(source.readString()!!),
            source.readInt() == 1, source.createStringArrayList()!!, source.readString(), source.readString(), source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Page>(size)
    }
}
