package picker

/** The items a picker wheel shows: how many there are and each one (the wheel shows an item's text). */
interface PickerAdapter<T> {
    fun getItemsCount(): Int

    fun getItem(index: Int): T
}
