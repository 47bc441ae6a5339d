/*
 * Builds the home screen: a toolbar, twelve buttons that each start their own activity, and a
 * navigation drawer tied to the toolbar by a toggle. Taps on the toolbar menu go to
 * onOptionsItemSelected, and taps on drawer items go to onNavigationItemSelected. Both of these
 * share text with a chooser or open store pages. The drawer is found again by id each time it is
 * needed instead of being kept in a field. Back closes an open drawer first, and only after that
 * asks before finishing.
 */
package com.solbetia.simpuk

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView

/**
 * Silences deprecation warnings for every member of the class, such as the onBackPressed override
 * below.
 */
@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // Makes the toolbar the action bar, so the menu inflated in onCreateOptionsMenu appears on
        // it and its taps reach onOptionsItemSelected.
        setSupportActionBar(toolbar)

        // Nothing calls finish here, so this activity stays on the back stack and pressing back in
        // a started screen returns to it.
        findViewById<Button>(R.id.sbtn1).setOnClickListener {
            startActivity(Intent(this, Button1::class.java))
        }

        findViewById<Button>(R.id.sbtn2).setOnClickListener {
            startActivity(Intent(this, Button2::class.java))
        }

        findViewById<Button>(R.id.sbtn3).setOnClickListener {
            startActivity(Intent(this, Button3::class.java))
        }

        findViewById<Button>(R.id.sbtn4).setOnClickListener {
            startActivity(Intent(this, Button4::class.java))
        }

        // From here on the ids use the sbt prefix, not sbtn. Each id must match the layout,
        // because a missing view makes this call fail.
        findViewById<Button>(R.id.sbt5).setOnClickListener {
            startActivity(Intent(this, Button5::class.java))
        }

        findViewById<Button>(R.id.sbt6).setOnClickListener {
            startActivity(Intent(this, Button6::class.java))
        }

        findViewById<Button>(R.id.sbt7).setOnClickListener {
            startActivity(Intent(this, Button7::class.java))
        }

        findViewById<Button>(R.id.sbt8).setOnClickListener {
            startActivity(Intent(this, Button8::class.java))
        }

        findViewById<Button>(R.id.sbt9).setOnClickListener {
            startActivity(Intent(this, Button9::class.java))
        }

        findViewById<Button>(R.id.sbt10).setOnClickListener {
            startActivity(Intent(this, Button10::class.java))
        }

        findViewById<Button>(R.id.sbt11).setOnClickListener {
            startActivity(Intent(this, Button11::class.java))
        }

        findViewById<Button>(R.id.sbt12).setOnClickListener {
            startActivity(Intent(this, Button12::class.java))
        }

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)

        // Draws the drawer icon on the toolbar and opens or closes the drawer from it. The two
        // strings describe the open and closed states for accessibility.
        val toggle = ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)

        drawerLayout.addDrawerListener(toggle)
        // Matches the icon to the drawer's current open or closed state, so it is right from the
        // first frame.
        toggle.syncState()

        // Routes drawer item taps to onNavigationItemSelected below.
        navView.setNavigationItemSelectedListener(this)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.home, menu)
        // Returning true is what makes the menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.privacy ->

            {
                val view: View = LayoutInflater.from(this).inflate(R.layout.login_dialog, null)
                val dialog = AlertDialog.Builder(this).setView(view)
                        .setNegativeButton("ok", null).show()
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    startActivity(Intent(this, MainActivity::class.java))
                    dialog.dismiss()
                }

            }

            // Sends the link as plain text through a chooser, so the user picks the receiving app
            // each time.
            R.id.share ->

            {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "text/plain"
                val mylink = "https://play.google.com/store/apps/developer?id=App+Peace"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "solbetia")
                shareIntent.putExtra(Intent.EXTRA_TEXT, mylink)
                startActivity(Intent.createChooser(shareIntent, "Share Via"))

            }

            else -> super.onOptionsItemSelected(item)

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_home -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            // Shares the app's own store page link as text.
            R.id.nav_share -> {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.type = "text/plain"
                val mylink = "market://details?id=com.solbetia.simpuk"
                intent.putExtra(Intent.EXTRA_SUBJECT, "solbetia")
                intent.putExtra(Intent.EXTRA_TEXT, mylink)
                startActivity(Intent.createChooser(intent, "Share Via"))
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            // ACTION_VIEW hands the URI to whichever installed app handles it.
            R.id.nav_more_app -> {
                val link = "https://play.google.com/store/apps/developer?id=App+Peace"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.nav_rate -> {
                // The market scheme needs an installed app that handles it. With none,
                // startActivity throws ActivityNotFoundException.
                val link = "market://details?id=com.solbetia.simpuk"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            // Opens the same store page as the rate item.
            R.id.update -> {
                val link = "market://details?id=com.solbetia.simpuk"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

        }
        // Closes the drawer after every tap, including items with no branch above.
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        drawerLayout.closeDrawer(GravityCompat.START)
        // Returning true marks the tapped item as handled and selected.
        return true

    }

    override fun onBackPressed() {
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        // The first back press with the drawer open only closes it. The exit dialog appears only
        // when the drawer is already closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setIcon(R.drawable.warning)
            alertDialogBuilder.setTitle("Do you really want to exit?")
            alertDialogBuilder.setMessage("If you like our App, please rate us on Play Store")
            // Shows a toast, then opens the store page. This activity stays open underneath.
            alertDialogBuilder.setNeutralButton("RATE US") { _, _ ->

                Toast.makeText(this, "Thank you for rating us!", Toast.LENGTH_SHORT).show()

                val link = "market://details?id=com.solbetia.simpuk"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
            // An empty handler is enough, because a tapped AlertDialog button dismisses the dialog
            // itself.
            alertDialogBuilder.setNegativeButton("No") { _, _ -> }

            // finish ends only this activity. Screens started from it and still on the stack are
            // not closed by this call.
            alertDialogBuilder.setPositiveButton("Yes") { _, _ ->

                finish()

            }

            alertDialogBuilder.show()
        }

    }


}
