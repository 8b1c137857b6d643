/*
 * Callback for a database migration, given a context, two SortOrder values and two DatabaseHandle
 * instances; it also reports module info through ModuleInfoSource.
 */
package app.db;

import android.content.Context;

import app.events2.ModuleInfoSource;

import model.SortOrder;

import storage.DatabaseHandle;

public interface MigrationListener extends ModuleInfoSource {
    void onDatabaseMigration(Context context, SortOrder sortOrder, SortOrder sortOrder2, DatabaseHandle database, DatabaseHandle database2);
}
