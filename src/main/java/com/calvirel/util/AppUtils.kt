/*
 * Gathers helpers that mostly read or write the global AppState and the capture stores. Localized
 * text flows from writeJsonFile, which saves a downloaded strings.json per language, through
 * readJsonFile to getLocaleString. For keys that file lacks, getLocaleString falls back to bundled
 * string resources, and getTimeDifference builds its phrases on top of it. Every endpoint URL is
 * derived from AppState.baseUrl by getAllApi, so the base URL has to be set first. Image helpers
 * rotate, scale and JPEG-encode bitmaps, and the short functions at the end only forward to the
 * older names.
 */
package com.calvirel.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.calvirel.MyApplication
import com.calvirel.R
import com.calvirel.app.AppState
import com.calvirel.data.model.CaptureInfo
import com.calvirel.data.model.CapturedDataStore
import com.calvirel.data.model.CaptureResult
import com.calvirel.data.model.ImageStore
import com.calvirel.data.model.ScanResultStore
import com.calvirel.data.model.ScanSession
import com.calvirel.data.model.LanguageModel
import com.calvirel.repository.CacheRepository
import com.calvirel.ui.NorrilinCaptureActivity
import com.calvirel.ui.DeepLinkActivity
import com.calvirel.ui.HomeActivity
import com.calvirel.util.crypto.EncryptedData
import com.calvirel.util.crypto.KeyStoreEncryptor
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStreamReader
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject

/**
 * Utility class for performing general app related operations.
 */
object AppUtils {
    /**
     * Inputs up to 2,147,483 seconds fit in the Int result; 30 gives 30000.
     */
    @JvmStatic
    fun secondsToMillis(seconds: Int): Int {
        return TimeUnit.SECONDS.toMillis(seconds.toLong()).toInt()
    }

    /**
     * If the image is captured in landscape, then rotate it to portrait for resizing
     *
     * @param src             input bitmap to be rotated
     * @param activity        current application activity
     * @param libraryCropping whether a landscape image should be rotated
     */
    @JvmStatic
    fun rotateIfLandscape(src: Bitmap?, activity: Activity, libraryCropping: Boolean): Bitmap? {
        activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Only landscape images (wider than tall) with libraryCropping set are rotated, a quarter
        // turn clockwise, into a new bitmap, so 4000x3000 becomes 3000x4000. Every other case
        // returns src itself, and compressedBitmap relies on that to decide whether to recycle its
        // input.
        val matrix = Matrix()
        if (src != null && libraryCropping && src.width > src.height) {
            matrix.postRotate(90f)
            return Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
        }
        return src
    }

    @JvmStatic
    fun getCurrentUTCTime(): String {
        // Gives only the time of day, in the default locale's time style but in the UTC zone; no
        // date is included.
        val df = DateFormat.getTimeInstance()
        df.setTimeZone(TimeZone.getTimeZone("UTC"))
        return df.format(Date())
    }


