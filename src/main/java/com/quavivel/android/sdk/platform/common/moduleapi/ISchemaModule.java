/*
 * Defines the module that parses a schema string into a JoliResult, together with SchemaInfo, the
 * parsed form of a launch schema. SchemaInfo keeps the url, mp id, source text, orientation, type
 * and display flags given at construction. On first use it parses the source text into a
 * JoliSource, and scene and sub-scene are read from that source's payload.
 */
package com.quavivel.android.sdk.platform.common.moduleapi;

import com.quavivel.android.sdk.platform.api.core.JoliResult;

import module.Module;
import module.ModuleRegistry;
import source.JoliSource;

public interface ISchemaModule extends Module {
    static ISchemaModule get() {
        return ModuleRegistry.getModule(ISchemaModule.class);
    }

    JoliResult parseSchema(String newSchema);

    /**
     * Constructor values are stored as given; only parsedSource changes after construction.
     */
    public static class SchemaInfo {
        private final String quavivelUrl;
        private final String mpId;
        private final String joliSource;
        private final String orientation;
        private final boolean transparent;
        private final String type;
        private final boolean scene;
        private final boolean displayCapsuleButton;


        private JoliSource parsedSource = null;


        public SchemaInfo(String quavivelUrl, String mpId, String joliSource,
                          String orientation, boolean transparent, String type, boolean scene,
                          boolean displayCapsuleButton) {
            this.quavivelUrl = quavivelUrl;
            this.mpId = mpId;
            this.joliSource = joliSource;
            this.orientation = orientation;
            this.transparent = transparent;
            this.type = type;
            this.scene = scene;
            this.displayCapsuleButton = displayCapsuleButton;
        }

        public String getJoliSource() {
            return joliSource;
        }

        public JoliSource getParsedSource() {
            // Parsed on the first call and cached after that. The check isn't synchronized, so
            // first calls from several threads at once may each parse.
            if (parsedSource == null) {
                parsedSource = JoliSource.of(joliSource);
            }
            return parsedSource;
        }

        public String getQuavivelUrl() {
            return quavivelUrl;
        }

        public String getMpId() {
            return mpId;
        }

        public String getType() {
            return type;
        }

        public String getOrientation() {
            return orientation;
        }

        /**
         * Read from the parsed source's payload under "__scene"; optString gives an empty string
         * when the key is absent. getSubScene works the same way with "__subScene".
         */
        public String getScene() {
            return getParsedSource().getPayload().optString("__scene");
        }

        /**
         * Boxes the primitive flag, so the result is never null.
         */
        public Boolean getDisplayCapsuleButton() {
            return displayCapsuleButton;
        }

        public String getSubScene() {
            return getParsedSource().getPayload().optString("__subScene");
        }

        /** "transparent" when the schema asks for a transparent container (its __transparent flag), else "normal". */
        public String getDisplayMode() {
            return transparent ? "transparent" : "normal";
        }

        public boolean isMiniApp() {
            // Matches "miniApp" exactly and case-sensitively; a null type throws
            // NullPointerException.
            return type.equals("miniApp");
        }

        /**
         * Equality uses only quavivelUrl, mpId and joliSource, and all three must be non-null.
         * Schemas that differ only in type, transparent, scene or displayCapsuleButton are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            SchemaInfo that = (SchemaInfo) obj;

            if (!quavivelUrl.equals(that.quavivelUrl)) return false;
            if (!mpId.equals(that.mpId)) return false;
            return joliSource.equals(that.joliSource);
        }

        @Override
        public int hashCode() {
            // Combines the same three fields as equals with the multiplier 31, so equal schemas
            // hash alike; a null field throws here as well.
            int result = quavivelUrl.hashCode();
            result = 31 * result + mpId.hashCode();
            result = 31 * result + joliSource.hashCode();
            return result;
        }

        @Override
        public String toString() {
            // Shows only the url, the mp id and the source text.
            return "SchemaInfo{" +
                    "quavivelURL='" + quavivelUrl + '\'' +
                    ", mpId='" + mpId + '\'' +
                    ", joliSource='" + joliSource + '\'' +
                    '}';
        }
    }
}
