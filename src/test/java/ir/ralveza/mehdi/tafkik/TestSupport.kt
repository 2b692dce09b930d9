/*
 * Test helpers that press a button by its shown text, set EditText contents by id, and read any
 * TextView's text.
 */
package ir.ralveza.mehdi.tafkik

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView

/** Clicks the button that shows the given word, as a user would. */
fun Activity.click(label: String) {
    val found = ArrayList<View>()
    // findViewsWithText matches any text containing the label, ignoring case, so the exact visible
    // match is chosen; single fails when none or several qualify.
    window.decorView.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT)
    found.single { it.isShown && (it as TextView).text == label }.performClick()
}

fun Activity.type(vararg fields: Pair<Int, String>) =
    fields.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }

fun Activity.textOf(id: Int): String = findViewById<TextView>(id).text.toString()
