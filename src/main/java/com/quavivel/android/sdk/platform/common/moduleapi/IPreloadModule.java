/*
 * Defines the preload module. It starts a preload for a meta and a schema with a status listener
 * and clears preloads. It checks whether a schema has a preload, looks up meta by game id or by
 * name, and filters a list against a maximum size and an exclude list.
 */
package com.quavivel.android.sdk.platform.common.moduleapi;

import com.quavivel.android.sdk.platform.api.IPreloadController;
import com.quavivel.android.sdk.platform.api.JoliPreloadStatusListener;

import java.util.List;

import module.Module;
import module.ModuleRegistry;

public interface IPreloadModule extends Module {

    static IPreloadModule get() {
        return ModuleRegistry.getModule(IPreloadModule.class);
    }

    void clearPreload();
    List filterPreloadList(int maxSize, List excludeList);
    IPreloadController getPreloadController();
    void startPreload(IMetaModule.MetaInfo meta, String preSchema, JoliPreloadStatusListener callback);
    IMetaModule.MetaInfo findMetaById(String gameId);
    boolean hasPreload(String schema);
    IMetaModule.MetaInfo findMetaByName(String name);
}
