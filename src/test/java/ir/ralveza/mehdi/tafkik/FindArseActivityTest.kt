/*
 * Tests the screen that reads a UTM point from a file of quoted lines, converts it with the zone
 * held in a spinner and saved preferences, shows latitude,longitude to seven decimals, and offers
 * a geo map intent. Files arrive either as the starting Intent's data or through a content picker.
 * Reading waits on all-files storage access, which the tests grant or withhold through the app-op
 * mode.
 */
package ir.ralveza.mehdi.tafkik

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.Spinner
import app.res2.ViewIds
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** Hands out the MIME type that a content Uri names in its "type" query. */
class TypedContentProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Returns the type query parameter as the MIME type, so one provider can stand for files of
     * any type; the data methods below are inert.
     */
    override fun getType(uri: Uri) = uri.getQueryParameter("type")
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class FindArseActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A header naming X1 and Y1, then the easting, a middle line and the northing, all quoted; the
     * middle line holds non-ASCII characters, so the charset used to write it decides its bytes.
     */
    private val parcel = "\"X1\",\"Y1\"\n\"535000\"\n\"\u062e\u0637\"\n\"3950000\"\n"
    private val formatToast = "قالب فایل صحیح نیست!"

    init {
        // Runs before each test, so access starts granted and only the test that withholds it
        // meets the settings request.
        ShadowEnvironment.addExternalDir("emulated")
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
    }

    private fun allFilesAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)

    private fun file(text: String): Uri {
        // Naming the file by the text's hash gives each distinct content its own file, all with
        // the UP0 extension.
        val file = File(app.cacheDir, "parcel${text.hashCode()}.UP0")
        file.writeBytes(text.toByteArray(charset("Windows-1256")))
        return Uri.fromFile(file)
    }

    private fun start(data: Uri? = null) =
        Robolectric.buildActivity(FindArseActivity::class.java, Intent(Intent.ACTION_VIEW, data)).setup().get()

    private fun pick(activity: Activity, uri: Uri) {
        // Consumes the picker launch, checks that it asks for any content type, and answers it as
        // a user choosing uri.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT to "*/*", picker.action to picker.type)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun pickedFileIsShownAndOpensInMap() {
        val activity = start()
        activity.click("انتخاب فایل")
        pick(activity, file(parcel))
        // The same point as zone 39 in the converter test, so the default zone here is 39.
        assertEquals("35.6932934,51.3868449", activity.textOf(ViewIds.textCoordinate))
        assertEquals(View.VISIBLE, activity.findViewById<View>(ViewIds.goLoc).visibility)
        // The map intent repeats the point as both the geo location and its query.
        activity.click("نمایش روی نقشه")
        val map = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertEquals("geo:35.6932934,51.3868449?q=35.6932934,51.3868449", map.dataString)
    }

    @Test
    fun startingFileIsReadInSavedZone() {
        // commit writes synchronously, so the saved zone is in place before the activity starts.
        app.getSharedPreferences("SurveyAssistantInfo", Context.MODE_PRIVATE).edit().putInt("zone", 38).commit()
        val activity = start(file(parcel))
        // Zone 38's central meridian lies 6° west of zone 39's, so only the longitude moves, from
        // 51.3868449 to 45.3868449, and the spinner shows its first entry.
        assertEquals("35.6932934,45.3868449", activity.textOf(ViewIds.textCoordinate))
        assertEquals(0, activity.findViewById<Spinner>(ViewIds.zone).selectedItemPosition)
    }

    @Test
    fun onlyOctetStreamOrUntypedFilesAreRead() {
        Robolectric.setupContentProvider(TypedContentProvider::class.java, "up0")
        val activity = start()
        // A blank type counts as untyped and is read like octet-stream, while text/plain is
        // refused.
        for (type in listOf("application/octet-stream", " ", "text/plain")) {
            val uri = Uri.parse("content://up0/parcel?type=$type")
            shadowOf(app.contentResolver).registerInputStream(uri, parcel.byteInputStream(charset("Windows-1256")))
            // Clearing the field first stops a leftover result from passing for a fresh read.
            activity.type(ViewIds.textCoordinate to "")
            activity.click("انتخاب فایل")
            pick(activity, uri)
            val read = type != "text/plain"
            assertEquals(read, activity.textOf(ViewIds.textCoordinate).isNotEmpty())
        }
        // The last type, text/plain, left the refusal toast.
        assertEquals("فایل با پسوند UP0. را انتخاب کنید", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun malformedFileGivesFormatToastAndClears() {
        // Bad cases: a header without X1 and Y1, a file that ends before the northing, and a
        // header naming only X1.
        for (text in listOf("\"A\",\"B\"\n\"1\"\n", "\"X1\",\"Y1\"\n\"535000\"\n\"skip\"\n", "\"X1\"\n\"X\"\n\"-\"\n\"Y\"\n")) {
            // Each case starts from the good file, so the checks prove that a bad pick clears the
            // shown point and hides the map button again.
            val activity = start(file(parcel))
            activity.click("انتخاب فایل")
            pick(activity, file(text))
            assertEquals(formatToast, ShadowToast.getTextOfLatestToast())
            assertEquals("", activity.textOf(ViewIds.textCoordinate))
            assertEquals(View.INVISIBLE, activity.findViewById<View>(ViewIds.goLoc).visibility)
        }
    }

    @Test
    fun withoutStorageAccessAsksForIt() {
        // With access withheld, starting the activity opens the all-files access settings for this
        // app instead of reading the file.
        allFilesAccess(AppOpsManager.MODE_IGNORED)
        val uri = file(parcel)
        val activity = start(uri)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.action)
        assertEquals("package:com.example.surveyhelper", settings.dataString)

        // The answer to request 101: a grant reads the starting file, a denial closes the screen.
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(101, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("35.6932934,51.3868449", activity.textOf(ViewIds.textCoordinate))
        // A file picked while access is missing is the one read after the grant.
        allFilesAccess(AppOpsManager.MODE_IGNORED)
        activity.click("انتخاب فایل")
        // Moving the easting from 535000 to 536000, 1 km east, raises the longitude by about
        // 0.011° and lowers the latitude slightly.
        pick(activity, file(parcel.replace("535000", "536000")))
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        activity.onRequestPermissionsResult(101, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("35.6932574,51.3978974", activity.textOf(ViewIds.textCoordinate))
        // A denial shows the storage toast and finishes the activity.
        activity.onRequestPermissionsResult(101, permissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("باید به برنامه اجازه دسترسی به حافظه را بدهید", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun chosenZoneIsSavedAndReadBack() {
        val controller = Robolectric.buildActivity(FindArseActivity::class.java).setup()
        val spinner = controller.get().findViewById<Spinner>(ViewIds.zone)
        // The zone list is fixed at four northern zones and starts on 39 N.
        assertEquals(listOf("38 N", "39 N", "40 N", "41 N"), List(spinner.count) { spinner.getItemAtPosition(it) })
        assertEquals(1, spinner.selectedItemPosition)
        spinner.setSelection(2)
        // Spinner selection callbacks are posted to the main looper, so it is idled before the
        // activity is torn down.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // By the time the activity is destroyed, zone 40 from index 2 has been saved, and a new
        // activity restores that index.
        controller.pause().stop().destroy()
        assertEquals(40, app.getSharedPreferences("SurveyAssistantInfo", Context.MODE_PRIVATE).getInt("zone", 0))
        assertEquals(2, start().findViewById<Spinner>(ViewIds.zone).selectedItemPosition)
    }
}
