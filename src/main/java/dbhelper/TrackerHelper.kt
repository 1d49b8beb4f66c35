package dbhelper

import androidx.room.DatabaseConfiguration
import androidx.room.RoomOpenHelper
import db.OpenDelegate

/**
 * Room's open callback for AppDatabase: creates, migrates and checks the schema through [delegate]
 * and keeps the identity hash of the version-8 schema in room_master_table.
 */
class TrackerHelper(config: DatabaseConfiguration, delegate: RoomOpenHelper.Delegate) :
    RoomOpenHelper(config, delegate, OpenDelegate.IDENTITY_HASH, OpenDelegate.IDENTITY_HASH)
