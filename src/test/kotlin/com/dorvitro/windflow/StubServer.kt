package com.dorvitro.windflow

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Runs the backend stand-in (stubs/server) once for the whole test JVM and reads the SMS codes it
 * prints.
 */
object StubServer {
    private val smsCodes = ConcurrentHashMap<String, String>()
    private var process: Process? = null

    @Synchronized
    fun start() {
        if (process != null) return
        val dir = System.getProperty("stub.server.dir")
        val started = ProcessBuilder("node", "stubs/server/server.js", dir).redirectErrorStream(true).start()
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
    }

    fun smsCode(phone: String): String {
        repeat(100) {
            smsCodes[phone]?.let { return it }
            Thread.sleep(50)
        }
        error("no SMS code for $phone")
    }
}