    /**
     * Deletes depth-first, removing a directory's files and subdirectories before the directory
     * itself, because File.delete does not remove a non-empty directory.
     */
    private fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory) {
                val files = fileOrDirectory.listFiles()
                for (i in files.indices) {
                    if (files[i].isDirectory) {
                        deleteRecursive(files[i])
                    } else files[i].delete()
                }
            }
            fileOrDirectory.delete()
        }
    }

    @JvmStatic
    fun deleteIfExists(f: File) {
        if (f.exists()) f.delete()
    }

    @JvmStatic
    fun getDataByType(type: String): ByteArray? {
        // Each fixed type name maps to one field of a store. Any other name is matched
        // case-insensitively against the file names in ScanSession.results, searching from the
        // last entry so the newest matching capture wins; null means no match.
        when (type) {
            "idcard-front" -> {
                return ImageStore.faceBytes
            }

            "idcard-back" -> {
                return ImageStore.signatureBytes
            }

            "selfie" -> {
                return CapturedDataStore.data
            }

            "paperlicence" -> {
                return ScanSession.ResultCache.resultBytes
            }

            "passport" -> {
                return ScanResultStore.backBytes
            }

            "passportvideo" -> {
                return ScanResultStore.faceBytes
            }

            else -> {
                if (ScanSession.results.size > 0) {
                    for (i in ScanSession.results.size - 1 downTo 0) {
                        val captureResult: CaptureResult = ScanSession.results.get(i) as CaptureResult
                        if (type.equals(captureResult.fileName, ignoreCase = true)) return captureResult.imageBytes
                    }
                }
            }
        }
        return null
    }

    @JvmStatic
    fun getFilesDirectory(context: Context): File {
        // readJsonFile and writeJsonFile both place their values_<language> directories under this
        // folder.
        return File(context.getFilesDir().toString() + "/")
    }

    /**
     * Gets the index{position} in the language list from the given string
     */
    @JvmStatic
    fun getIndexFromArray(s: String?): Int {
        // Language codes compare case-insensitively and the first match wins; -1 means the code is
        // not in AppState.languages.
        for (i in AppState.languages.indices) {
            if ((AppState.languages.get(i) as LanguageModel).code.equals(
                    s,
                    ignoreCase = true
                )
            ) return i
        }
        return -1
    }

    @JvmStatic
    fun getLocaleString(key: String?): String? {
        // Looks first in the downloaded strings.json for AppState.language, then in the app's
        // string resources resolved for that language. Any exception is reported and yields null,
        // including a key with no resource, where getIdentifier gives 0 and getString throws.
        val stringsJson: String? = readJsonFile(AppState.language)
        try {
            if (stringsJson != null && !stringsJson.isEmpty()) {
                val json = JSONObject(stringsJson)
                val json1 = json
                if (json1.has(key)) {
                    return json1.getString(key)
                } else {
                    // A Resources instance built with the language's locale makes getString pick
                    // the matching language resources instead of the device language.
                    var configuration: Configuration =
                        MyApplication.appInstance.getResources().getConfiguration()
                    configuration.locale = Locale(AppState.language)
                    val resources = Resources(
                        MyApplication.appInstance.getAssets(),
                        MyApplication.appInstance.getResources().getDisplayMetrics(),
                        configuration
                    )

                    return resources.getString(
                        resources.getIdentifier(
                            key,
                            "string",
                            MyApplication.appInstance.getPackageName()
                        )
                    )
                }
            } else {
                // readJsonFile returns an empty string when no file exists for the language, so in
                // that case this branch serves every key from resources.
                var configuration: Configuration =
                    MyApplication.appInstance.getResources().getConfiguration()
                configuration.locale = Locale(AppState.language)
                val resources = Resources(
                    MyApplication.appInstance.getAssets(),
                    MyApplication.appInstance.getResources().getDisplayMetrics(),
                    configuration
                )

                var resId: Int = resources.getIdentifier(
                    key,
                    "string",
                    MyApplication.appInstance.getPackageName()
                )
                val str = resources.getString(resId)
                return str
            }
        } catch (e: Exception) {
            AppLog.reportException(e)
            return null
        }
    }

    /**
     * Returns drawableBytes after converting to JPEG
     *
     * @return drawableBytes
     */
    @JvmStatic
    fun compressedBitmap(imageBitmap: Bitmap?): ByteArray {
        // Rotation always runs with cropping on, so landscape input is encoded as portrait.
        val tempBitmap = rotateIfLandscape(imageBitmap, HomeActivity.instance, true)
        // When rotation made a new bitmap the original is recycled, so callers must not use
        // imageBitmap afterwards.
        if (imageBitmap != null && imageBitmap != tempBitmap) imageBitmap.recycle()
        val bos = ByteArrayOutputStream()
        // Quality 100 keeps the most detail the JPEG encoder allows.
        tempBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        return bos.toByteArray()
    }

    /**
     * Returns the font of the app
     *
     * @return Typeface type
     */
    @JvmStatic
    fun getAppFont(context: Context): Typeface? {
        return ResourcesCompat.getFont(
            context,
            R.font.idpal_opensans_semi_bold
        )
    }

    @JvmStatic
    fun getTimeDifference(start: Long, end: Long): String? {
        // Values below 10^12 are taken as seconds and scaled to milliseconds. A 10-digit seconds
        // value gains three zeros, while a 13-digit millisecond value passes through unchanged.
        val startLong: Long = if (start < 1000000000000L) start * 1000 else start
        // A start later than end, or a start that is not positive, gives null.
        if (startLong <= end && startLong > 0) {
            val difference = end - startLong // difference in milliseconds

            // The buckets run under 1 s, under 2 min, under 50 min as whole minutes, under 90 min,
            // under 24 h as whole hours, under 48 h, then whole days. For example, 9,000,000 ms is
            // 150 min and reports 2 hours, because the division truncates 2.5.
            if (difference < 1000) {
                return getLocaleString("idpal_just_now")
            } else if (difference < 2 * 60000) {
                return getLocaleString("idpal_a_minute_ago") as String?
            } else if (difference < 50 * 60000) {
                val minutes = difference / (1000 * 60)

                // The minute, hour and day templates must hold a format specifier that accepts a
                // Long.
                return String.format(
                    getLocaleString("idpal_minute_ago")!!,
                    minutes
                )
            } else if (difference < 90 * 60000) {
                return getLocaleString("idpal_an_hour_ago") as String?
            } else if (difference < 24 * 3600000) {
                val hours = difference / (1000 * 60 * 60)

                return String.format(
                    getLocaleString("idpal_hour_ago")!!,
                    hours
                )
            } else if (difference < 48 * 3600000) {
                return getLocaleString("idpal_yesterday") as String?
            } else {
                val days = difference / (1000 * 60 * 60 * 24)

                return String.format(getLocaleString("idpal_days_ago")!!, days)
            }
        } else {
            return null
        }
    }

    @JvmStatic
    fun getCurrentFragment(activity: Activity, screen: Int): Fragment? {
        try {
            val fragmentManager: FragmentManager
            // Screen 0 uses HomeActivity and 2 uses DeepLinkActivity. Anything else casts the
            // activity to NorrilinCaptureActivity, and a failed cast is caught and returns null.
            if (screen == 0 && HomeActivity.instance != null) {
                fragmentManager = HomeActivity.instance.supportFragmentManager
            } else if (screen == 2 && DeepLinkActivity.instance != null) {
                fragmentManager = DeepLinkActivity.instance.supportFragmentManager
            } else {
                fragmentManager = (activity as NorrilinCaptureActivity).supportFragmentManager
            }
            var fragments: MutableList<Fragment?>? = fragmentManager.getFragments()
            if (fragments != null) {
                for (fragment in fragments) {
                    // Returns the first added fragment whose tag is present and is not
                    // SettingsFragment, in the order the FragmentManager lists them; untagged
                    // fragments are skipped.
                    if (fragment != null && fragment.isAdded() && fragment.getTag() != null && !fragment.getTag()
                            .equals("SettingsFragment", ignoreCase = true)
                    ) {
                        return fragment
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.reportException(e)
        }
        return null
    }

    @JvmStatic
    fun markAllVisibleDisabledFields() {
        // Sets isEnabled to true on every CaptureInfo in AppState.captureInfos, whatever its
        // current state.
        if (AppState.captureInfos.size > 0) {
            for (i in 0..<AppState.captureInfos.size) {
                (AppState.captureInfos.get(i) as CaptureInfo).isEnabled = true
            }
        }
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // The content view's window token identifies the window whose keyboard is dismissed; 0
        // passes no hide flags.
        val view = activity.findViewById<View>(android.R.id.content)
        if (view != null) {
            val inputManager = activity.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }

    @JvmStatic
    fun hasMultipleTasks(activity: Context?): Boolean {
        var count = 0
        // Tasks are counted through HomeActivity.instance, so that activity must exist. The result
        // is true for zero tasks as well as for two or more.
        val manager =
            HomeActivity.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks: MutableList<ActivityManager.AppTask?> = manager.appTasks
        for (info in tasks) {
            ++count
        }
        return count != 1
    }

    /**
     * Verify string should be json format or not
     *
     * @return boolean value
     */
    @JvmStatic
    fun isJSONValid(json: String?): Boolean {
        try {
            // Only text that parses as a JSON object counts; a top-level array or a bare value
            // fails.
            JSONObject(json!!)
            return true
        } catch (ex: JSONException) {
            return false
        }
    }

    /**
     * Gets JSON format translations for the given language
     *
     * @param language
     * @return translations as a JSON string, empty if none are stored
     */
    @JvmStatic
    fun readJsonFile(language: String?): String? {
        var jsonString = ""
        try {
            // Reads files/values_<language>/strings.json, the layout that writeJsonFile creates.
            val dir: File = File(getFilesDirectory(MyApplication.appInstance).absolutePath + "/values_" + language)
            if (dir.isDirectory) {
                val file: FileInputStream =
                    FileInputStream(File(dir.toString() + "/strings.json"))
                //reading json and storing to string variable
                val inputStreamReader = InputStreamReader(file)
                val bufferedReader: BufferedReader = BufferedReader(inputStreamReader)
                val stringBuilder: StringBuilder = StringBuilder()
                var line: String? = null
                // Lines are appended without separators, which JSON parsing tolerates because line
                // breaks there are only whitespace.
                while ((bufferedReader.readLine().also { line = it }) != null) {
                    stringBuilder.append(line)
                }
                file.close()
                jsonString = stringBuilder.toString()
            }
        } catch (e: Exception) {
            AppLog.reportException(e)
        }
        // An empty string means there was no directory for the language or a read error occurred,
        // and getLocaleString treats it as having no downloaded translations.
        return jsonString
    }

    @JvmStatic
    fun applyRegex(value: String, pattern: String): Boolean {
        try {
            // matches needs the whole value to fit the pattern. An empty pattern accepts
            // everything, and an invalid pattern is reported and also accepts.
            if (!pattern.isEmpty()) return value.matches(pattern.toRegex())
            return true
        } catch (e: Exception) {
            AppLog.reportException(e)
        }
        return true
    }

    @JvmStatic
    fun onBackPressed(activity: Activity) {
        // Looks only at HomeActivity's fragments (screen 0).
        val navHostFragment = getCurrentFragment(activity, 0)
        if (navHostFragment != null) {
            val ft = HomeActivity.instance.supportFragmentManager.beginTransaction()
            // Detach and re-attach the current fragment
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // With reordering off, the detach and the attach both take effect in order rather
                // than being merged, so the fragment's view is torn down and rebuilt.
                ft.setReorderingAllowed(false)
            }
            ft.detach(navHostFragment)
            ft.attach(navHostFragment)
            ft.commit()
        }
    }

    @JvmStatic
    fun getScaledBitmap(bitmap: Bitmap): Bitmap? {
        try {
            // The longer side is set to AppState.targetSize, and the other side keeps the aspect
            // ratio, capped at the bitmap's own size. With targetSize 1200, 1000x2000 becomes
            // 600x1200, 2000x1000 becomes 1200x600, and a square becomes targetSize on both sides.
            val aspectRatio = bitmap.width / bitmap.height.toFloat()
            val maxPixel = AppState.targetSize
            val width: Float
            val height: Float
            if (bitmap.width < bitmap.height) {
                width = min((maxPixel * aspectRatio), bitmap.width.toFloat())
                height = maxPixel.toFloat()
            } else if (bitmap.width > bitmap.height) {
                width = maxPixel.toFloat()
                height = min((maxPixel / aspectRatio), bitmap.height.toFloat())
            } else {
                width = maxPixel.toFloat()
                height = maxPixel.toFloat()
            }
            val width1 = width.toInt()
            val height1 = height.toInt()
            return Bitmap.createScaledBitmap(bitmap, width1, height1, false)
        } catch (e: Exception) {
            AppLog.reportException(e)
        }
        return null
    }

    @JvmStatic
    fun getBaseUrl(cacheRepository: CacheRepository?) {
        // Encrypts AppState.baseUrl with KeyStoreEncryptor into an EncryptedData keyed
        // idpal_base_url and puts it into AppState.localizedMessages. When a repository is given,
        // it also persists the whole map.
        val data: EncryptedData = EncryptedData()
        data.key = "idpal_base_url"
        val encryption: KeyStoreEncryptor = KeyStoreEncryptor()
        try {
            encryption.encrypt(data, AppState.baseUrl)
            AppState.localizedMessages["idpal_base_url"] = data
            if (cacheRepository != null) cacheRepository.setLocalizedMessages(AppState.localizedMessages)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun getAllApi() {
        // AppState.baseUrl is joined without a separator, so it must end with a slash. Every
        // endpoint below shares this prefix, and calling this again after the base URL changes
        // rebuilds them all.
        val apiPrefix: String = AppState.baseUrl + "3.0.0/api/"
        AppState.appDownloadLinkDetailsUrl = apiPrefix + "appDownloadLinkDetails"
        AppState.appDetailsUrl = apiPrefix + "getAppDetails"
        AppState.uploadLimitCountUrl = apiPrefix + "uploadlimitcount"
        AppState.companyCustomDataUrl = apiPrefix + "getcompanycustomdata"
        AppState.sessionUrl = apiPrefix + "getSession"
        AppState.profilesListUrl = apiPrefix + "profiles-list"
        AppState.preferenceDetailsUrl = apiPrefix + "preference-details"
        AppState.checkSdkLicenseUrl = apiPrefix + "checkSDKLicense"
        AppState.submissionStatusUrl = apiPrefix + "getSubmissionStatus"
        AppState.uploadUrl = apiPrefix + "upload"
        AppState.additionalUploadUrl = apiPrefix + "upload/additional"
        AppState.uploadNorrilinDocumentUrl = apiPrefix + "uploadNorrilinDocument"
        AppState.submissionIdUrl = apiPrefix + "getSubmissionID"
        AppState.firebaseTokensUrl = apiPrefix + "firebase-tokens"
        AppState.capturedSubmissionDocumentsUrl = apiPrefix + "captured-submission-documents"
        AppState.trackApplicationProcessUrl = apiPrefix + "trackApplicationProcess"
        AppState.dictionaryVersionsUrl = apiPrefix + "dictionary/versions"
        AppState.dictionariesUrl = apiPrefix + "dictionaries"
        AppState.dictionaryLanguagesUrl = apiPrefix + "dictionary/languages"
        AppState.ocrDetailsUrl = apiPrefix + "submission/ocr/details"
    }

    @JvmStatic
    fun writeJsonFile(context: Context, language: String, dataObj: JSONObject) {
        try {
            val dir: File = File(getFilesDirectory(context).absolutePath + "/values_" + language)
            if (dir.isDirectory) deleteRecursive(dir)
            // Any existing folder for the language is removed first, so the new strings.json fully
            // replaces the old one.
            if (!dir.exists()) dir.mkdir()

            val f: File = File(dir, "strings.json")
            if (!f.exists()) f.createNewFile()
            // FileWriter uses the platform default charset, which is UTF-8 on Android.
            val out: BufferedWriter = BufferedWriter(FileWriter(f))
            out.write(dataObj.toString())
            out.close()
        } catch (e: Exception) {
            AppLog.reportException(e)
        }
    }

    // The names callers use for the functions above.

    // Kotlin callers take the text as a non-null String; a missing key gives "" (as CameraFragment
    // does with getLocaleString).
    @JvmStatic
    fun getLocalizedString(key: String?): String = getLocaleString(key) ?: ""

    @JvmStatic
    fun localizedString(key: String?): String? = getLocaleString(key)

    @JvmStatic
    fun getValue(key: String?): String? = getLocaleString(key)

    @JvmStatic
    fun currentUtcTime(): String = getCurrentUTCTime()

    @JvmStatic
    fun compressToJpeg(imageBitmap: Bitmap?): ByteArray = compressedBitmap(imageBitmap)

    /**
     * A null bitmap returns null without calling getScaledBitmap.
     */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap?): Bitmap? = if (bitmap == null) null else getScaledBitmap(bitmap)

    @JvmStatic
    fun findLanguageIndex(code: String?): Int = getIndexFromArray(code)

    @JvmStatic
    fun formatRelativeTime(start: Long, end: Long): String? = getTimeDifference(start, end)

    @JvmStatic
    fun isValidJson(json: String?): Boolean = isJSONValid(json)

    @JvmStatic
    fun matchesPattern(value: String, pattern: String): Boolean = applyRegex(value, pattern)

    @JvmStatic
    fun markAllItems() = markAllVisibleDisabledFields()

    @JvmStatic
    fun replaceHomeFragment(activity: Activity) = onBackPressed(activity)

    @JvmStatic
    fun writeStringsJson(context: Context, language: String, dataObj: JSONObject) = writeJsonFile(context, language, dataObj)

    /** Stores the current base URL, encrypted, in the cache. */
    @JvmStatic
    fun initBaseUrl(cacheRepository: CacheRepository?) = getBaseUrl(cacheRepository)

    /** Rebuilds every endpoint URL from the current base URL. */
    @JvmStatic
    fun initApiUrls() = getAllApi()

    /**
     * The endpoint URLs are built from the current base URL before the session is requested. A
     * later Start screen (start over) finds the base URL cleared by the app-details reset, and
     * keeps the URLs built before.
     */
    @JvmStatic
    fun prepareSession() { if (!AppState.baseUrl.isNullOrEmpty()) getAllApi() }

    @JvmStatic
    fun isAppInForeground(context: Context): Boolean = !DeviceUtils.isAppInBackground(context)
}
