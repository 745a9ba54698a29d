/*
 * Tests AccountRepository over an internal database in app storage and an optional external one on
 * shared storage. Each test resets the singleton and chooses, through repository, whether the
 * external database may be used. raw reads columns straight from a database file, so stored values
 * such as encrypted passwords are checked beneath the repository. Some tests fill one database
 * through the data sources before the repository exists, to show how it syncs and merges the two.
 */
package com.valmelor.sdk.plugin.base.data

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Environment
import com.valmelor.sdk.internal.Encipher
import com.valmelor.sdk.plugin.PluginTestBase
import com.valmelor.sdk.plugin.base.data.database.ExternalAccountDatabase
import com.valmelor.sdk.plugin.base.data.database.InternalAccountDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class AccountRepositoryTest : PluginTestBase() {
    /**
     * The paths are getters because app is read afresh for every test.
     */
    private val internalDb get() = app.getDatabasePath("xk_accounts.db").path
    private val externalDb get() = File(Environment.getExternalStorageDirectory(), "XKSDK/sdk3.bin").path

    /** getInstance() keeps one repository per process: each test gets one on its own databases. */
    @Before
    @After
    fun resetRepository() =
        AccountRepository::class.java.getDeclaredField("sInstance").run { isAccessible = true; set(null, null) }

    /** On Android 11+ the external database needs a target SDK below R, and the storage permission. */
    private fun repository(external: Boolean = false, granted: Boolean = true): AccountRepository {
        // Target SDK Q lets the external database be used and 34 keeps it off. The storage
        // permissions are granted only when granted is true.
        app.applicationInfo.targetSdkVersion = if (external) Build.VERSION_CODES.Q else 34
        if (granted) shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        return AccountRepository.getInstance()
    }

    private fun account(uid: String, pwd: String, time: Long, name: String = "user$uid", avatar: String? = null) =
        AccountRecord(uid, name, pwd, avatar, "game", time)

    private fun login(uid: String, time: Long, session: String = "s$uid", mobile: String? = null) =
        LoginRecord(uid, session, "user$uid", mobile, 1024, time)

    /**
     * Opens the file read-only and collects the first column of each row as strings.
     */
    private fun raw(path: String, sql: String) =
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery(sql, null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        }

    /**
     * Fails the test unless exactly one record has this uid.
     */
    private fun AccountRepository.pwd(uid: String) = getAccountRecords().single { it.uid == uid }.pwd

    @Test
    fun savesAccountsAndLoginRecordsNewestFirstWithEncryptedPasswords() {
        val repo = repository()
        // With true, saveAccountRecord2 writes the given password.
        repo.saveAccountRecord2(account("1", "pw1", 100), true)
        repo.saveAccountRecord2(account("2", "pw2", 200), true)
        repo.saveLoginRecord(login("1", 100))
        repo.saveLoginRecord(login("2", 200))

        // Reads come back newest first by time with passwords decrypted, while the column on disk
        // holds the Encipher.encryptPassword output.
        assertEquals(listOf("2" to "pw2", "1" to "pw1"), repo.getAccountRecords().map { it.uid to it.pwd })
        assertEquals(listOf("2", "1"), repo.getLoginRecords().map { it.uid })
        assertEquals(
            listOf(Encipher.encryptPassword("pw1"), Encipher.encryptPassword("pw2")),
            raw(internalDb, "SELECT pwd FROM logged_user ORDER BY uid")
        )
        // With target SDK 34 the external file is never created.
        assertFalse(File(externalDb).exists())
    }

    // Password rules

    @Test
    fun emptyPasswordIsStoredAsDefaultAndNeverClearsOne() {
        val repo = repository()
        // An empty password is stored as the default string. A later empty password leaves an
        // already saved one in place.
        repo.saveAccountRecord(account("1", "", 1))
        assertEquals("Xksdk520", repo.pwd("1"))
        repo.saveAccountRecord(account("1", "pw", 2))
        repo.saveAccountRecord(account("1", "", 3))
        assertEquals("pw", repo.pwd("1"))
    }

    @Test
    fun withoutUpdatePasswordOnlyAMissingPasswordIsWritten() {
        val repo = repository()
        repo.saveAccountRecord(account("1", "pw", 1))
        // With false a present password is kept, but once deleteAccountPassword has emptied the
        // column the same call writes the new one.
        repo.saveAccountRecord2(account("1", "other", 2), false)
        assertEquals("pw", repo.pwd("1"))
        repo.deleteAccountPassword("1")
        assertEquals(listOf(""), raw(internalDb, "SELECT pwd FROM logged_user"))
        repo.saveAccountRecord2(account("1", "other", 3), false)
        assertEquals("other", repo.pwd("1"))
    }

    @Test
    fun updatesPasswordAndAvatar() {
        val repo = repository()
        repo.saveAccountRecord(account("1", "pw", 1))
        repo.updateAccountPassword("1", "new")
        repo.updateAccountAvatar("1", "a.png")
        // The password and avatar updates leave name, game and time unchanged, and the new
        // password is stored encrypted.
        assertEquals(account("1", "new", 1, avatar = "a.png").toString(), repo.getAccountRecords().single().toString())
        assertEquals(listOf(Encipher.encryptPassword("new")), raw(internalDb, "SELECT pwd FROM logged_user"))
    }

    // Upsert by uid, sessions

    @Test
    fun accountUpsertKeepsNameAndAvatar() {
        val repo = repository()
        repo.saveAccountRecord(account("1", "pw", 1, avatar = "a.png"))
        // Saving uid 1 again updates password, game and time, but keeps the stored name and
        // avatar.
        repo.saveAccountRecord(AccountRecord("1", "renamed", "pw", "b.png", "game2", 2))
        assertEquals(
            AccountRecord("1", "user1", "pw", "a.png", "game2", 2).toString(),
            repo.getAccountRecords().single().toString()
        )
    }

    @Test
    fun loginRecordsUpsertClearSessionAndDeleteAll() {
        val repo = repository()
        repo.saveLoginRecord(login("1", 1))
        // Saving uid 1 again replaces its session. deleteLoginRecordByUserId keeps uid 2's row
        // with an empty session, so 1 (time 3) still precedes 2 (time 2). deleteAllLoginRecords
        // then removes every row.
        repo.saveLoginRecord(login("1", 3, session = "s1b"))
        repo.saveLoginRecord(login("2", 2))
        repo.deleteLoginRecordByUserId("2")
        assertEquals(listOf("1" to "s1b", "2" to ""), repo.getLoginRecords().map { it.uid to it.sessionId })
        repo.deleteAllLoginRecords()
        assertTrue(repo.getLoginRecords().isEmpty())
    }

    // External database, sync and merge

    @Test
    fun externalDatabaseNeedsOldTargetSdkAndPermission() {
        // Without the permission no external file is made, even with target Q. After a reset with
        // the permission granted, the record lands in the external database.
        repository(external = true, granted = false).saveAccountRecord(account("1", "pw", 1))
        assertFalse(File(externalDb).exists())
        resetRepository()
        repository(external = true).saveAccountRecord(account("1", "pw", 2))
        assertEquals(listOf("1"), raw(externalDb, "SELECT uid FROM logged_user"))
    }

    @Test
    fun creatingTheRepositoryCopiesWhatOneDatabaseLacks() {
        // Before the repository exists, each database gets a record the other lacks, and only the
        // external one has a login record.
        InternalAccountDataSource(InternalAccountDatabase(app, "xk_accounts.db")).saveAccountRecord(account("1", "pw", 1))
        val external = ExternalAccountDataSource(ExternalAccountDatabase(app, externalDb))
        external.saveAccountRecord(account("2", "pw", 2))
        external.saveLoginRecord(login("2", 2))
        // The copy on creation finishes in the background, so the test polls until both databases
        // hold accounts 1 and 2 and the internal one has uid 2's login.
        repository(external = true)
        waitFor {
            listOf(internalDb, externalDb).all { raw(it, "SELECT uid FROM logged_user ORDER BY uid") == listOf("1", "2") } &&
                raw(internalDb, "SELECT uid FROM logged_records") == listOf("2")
        }
    }

    @Test
    fun readsMergeBothDatabases() {
        val internal = InternalAccountDataSource(InternalAccountDatabase(app, "xk_accounts.db"))
        internal.saveAccountRecord(account("a", "pa", 100))
        internal.saveLoginRecord(login("a", 100, session = "old"))
        internal.saveLoginRecord(login("b", 50))
        val external = ExternalAccountDataSource(ExternalAccountDatabase(app, externalDb))
        external.saveAccountRecord(account("b", "pb", 300))
        external.saveLoginRecord(login("a", 400, session = "new", mobile = "13800000000"))
        val repo = repository(external = true)

        // Account b (time 300, external) comes before a (time 100, internal), so account lists
        // merge both databases newest first.
        assertEquals(listOf("b", "a"), repo.getAccountRecords().map { it.uid })
        // User records pair each account with its newest login across both databases. a takes
        // session "new" and the mobile from the external time-400 login, and b takes the internal
        // session "sb". Each time is the later of the account and login times: 400 for a, 300 for
        // b.
        assertEquals(
            listOf(
                UserRecord("a", "new", "usera", "pa", "13800000000", null, "game", 400),
                UserRecord("b", "sb", "userb", "pb", null, null, "game", 300)
            ).toString(),
            repo.getUserRecords().toString()
        )
        assertEquals("new", repo.getLastLoginRecord()!!.sessionId)
        // A login saved straight into the internal data source after creation is seen at once, so
        // getLastLoginRecord reads the databases on each call.
        internal.saveLoginRecord(login("c", 500))
        assertEquals("c", repo.getLastLoginRecord()!!.uid)
    }
}
