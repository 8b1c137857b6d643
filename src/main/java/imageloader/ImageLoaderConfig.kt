package imageloader

/** The image loader's settings that a host config gives (no member is read yet). */
class ImageLoaderConfig
