// Stand-in for the Android host's part of a start, for tests and the start command: Robolectric
// (the host here) creates the Application, but leaves the manifest's content providers uncreated.
// Android creates them first (Firebase's init provider, androidx.startup), then Application.onCreate.
// This runner asks Robolectric to do the same, and points the app at the server stand-in.
package eu.tordario.prolepsis.stub

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

class AndroidHostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        server
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    companion object {
        /** One server for the whole run; the app reads its address from this setting. */
        val server: StandInServer by lazy {
            StandInServer().also {
                it.start()
                System.setProperty("prolepsis.server.url", it.baseUrl)
            }
        }
    }
}
