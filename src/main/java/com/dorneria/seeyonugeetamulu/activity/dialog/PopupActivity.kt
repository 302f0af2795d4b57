/*
 * Shows a centered, dialog-sized window that reports the installed version, an update status line
 * and a list of tappable links to other apps. onCreate inflates the layout and shrinks the window
 * to a fraction of the display. It then fills three areas in turn: the version text from the
 * package manager, the string returned by CheckUpdatesUtil, and one row per HTML anchor from
 * appLinks, built by displayAppLinks. Nothing is stored between calls; both getters rebuild their
 * values each time they are read.
 */
package com.dorneria.seeyonugeetamulu.activity.dialog

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.NameNotFoundException
import android.graphics.Color
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.text.Html.FROM_HTML_MODE_LEGACY
import android.text.Html.fromHtml
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.DisplayMetrics
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorneria.seeyonugeetamulu.activity.R
import com.dorneria.seeyonugeetamulu.media.CheckUpdatesUtil
import com.dorneria.seeyonugeetamulu.setup.Constants

class PopupActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popup)
        val popUpView = findViewById<ConstraintLayout>(R.id.popup_layout)

        // The display size in pixels sets the window size below; on a 1080x1920 screen the window
        // becomes 756 wide by 1152 tall.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels

        window.setLayout((width * .7).toInt(), (height * .6).toInt())

        val params = window.attributes
        params.gravity = Gravity.CENTER
        params.x = 0
        // With CENTER gravity, x and y are offsets from the center, so y = -20 nudges the window
        // 20 pixels up.
        params.y = -20

        window.attributes = params

        val versionInfo = popUpView.findViewById<TextView>(R.id.app_info)
        versionInfo.text = version

        val checkUpdateInfoView = findViewById<TextView>(R.id.check_update_info)
        checkUpdateInfoView.text = CheckUpdatesUtil().checkForUpdates()

        val appLinksLinearLayout = findViewById<LinearLayout>(R.id.other_app_links_list)
        // Each entry yields one row, added in list order.
        val appLinkList: List<String> = appLinks
        for (appLink in appLinkList) {
            displayAppLinks(appLinksLinearLayout, appLink)
        }
    }

    /**
     * Builds one white, centered, clickable row from an HTML anchor string. LinkMovementMethod is
     * what lets a tap on the parsed anchor open its target. When ll is null, the row is built but
     * never shown.
     */
    private fun displayAppLinks(ll: LinearLayout?, appLink: String) {
        val info = TextView(this)
        info.movementMethod = LinkMovementMethod.getInstance()
        Linkify.addLinks(info, Linkify.WEB_URLS)
        info.setClickable(true)
        info.setLinkTextColor(Color.WHITE)
        info.setTextColor(Color.WHITE)
        info.textSize = 18f
        info.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        info.gravity = Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL
        info.setPadding(20, 10, 20, 10)
        // API 24 and later take the mode flag; older releases only offer the one-argument form.
        if (SDK_INT >= Build.VERSION_CODES.N) {
            info.text = fromHtml(appLink, FROM_HTML_MODE_LEGACY)
        } else {
            info.text = fromHtml(appLink)
        }
        ll?.addView(info)
    }

    /**
     * A new list of four anchor strings is made on every read.
     */
    private val appLinks: List<String>
        get() {
            val appLinks: MutableList<String> = ArrayList()
            appLinks.add(
                "<a href=\"https://play.google.com/store/apps/details?id=" +
                    "com.example.telugubible" +
                    "\">Telugu Bible</a>"
            )
            appLinks.add(
                "<a href=\"https://play.google.com/store/apps/details?id=" +
                    "com.example.faithscheckbook" +
                    "\">Faith's Checkbook</a>"
            )
            appLinks.add(
                "<a href=\"https://play.google.com/store/apps/details?id=" +
                    "com.example.siyyonkegeet" +
                    "\">Zion Songs Hindi</a>"
            )
            appLinks.add(
                "<a href=\"https://play.google.com/store/apps/details?id=" +
                    "com.example.seeyongeethangal" +
                    "\">Zion Songs Tamil</a>"
            )
            return appLinks
        }
    /**
     * Falls back to 1.00 when the package lookup throws NameNotFoundException, so the returned
     * text always starts with the App version prefix.
     */
    private val version: String
        get() {
            var pInfo: PackageInfo? = null
            try {
                pInfo = packageManager.getPackageInfo(Constants.packageName, 0)
            } catch (e: NameNotFoundException) {
                // Do nothing
            }
            val version = if (pInfo != null) pInfo.versionName else "1.00"
            return "App version: $version"
        }
}
