package ui

/** A screen transition's settings that a host config may give (no member is read yet). */
class AnimationConfig

/** A dialog's look that a host config may give (no member is read yet). */
class DialogStyle
