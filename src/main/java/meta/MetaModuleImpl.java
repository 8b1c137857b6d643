package meta;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.ISchemaModule;

import java.io.File;

import app.archive.FileUtil;
import launch.LaunchContext;
import packages.MetaPackageManager;

/**
 * Game meta: the copy kept beside the local package (meta.json, written by
 * MetaPackageManager.saveLocalMeta), or a fresh one from the platform's loading-data endpoint.
 */
public class MetaModuleImpl implements IMetaModule {

    /** Requests the meta off the calling thread; the result's data is a MetaInfo. */
    @Override
    public void fetchMeta(LaunchContext ctx, ISchemaModule.SchemaInfo schema, JoliCallback completionAction) {
        MetaPackageManager.getMetaInfoAsync(schema.getMpId(), schema.getJoliSource(), completionAction);
    }

    /**
     * The local meta of the given game: META_NOT_FOUND without a meta.json, META_PARSE_FAILED when
     * it does not parse; else success with the MetaInfo.
     */
    @Override
    public JoliResult validateMeta(String mpId) {
        File metaFile = MetaPackageManager.getLocalMetaFile(mpId);
        if (!metaFile.exists()) {
            MetaError error = MetaError.META_NOT_FOUND;
            return JoliResult.fail(error.getCode(), error.getMsg(), null);
        }
        try {
            MetaInfo meta = MetaInfo.parseFromString(FileUtil.readString(metaFile));
            if (meta != null) {
                return JoliResult.success(meta);
            }
        } catch (Exception e) {
            // unreadable file: reported as a parse failure below
        }
        MetaError error = MetaError.META_PARSE_FAILED;
        return JoliResult.fail(error.getCode(), error.getMsg(), null);
    }
}
