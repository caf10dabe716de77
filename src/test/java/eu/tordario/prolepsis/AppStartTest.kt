/*
 * Launches the app as the launcher would, with no sign-in, and checks the first screen. The
 * server's article and the welcome text must appear, the toolbar and bottom navigation labels must
 * show, and the Articles tab must be the selected one.
 */
package eu.tordario.prolepsis

import eu.tordario.prolepsis.stub.AndroidHostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidHostRunner::class)
class AppStartTest {

    @Test
    fun startsOnTheArticlesTabWithTheServersArticlesAndTheWelcome() {
        val driver = Driver().launch()
        driver.waitForText("Breast self-examination: a step-by-step guide")
        driver.waitForText("Welcome! This app helps you")
        val texts = driver.texts()
        assertTrue(texts.containsAll(listOf("Prolepsis", "Articles", "Videos", "History", "Conversations")))
        assertEquals(R.id.article_list_dest, driver.view<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav_view).selectedItemId)
    }
}
