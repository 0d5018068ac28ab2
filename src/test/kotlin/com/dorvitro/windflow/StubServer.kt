package com.dorvitro.windflow

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Runs the backend stand-in (stubs/server) once for the whole test JVM, unless a test asks for
 * another app version, and reads the SMS codes it prints.
 */
object StubServer {
    private val smsCodes = ConcurrentHashMap<String, String>()
    private var process: Process? = null
    private var appVersion: String? = null

    /** Starts the stand-in once; asked for another [appVersion] (STUB_APP_VERSION), it restarts offering that one. */
    @Synchronized
    fun start(appVersion: String? = null) {
        if (process != null && (appVersion == null || appVersion == this.appVersion)) return
        process?.run { destroy(); waitFor() }
        val dir = System.getProperty("stub.server.dir")
        val builder = ProcessBuilder("node", "stubs/server/server.js", dir).redirectErrorStream(true)
        appVersion?.let { builder.environment()["STUB_APP_VERSION"] = it }
        val started = builder.start()
        val ready = CountDownLatch(1)
        thread(isDaemon = true) {
            started.inputStream.bufferedReader().forEachLine { line ->
                if (line.contains("stub server listening")) ready.countDown()
                Regex("SMS code for (\\d+): (\\d{6})").find(line)?.let { smsCodes[it.groupValues[1]] = it.groupValues[2] }
            }
        }
        check(ready.await(30, TimeUnit.SECONDS)) { "stub server did not start" }
        Runtime.getRuntime().addShutdownHook(Thread { started.destroy() })
        process = started
        this.appVersion = appVersion
    }

    /** Stops the stand-in, as an app without a connection meets it; the next [start] runs it again. */
    @Synchronized
    fun stop() {
        process?.run { destroy(); waitFor() }
        process = null
    }

    fun smsCode(phone: String): String {
        repeat(100) {
            smsCodes[phone]?.let { return it }
            Thread.sleep(50)
        }
        error("no SMS code for $phone")
    }
}
